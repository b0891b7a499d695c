/*
 * Lets the user pick one OgrenciModel entry before MainActivity opens. onCreate reads ids and
 * login strings from two preference files and starts OgrenciSecAsync on the getOgrenciList
 * service, and its callback onOgrenciSecTaskCompleted fills the ListView. A tap writes the picked
 * entry into "temasUserPref", then starts NavigationMenuAsync on getUnreadCount. That task's
 * callback sets the launcher badge and opens MainActivity in a fresh task. The write must finish
 * before the count request is built, because the request reads kisiId and rolId back from the same
 * file.
 */
package com.quavetia.temas.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.adapter.SelectOgrenciAdapter;
import com.quavetia.temas.async.NavigationMenuAsync;
import com.quavetia.temas.async.OgrenciSecAsync;
import com.quavetia.temas.callback.NavigationMenuCallback;
import com.quavetia.temas.callback.OgrenciSecCallback;
import com.quavetia.temas.model.OgrenciModel;
import com.quavetia.temas.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SelectOgrenciActivity extends AppCompatActivity implements OgrenciSecCallback, NavigationMenuCallback {

    private Toolbar mToolbar;

    private List<OgrenciModel> ogrenciModelList;

    //Kullanici kimlik bilgileri
    private long kullaniciId;
    /**
     * Read from "temasUserPref" in onCreate and written back unchanged when an entry is picked;
     * each is 0 when its key is missing.
     */
    private long kisiId;
    private long rolId;
    /**
     * Read from "TemasUserLogin" and passed to both async tasks; each is an empty string when
     * absent.
     */
    private String kullaniciAdi;
    private String sifre;

    //Creates spinner
    private ProgressDialog pDialog;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ogrenci);

        ogrenciModelList = new ArrayList<>();
        kullaniciId = SharedPreferenceHelper.getLong("temasUserPref", this, "kullaniciId", 0);
        rolId = SharedPreferenceHelper.getLong("temasUserPref", this, "rolId", 0);
        kisiId = SharedPreferenceHelper.getLong("temasUserPref", this, "kisiId", 0);
        kullaniciAdi = SharedPreferenceHelper.getString("TemasUserLogin", this, "kullaniciAdi", "");
        sifre = SharedPreferenceHelper.getString("TemasUserLogin", this, "sifre", "");

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Temas");
        getSupportActionBar().setLogo(R.mipmap.temas_rgb);
        getSupportActionBar().setSubtitle("Öğrenci seçiniz");

        //OgrenciSec servisi
        String url = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getOgrenciList?kullaniciId=" + kullaniciId + "&kisiId=" + kisiId;

        // The activity is both the context and the OgrenciSecCallback, so the result comes back
        // through onOgrenciSecTaskCompleted; the list on screen stays empty until then.
        new OgrenciSecAsync(this, kullaniciAdi, sifre, this).execute(url);

    }

    @Override
    public void onOgrenciSecTaskCompleted(List<OgrenciModel> ogrenciModelList) {
        // The field now points at the received list; the click listener below reads the parameter,
        // which is the same list object.
        this.ogrenciModelList = ogrenciModelList;

        ListAdapter adapter = new SelectOgrenciAdapter(this, ogrenciModelList, R.layout.fragment_ogrenci_row, null, null);

        ListView listView = findViewById(R.id.selectOgrenciList);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same list the adapter shows, so a tap on row 2 reads entry
                // 2.
                String ogrenciAd = ogrenciModelList.get(position).getOgrenciAd();
                String ogrenciSoyad = ogrenciModelList.get(position).getOgrenciSoyad();
                String ogrenciBolumSinif = ogrenciModelList.get(position).getOgrenciBolumSinif();
                String ogrenciFotograf = ogrenciModelList.get(position).getOgrenciFotograf();
                int ogrenciId = ogrenciModelList.get(position).getOgrenciId();
                int sinifId = ogrenciModelList.get(position).getSinifId();

                //save prefs
                saveKisiDataToSharedPrefs(kisiId, kullaniciId, rolId, ogrenciAd, ogrenciSoyad, ogrenciBolumSinif, false, false, ogrenciModelList.size(), ogrenciFotograf, ogrenciId, sinifId);

                // These reads run after the commit has returned, so they give the ids just saved,
                // which equal the fields loaded in onCreate.
                long kayitliRolId = SharedPreferenceHelper.getLong("temasUserPref", SelectOgrenciActivity.this, "rolId", 0);
                long kayitliKisiId = SharedPreferenceHelper.getLong("temasUserPref", SelectOgrenciActivity.this, "kisiId", 0);
                kullaniciAdi = SharedPreferenceHelper.getString("TemasUserLogin", SelectOgrenciActivity.this, "kullaniciAdi", "");
                sifre = SharedPreferenceHelper.getString("TemasUserLogin", SelectOgrenciActivity.this, "sifre", "");

                String okunmayanSayisiURL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getUnreadCount?kisiId=" + kayitliKisiId + "&roleId=" + kayitliRolId + "&ogrenciId=" + ogrenciId;
                // The unread count is asked for the tapped ogrenciId. Navigation waits for
                // onNavigationMenuTaskCompleted, and a second tap before that starts another
                // request.
                new NavigationMenuAsync(SelectOgrenciActivity.this, kullaniciAdi, sifre, SelectOgrenciActivity.this).execute(okunmayanSayisiURL);

            }
        });
    }

    /**
     * Overwrites these keys in "temasUserPref" with the picked entry. The only call passes false
     * for isAdmin and hasMoreStudent, and passes the list size as toplamOgrenciSayisi; a list of 3
     * stores 3, and EklentiAdapter reads that count to build file names.
     */
    private void saveKisiDataToSharedPrefs(Long kisiId, Long kullaniciId, Long rolId, String kisiAdi, String kisiSoyadi,
                                           String kisiEposta, boolean isAdmin, boolean hasMoreStudent, int toplamOgrenciSayisi, String foto, int ogrenciId, int sinifId) {
        SharedPreferences temasUserPrefSharedPref = getSharedPreferences("temasUserPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = temasUserPrefSharedPref.edit();
        editor.putString("adi", kisiAdi);
        editor.putString("soyadi", kisiSoyadi);
        editor.putString("eposta", kisiEposta);
        editor.putLong("kullaniciId", kullaniciId);
        editor.putLong("kisiId", kisiId);
        editor.putLong("rolId", rolId);
        editor.putBoolean("isAdmin", isAdmin);
        editor.putBoolean("hasMoreStudent", hasMoreStudent);
        editor.putInt("toplamOgrenciSayisi", toplamOgrenciSayisi);
        editor.putString("foto", foto);
        editor.putInt("ogrenciId", ogrenciId);
        editor.putInt("sinifId", sinifId);

        // commit writes synchronously and returns after the values are saved, so the reads that
        // follow in the click listener see them.
        editor.commit();

    }

    @Override
    public void onNavigationMenuTaskCompleted(int toplamOkunmayanSayisi) {
        // Shows the received unread total as the launcher icon badge count.
        ShortcutBadger.applyCount(SelectOgrenciActivity.this, toplamOkunmayanSayisi);

        Intent intent = new Intent(SelectOgrenciActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes its
        // root and back from it does not return to this list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }
}
