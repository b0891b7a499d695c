/*
 * Loads the home list of IletisimModel entries. onCreateView reads kullaniciAdi and sifre plus the
 * stored rolId, kullaniciId, kisiId, ogrenciId and toplamOgrenciSayisi, builds the query, starts
 * AnaSayfaAsync and prepares the RecyclerView. onIletisimTaskCompleted then sets a HomeAdapter
 * over the result. Because all of this runs in onCreateView, the list is fetched again each time
 * the view is recreated.
 */
package com.quavetia.temas.fragment;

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
import com.quavetia.temas.adapter.HomeAdapter;
import com.quavetia.temas.async.AnaSayfaAsync;
import com.quavetia.temas.callback.IletisimCallback;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements IletisimCallback {

    private List<IletisimModel> iletisimList;
    /**
     * This is the base URL only; onCreateView builds a local copy with the parameters, so this
     * field never builds up query strings across calls.
     */
    private String url = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getInfoWithSelectedRole?";

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private DividerItemDecoration mDividerItemDecoration;

    private String kullaniciAdi;
    private String sifre;

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        MainActivity.getInstance().getSupportActionBar().setTitle("Ana Sayfa");

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userPref = sessionManager.getUserDetails();
        kullaniciAdi = userPref.get("kullaniciAdi");
        sifre = userPref.get("sifre");

        // Each missing preference reads as 0.
        long rolId = SharedPreferenceHelper.getLong("temasUserPref", MainActivity.getInstance(), "rolId", 0);
        int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref", MainActivity.getInstance(), "toplamOgrenciSayisi", 0);
        int ogrenciId = SharedPreferenceHelper.getInt("temasUserPref", MainActivity.getInstance(), "ogrenciId", 0);

        long kullaniciId = SharedPreferenceHelper.getLong("temasUserPref", MainActivity.getInstance(), "kullaniciId", 0);
        long kisiId = SharedPreferenceHelper.getLong("temasUserPref", MainActivity.getInstance(), "kisiId", 0);

        // The request sends rolId under the name roleId; for kullaniciId 10, rolId 2 and kisiId 30
        // the query is kullaniciId=10&roleId=2&kisiId=30.
        String url = this.url + "kullaniciId=" + kullaniciId + "&roleId=" + rolId + "&kisiId=" + kisiId;

        // Only the Constants.VELI role with toplamOgrenciSayisi of 2 or more adds ogrenciId: with
        // a count of 3 and ogrenciId 7 the URL gains &ogrenciId=7, while a count of 1 leaves it
        // out.
        if (rolId == Constants.VELI && toplamOgrenciSayisi >= 2) {
            new AnaSayfaAsync(getActivity(), kullaniciAdi, sifre, this).execute(url + "&ogrenciId=" + ogrenciId);
        } else {
            new AnaSayfaAsync(getActivity(), kullaniciAdi, sifre, this).execute(url);
        }

        mRecyclerView = v.findViewById(R.id.home_list);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return v;
    }

    @Override
    public void onIletisimTaskCompleted(List<IletisimModel> response) {
        this.iletisimList = response;
        // A new HomeAdapter replaces any previous one, and mRecyclerView must already be set by
        // onCreateView when this runs.
        mAdapter = new HomeAdapter(iletisimList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
