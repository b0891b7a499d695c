/*
 * Shows a DevamsizlikModel list in a RecyclerView. onCreate reads kullaniciAdi and sifre from
 * SessionManager and appends the stored ogrenciId to the request URL. onCreateView starts
 * DevamsizlikAsync with that URL and prepares the RecyclerView, and onDevamsizlikCompleted fills
 * it with a new DevamsizlikAdapter. onCreate must run before onCreateView so that the URL already
 * holds the id.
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
import com.quavetia.temas.adapter.DevamsizlikAdapter;
import com.quavetia.temas.async.DevamsizlikAsync;
import com.quavetia.temas.callback.DevamsizlikCallback;
import com.quavetia.temas.model.DevamsizlikModel;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.List;

public class DevamsizlikFragment extends Fragment implements DevamsizlikCallback {

    /**
     * This field is public and is set only by the callback, so it stays null until the first
     * result arrives.
     */
    public List<DevamsizlikModel> devamsizlikList;
    private String kullaniciAdi;
    private String sifre;
    /**
     * The URL is built per instance: onCreate appends exactly one ogrenciId parameter, so a stored
     * id of 42 yields a URL ending in ogrenciId=42.
     */
    private String DEVAMSIZLIK_URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getOgrenciDevamDurumu?";

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private DividerItemDecoration mDividerItemDecoration;

    public DevamsizlikFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userPref = sessionManager.getUserDetails();
        kullaniciAdi = userPref.get("kullaniciAdi");
        sifre = userPref.get("sifre");

        // A missing ogrenciId preference reads as 0 and is sent as ogrenciId=0.
        int ogrenciId = SharedPreferenceHelper.getInt("temasUserPref", MainActivity.getInstance(), "ogrenciId", 0);
        DEVAMSIZLIK_URL += "ogrenciId=" + ogrenciId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_devamsizlik, container, false);

        MainActivity.getInstance().getSupportActionBar().setTitle("Devamsızlık");

        // The task starts before mRecyclerView is assigned below, and onDevamsizlikCompleted
        // depends on that field, so this method must finish before the result is delivered.
        new DevamsizlikAsync(MainActivity.getInstance(), kullaniciAdi, sifre, this).execute(DEVAMSIZLIK_URL);
        mRecyclerView = v.findViewById(R.id.devamsizlik_list);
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

    /**
     * Replaces any earlier list and adapter wholesale instead of updating the existing adapter.
     */
    @Override
    public void onDevamsizlikCompleted(List<DevamsizlikModel> devamsizlikList) {
        this.devamsizlikList = devamsizlikList;

        mAdapter = new DevamsizlikAdapter(this.devamsizlikList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
