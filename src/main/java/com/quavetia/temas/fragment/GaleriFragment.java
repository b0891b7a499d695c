/*
 * Lists GaleriModel entries for the stored sinifId. onCreate appends sinifId to the request URL
 * and reads kullaniciAdi and sifre. onCreateView starts GaleriAsync and sets up a linear
 * RecyclerView, and onGaleriCompleted installs a GaleriAdapter over the result. Each time the view
 * is created, a new request starts with the same URL.
 */
package com.quavetia.temas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.adapter.GaleriAdapter;
import com.quavetia.temas.async.GaleriAsync;
import com.quavetia.temas.callback.GaleriCallback;
import com.quavetia.temas.model.GaleriModel;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GaleriFragment extends Fragment implements GaleriCallback {

    private static String LOG_TAG = "CardViewActivity";
    public List<GaleriModel> galeriList;
    /**
     * onCreate appends one sinifId parameter: a stored sinifId of 5 gives a URL ending in
     * sinifId=5, and a missing one gives sinifId=0.
     */
    private String GALERI_URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/listEtkinlik?";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String kullaniciAdi;
    private String sifre;

    public GaleriFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list starts empty rather than null and stays empty until onGaleriCompleted replaces
        // it.
        galeriList = new ArrayList<>();

        int sinifId = SharedPreferenceHelper.getInt("temasUserPref", MainActivity.getInstance(), "sinifId", 0);
        GALERI_URL += "sinifId=" + sinifId;

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userPref = sessionManager.getUserDetails();
        kullaniciAdi = userPref.get("kullaniciAdi");
        sifre = userPref.get("sifre");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_galeri, container, false);

        MainActivity.getInstance().getSupportActionBar().setTitle("Galeri");

        // The task starts before mRecyclerView is assigned below, and onGaleriCompleted writes to
        // that field, so the result must be delivered after this method returns.
        new GaleriAsync(MainActivity.getInstance(), kullaniciAdi, sifre, this).execute(GALERI_URL);
        mRecyclerView = v.findViewById(R.id.galeri_list);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return v;
    }

    /**
     * Builds a fresh GaleriAdapter over the delivered list each time instead of updating the old
     * one.
     */
    @Override
    public void onGaleriCompleted(List<GaleriModel> galeriModelList) {
        this.galeriList = galeriModelList;

        mAdapter = new GaleriAdapter(galeriList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
