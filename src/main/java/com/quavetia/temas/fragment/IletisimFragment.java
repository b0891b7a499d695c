package com.quavetia.temas.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.quavetia.temas.adapter.IletisimAdapter;
import com.quavetia.temas.async.IletisimAsync;
import com.quavetia.temas.callback.IletisimCallback;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.List;

/**
 * İletişim fragment
 */
public class IletisimFragment extends Fragment implements IletisimCallback {

    private String ILETISIM_URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getInfoWithSelectedRole?";

    public List<IletisimModel> iletisimList;
    private String iletisimTipi;
    private ProgressDialog pDialog;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private DividerItemDecoration mDividerItemDecoration;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Fragment başlatıldığında yapılacaklar
     *
     * @param savedInstanceState in oluşturulduğu instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iletisimTipi = getArguments().get("iletisimTipi").toString();
    }

    /**
     * Fragment view'ında yapılacaklar.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return View hiyerarşisi
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_iletisim, container, false);

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userPref = sessionManager.getUserDetails();
        String kullaniciAdi = userPref.get("kullaniciAdi");
        String sifre = userPref.get("sifre");

        long rolId = SharedPreferenceHelper.getLong("temasUserPref",
                MainActivity.getInstance(), "rolId", 0);

        int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref",
                MainActivity.getInstance(), "toplamOgrenciSayisi", 0);

        int ogrenciId = SharedPreferenceHelper.getInt("temasUserPref",
                MainActivity.getInstance(), "ogrenciId", 0);

        long kullaniciId = SharedPreferenceHelper.getLong("temasUserPref",
                MainActivity.getInstance(), "kullaniciId", 0);

        long kisiId = SharedPreferenceHelper.getLong("temasUserPref",
                MainActivity.getInstance(), "kisiId", 0);

        // Gelen verinin kullanıcıya özel olması için parametrelerle beraber gönder.
        String url = ILETISIM_URL + "kullaniciId=" + kullaniciId + "&roleId=" + rolId + "&kisiId=" + kisiId;

        if (rolId == Constants.VELI && toplamOgrenciSayisi >= 2) {
            new IletisimAsync(getContext(),
                    kullaniciAdi,
                    sifre,
                    iletisimTipi, this).execute(url + "&ogrenciId="
                    + ogrenciId);
        } else {

            new IletisimAsync(getContext(),
                    kullaniciAdi,
                    sifre,
                    iletisimTipi, this).execute(url);
        }

        mRecyclerView = v.findViewById(R.id.iletisim_list);
        mRecyclerView.setHasFixedSize(true);

        mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return v;
    }

    /**
     * İletişim mesaj listesi gönderme işlemleri
     * tamamlandığında çalışacak metod.
     *
     * @param iletisimList mesaj listesi nesnesi
     */
    @Override
    public void onIletisimTaskCompleted(List<IletisimModel> iletisimList) {

        this.iletisimList = iletisimList;

        mAdapter = new IletisimAdapter(this.iletisimList, iletisimTipi);
        mRecyclerView.setAdapter(mAdapter);

    }
}
