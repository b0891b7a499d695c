/*
 * Shows the images of one etkinlikId in a grid and opens a selected image at full size. onCreate
 * reads the credentials and the etkinlikId argument, builds the URL and starts GaleriDetayAsync.
 * onCreateView binds a grid adapter to the current galeriList, and onGaleriDetayCompleted swaps in
 * the fetched list with a new adapter. Tapping an item passes that item's data to
 * GaleriDetaySingleImageFragment.
 */
package com.quavetia.temas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.adapter.GaleriDetayAdapter;
import com.quavetia.temas.async.GaleriDetayAsync;
import com.quavetia.temas.callback.GaleriDetayCallback;
import com.quavetia.temas.model.GaleriDetayModel;
import com.quavetia.temas.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GaleriDetayFragment extends Fragment implements GaleriDetayCallback {

    /**
     * The list starts empty, so the first adapter shows an empty grid; the callback later replaces
     * the reference, and clicks read from whichever list is current.
     */
    public List<GaleriDetayModel> galeriList;
    private String GALERI_DETAY_URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/listEtkinlikFotograf?";
    private String kullaniciAdi;
    private String sifre;
    private Long etkinlikId;
    private GridView galeriGridView;

    public GaleriDetayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galeriList = new ArrayList<>();

        // Because the instance is retained, onCreate runs once, so the URL parameters are appended
        // once and the fetch is not repeated when the activity is recreated; onCreateView then
        // rebinds the galeriList already loaded.
        setRetainInstance(true);
        // Requires arguments that carry etkinlikId: getArguments must be non-null, and a missing
        // key reads as 0.
        etkinlikId = getArguments().getLong("etkinlikId");

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userPref = sessionManager.getUserDetails();
        kullaniciAdi = userPref.get("kullaniciAdi");
        sifre = userPref.get("sifre");

        // Requests a fixed window with startIndex=1 and numberOfFoto=10, so only that window is
        // ever asked for.
        GALERI_DETAY_URL += "etkinlikId=" + etkinlikId + "&startIndex=1&numberOfFoto=10";

        new GaleriDetayAsync(MainActivity.getInstance(), kullaniciAdi, sifre, this).execute(GALERI_DETAY_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_galeri_detay, container, false);

        galeriGridView = v.findViewById(R.id.galeri_grid_view);

        GaleriDetayAdapter galeriDetayAdapter = new GaleriDetayAdapter(MainActivity.getInstance(), R.layout.galeri_detay_item, galeriList);
        galeriGridView.setAdapter(galeriDetayAdapter);

        galeriGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Fragment galeriDetaySingleImageFragment = new GaleriDetaySingleImageFragment();
                Bundle bundle = new Bundle();
                // The image is passed as the raw string that GaleriDetaySingleImageFragment
                // decodes from Base64.
                bundle.putString("image", galeriList.get(position).getImageRaw());
                bundle.putString("title", galeriList.get(position).getTitle());

                galeriDetaySingleImageFragment.setArguments(bundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.container_body, galeriDetaySingleImageFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                // Adding the transaction to the back stack lets Back return to this grid.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return v;
    }

    @Override
    public void onGaleriDetayCompleted(List<GaleriDetayModel> galeriList) {
        this.galeriList = galeriList;
        GaleriDetayAdapter galeriDetayAdapter = new GaleriDetayAdapter(MainActivity.getInstance(), R.layout.galeri_detay_item, this.galeriList);
        galeriGridView.setAdapter(galeriDetayAdapter);
    }
}
