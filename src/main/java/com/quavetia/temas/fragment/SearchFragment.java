/*
 * Shows search results for the text passed in the "searchText" argument. onCreateView reads the
 * session credentials and kisiId, builds the searchKullaniciIleti URL and starts SearchAsync with
 * this fragment as its callback. It then prepares the RecyclerView with a vertical divider and a
 * linear layout. onSearchTaskCompleted receives the IletisimModel list and sets a new
 * SearchAdapter on it.
 */
package com.quavetia.temas.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.adapter.SearchAdapter;
import com.quavetia.temas.async.SearchAsync;
import com.quavetia.temas.callback.SearchCallback;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends Fragment implements SearchCallback {
    private List<IletisimModel> iletisimList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private DividerItemDecoration mDividerItemDecoration;
    private String searchText;
    private String kullaniciAdi, sifre, URL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iletisimList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        MainActivity.getInstance().getSupportActionBar().setTitle("Arama Sonuçları");

        // The fragment must be created with a "searchText" argument; without it, get returns null
        // and toString throws.
        searchText = getArguments().get("searchText").toString();

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> prefs = sessionManager.getUserDetails();
        kullaniciAdi = prefs.get("kullaniciAdi");
        sifre = prefs.get("sifre");

        SharedPreferences temasUserPrefSharedPref = getActivity().getSharedPreferences("temasUserPref", Context.MODE_PRIVATE);
        // A missing kisiId reads as 0 and is sent in the URL as is.
        long kisiId = temasUserPrefSharedPref.getLong("kisiId", 0);

        // Uri.encode keeps spaces and symbols from breaking the query; for example, "ali veli"
        // becomes "ali%20veli".
        URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/searchKullaniciIleti?kisiId=" + kisiId + "&searchKey=" + Uri.encode(searchText);
        new SearchAsync(MainActivity.getInstance(), kullaniciAdi, sifre, this).execute(URL);

        // The request starts above, but onSearchTaskCompleted uses mRecyclerView, so results must
        // not be delivered before these lines have run.
        mRecyclerView = v.findViewById(R.id.search_list);
        mRecyclerView.setHasFixedSize(true);

        mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        mLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return v;
    }

    @Override
    public void onSearchTaskCompleted(List<IletisimModel> iletisimModels) {
        // Each call replaces both the list and the adapter instead of adding to them.
        iletisimList = iletisimModels;
        mAdapter = new SearchAdapter(iletisimList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
