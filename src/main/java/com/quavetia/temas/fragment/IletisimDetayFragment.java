/*
 * Shows one contact message in detail and lets the user delete it or flip its read status, keeping
 * the drawer's unread count and the launcher badge in step. The message id comes from the fragment
 * arguments. onCreateView reads the stored credentials, wires the two buttons, and starts both the
 * detail fetch and the unread-count fetch, whose results come back through
 * onIletisimDetayTaskCompleted and onNavigationMenuTaskCompleted. The two inner AsyncTasks send
 * authenticated GET requests, share the pDialog field and the isRead flag with the fragment, and
 * call updateMenuItems when done. A successful delete clears the back stack and shows the home
 * fragment.
 */
package com.quavetia.temas.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.adapter.EklentiAdapter;
import com.quavetia.temas.async.IletisimDetayAsync;
import com.quavetia.temas.async.NavigationMenuAsync;
import com.quavetia.temas.callback.IletisimDetayCallback;
import com.quavetia.temas.callback.NavigationMenuCallback;
import com.quavetia.temas.model.EklentiModel;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.ui.FragmentDrawer;
import com.quavetia.temas.ui.MenuDividerDecoration;
import com.quavetia.temas.util.SharedPreferenceHelper;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Iletisim Detay fragmenti
 */
public class IletisimDetayFragment extends Fragment
        implements IletisimDetayCallback,
        NavigationMenuCallback {

    //Sayfadaki butonlar ve metin kutuları
    private TextView tarih, baslik, icerik, gonderen;
    private RecyclerView mRecyclerView;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so updateMenuItems and the
     * attachment list can use it as soon as the view is built.
     */
    private Context mContext;
    private Button deleteButton, markAsReadButton;

    //Mesajın okundu olup olmadığını takip eder
    private boolean isRead;

    private SessionManager session;
    private Long iletisimKisiId;
    private String iletisimTipi;
    /**
     * Credentials read from the session in onCreateView; every request here sends them as HTTP
     * Basic authorization, so they must be loaded before any task is started.
     */
    private String kullaniciAdi;
    private String sifre;

    private EklentiAdapter eklentiAdapter;

    /**
     * One dialog field shared by DeleteMessage and ToggleMessageStatus; each task's onPreExecute
     * assigns a new dialog, so the onPostExecute of whichever task started last works on that one.
     */
    private ProgressDialog pDialog;

    /**
     * Fragment başlatıldığında yapılacaklar
     *
     * @param savedInstanceState in oluşturulduğu instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true); // Recreate olduğunda fragment yeniden başlamasın.
        // Bundle.getLong returns 0 when the key is missing, so the caller must pass the id under
        // exactly this key or every request below targets id 0.
        iletisimKisiId = this.getArguments().getLong("iletisimKisiId");
        iletisimTipi = this.getArguments().getString("iletisimTipi");
        FirebaseCrash.log("Iletisim Kisi Id: " + iletisimKisiId);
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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_iletisim_detay, container, false);

        session = new SessionManager(getActivity());

        HashMap<String, String> user = session.getUserDetails();
        kullaniciAdi = user.get("kullaniciAdi");
        sifre = user.get("sifre");

        tarih = v.findViewById(R.id.duyuruTarih);
        baslik = v.findViewById(R.id.duyuruBaslik);
        icerik = v.findViewById(R.id.duyuruIcerik);
        gonderen = v.findViewById(R.id.duyuruGonderen);
        deleteButton = v.findViewById(R.id.deleteButton);
        markAsReadButton = v.findViewById(R.id.markAsReadButton);
        mRecyclerView = v.findViewById(R.id.feedRecyclerView);

        // Deletion goes through a confirmation dialog first; only the "Evet" button starts the
        // request, while "Vazgeç" just closes the dialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog
                        .Builder(getActivity())
                        .setTitle("Uyarı")
                        .setIcon(R.mipmap.temas_rgb)
                        .setMessage("Mesajı silmek istediğinize emin misiniz ?")
                        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The single message id is sent in the iletisimKisiIdList
                                // parameter, so the server receives a one-element list.
                                new DeleteMessage().execute(Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/deleteKullaniciIleti?iletisimKisiIdList=" + String.valueOf(iletisimKisiId));
                            }
                        })
                        .setNegativeButton("Vazgeç", null)
                        .create()
                        .show();

            }
        });

        markAsReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before the request so the status parameter carries the new
                // value: with isRead false it becomes true and status=1 is sent; if the request
                // fails, ToggleMessageStatus flips it back.
                char readStatus;

                if (!isRead) {
                    isRead = true;
                    readStatus = '1';
                } else {
                    isRead = false;
                    readStatus = '0';
                }

                new ToggleMessageStatus().execute(Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/updateReadStatus?iletisimKisiId=" + String.valueOf(iletisimKisiId) + "&status=" + readStatus);
            }
        });

        // Refreshes the unread count as soon as the view is built, independently of the detail
        // request below; each reports back through its own callback.
        updateMenuItems();

        // The result arrives in onIletisimDetayTaskCompleted, which fills the views found above
        // and sets isRead from the server value.
        new IletisimDetayAsync(getActivity(),
                kullaniciAdi,
                sifre,
                this).execute(Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getIletisimDetay?iletisimKisiId=" + iletisimKisiId);

        return v;
    }

    /**
     * Swaps the fragment in container_body and sets the toolbar title; a null fragment leaves both
     * unchanged. The transaction is not added to the back stack.
     */
    private void drawFragment(Fragment fragment, String title) {
        if (fragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // set the toolbar title
            getActivity().setTitle(title);
        }
    }

    /**
     * Menu elemanlarını günceller.
     */
    private void updateMenuItems() {

        // Read from the temasUserPref preferences with 0 as the fallback, so a missing value sends
        // kisiId=0 or roleId=0 to the server.
        long rolId = SharedPreferenceHelper.getLong("temasUserPref",
                mContext, "rolId", 0);

        int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref",
                mContext, "toplamOgrenciSayisi", 0);

        long kisiId = SharedPreferenceHelper.getLong("temasUserPref",
                mContext, "kisiId", 0);

        String url = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getUnreadCount?kisiId=" + kisiId + "&roleId=" + rolId;

        //Eğer öğrenci biden fazlaysa öğrenciId de gerekli
        if (toplamOgrenciSayisi > 1) {
            // The student id is stored as an int and widened to long here; it is added only for
            // users with more than one student, e.g. toplamOgrenciSayisi 2 appends &ogrenciId,
            // while 1 leaves the URL as is.
            long ogrenciId = SharedPreferenceHelper.getInt("temasUserPref",
                    mContext, "ogrenciId", 0);

            url += "&ogrenciId=" + ogrenciId;
        }

        // The resulting count arrives in onNavigationMenuTaskCompleted.
        new NavigationMenuAsync(getActivity(),
                kullaniciAdi,
                sifre,
                this).execute(url);
    }

    /**
     * Menü işlemleri tamamlandığında ne yapılacağını belirler
     *
     * @param toplamOkunmayanSayisi okunmamış iletişim mesajları sayısı
     */
    @Override
    public void onNavigationMenuTaskCompleted(int toplamOkunmayanSayisi) {
        // Puts the unread count on the launcher icon badge.
        ShortcutBadger.applyCount(mContext, toplamOkunmayanSayisi);
        // Redraws the navigation drawer from MainActivity's static menuItems list; the drawer
        // adapter is reached through a static field, so it must be set before this callback runs.
        FragmentDrawer.adapter.updateMenuItems(MainActivity.menuItems);
    }

    /**
     * İletişim detay işlemleri tamamlandığında çalışacak metod
     *
     * @param iletisimModel iletişim modeli
     */
    @Override
    public void onIletisimDetayTaskCompleted(IletisimModel iletisimModel) {

        // A null model means the detail request gave no result; only a log line is written and the
        // views keep their layout defaults.
        if (iletisimModel != null) {
            // The button shows the message's current state, not the action: unread shows
            // "Okunmadı", read shows "Okundu".
            if (!iletisimModel.isOkunmaDurumTipiId()) {
                Drawable icon = getActivity().getApplicationContext().getResources().getDrawable(R.drawable.mark_as_unread_gray);
                markAsReadButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                markAsReadButton.setText("Okunmadı");
            } else {
                Drawable icon = getResources().getDrawable(R.drawable.mark_as_read_gray);
                markAsReadButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                markAsReadButton.setText("Okundu");

                // Only in the read branch is the unread count fetched again, on top of the fetch
                // started in onCreateView.
                updateMenuItems(); //Okunmamış değerleri güncelle
            }

            baslik.setText(iletisimModel.getKonu());
            icerik.setText(iletisimModel.getIcerik());
            gonderen.setText(iletisimModel.getOlusturanKullaniciAdi());

            // The send time is taken as epoch milliseconds and formatted day first, with Turkish
            // month names and a 24-hour clock.
            String date = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", new Locale("tr"))
                    .format(new Date(iletisimModel.getGonderimTarihi()));

            tarih.setText(date);
            // Syncs the toggle flag with the server value so the next click on markAsReadButton
            // sends the opposite status.
            isRead = iletisimModel.isOkunmaDurumTipiId();

            // Ekli dosya varsa
            if (iletisimModel.getEklentiList() != null) {
                // Listeyi al
                List<EklentiModel> eklentiModelList = iletisimModel.getEklentiList();
                // Adaptöre ekle
                eklentiAdapter = new EklentiAdapter(MainActivity.getInstance(), getActivity().getApplicationContext(),
                        eklentiModelList);

                // Called on a new adapter before it is attached; the list is drawn when setAdapter
                // runs below.
                eklentiAdapter.notifyDataSetChanged();

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
                // A new divider decoration is added each time this callback runs with attachments.
                mRecyclerView.addItemDecoration(new MenuDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                mRecyclerView.setAdapter(eklentiAdapter);

            } else {
                // Ekli dosya yoksa
                mRecyclerView.removeAllViewsInLayout();
                // Without attachments the list is hidden entirely, so it takes no space in the
                // layout.
                mRecyclerView.setVisibility(View.GONE);
            }

        } else {
            FirebaseCrash.log("Hata : Iletisim Kisi Id" + iletisimKisiId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecyclerView.setAdapter(null); // releases the attachment list's download receiver
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Mesajı silme işlemini asenkron olarak yürüten sınıf
     */
    private class DeleteMessage extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared pDialog field so onPostExecute can dismiss it;
            // setCancelable(false) keeps the user from closing it while the request runs.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Mesaj siliniyor...");
            pDialog.setCancelable(false);

            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds an HTTP Basic header: "user:password" encoded as Base64, using the platform's
            // default charset for the bytes.
            String authString = kullaniciAdi + ":" + sifre;
            byte[] authEncBytes = Base64.encodeBase64(authString.getBytes());
            String authStringEnc = new String(authEncBytes);
            // A new client per request; its connection manager is shut down after the call,
            // whether it succeeded or not.
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet(params[0]);
            httpGet.setHeader("Authorization", "Basic " + authStringEnc);

            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 yields a body; any other status closes the stream and throws,
                // and that exception and any network error are swallowed below, so the method
                // returns null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    // ByteArrayOutputStream.toString decodes the body with the default charset.
                    responseString = out.toString();
                    out.close();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            // The unread count below is refreshed whether or not the delete succeeded.
            super.onPostExecute(s);

            //Menü butonlarını güncelle
            updateMenuItems();

            // No answer (null) means the message was not deleted.
            if (s == null) {
                // On failure the dialog is dismissed here, so the isShowing check below is false
                // and the success dialog is skipped; any non-null body counts as success.
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Mesaj silinemedi !", Toast.LENGTH_LONG).show();
            }

            if (pDialog.isShowing()) {
                pDialog.dismiss();

                new AlertDialog
                        .Builder(getActivity())
                        .setTitle("Uyarı")
                        .setIcon(R.mipmap.temas_rgb)
                        .setMessage("Mesaj silindi...")
                        .setNeutralButton("Tamam", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Fragment fragment = new HomeFragment();
                                // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties
                                // the whole back stack, so the home fragment drawn next has no
                                // earlier entries for Back to return to.
                                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // Pop the backstack.
                                drawFragment(fragment, "Ana Sayfa");
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Mesajı okundu/okunmadı işlemini asenkron olarak yürüten sınıf
     */
    private class ToggleMessageStatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reassigning pDialog here drops the reference to any dialog an earlier task still
            // shows.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Mesaj durumu değiştiriliyor...");
            pDialog.setCancelable(false);

            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Same Basic auth and status handling as in DeleteMessage.doInBackground: only an HTTP
            // 200 gives a non-null body.
            String authString = kullaniciAdi + ":" + sifre;
            byte[] authEncBytes = Base64.encodeBase64(authString.getBytes());
            String authStringEnc = new String(authEncBytes);
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;

            HttpGet httpGet = new HttpGet(params[0]);
            httpGet.setHeader("Authorization", "Basic " + authStringEnc);

            try {
                HttpResponse response = httpclient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    responseString = out.toString();
                    out.close();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            httpclient.getConnectionManager().shutdown();

            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This text is set on the dialog just before it is dismissed in either branch below.
            pDialog.setMessage("Mesaj durumu değiştirildi...");
            // No answer (null) means the status stayed as it was.
            if (s == null) {
                // Undoes the flip done in the click listener, so isRead again holds the pre-click
                // state; e.g. true goes back to false and the button below shows "Okunmadı".
                isRead = !isRead;
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Okunma durumu değiştirilemedi !", Toast.LENGTH_LONG).show();
            }
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                new AlertDialog
                        .Builder(getActivity())
                        .setTitle("Uyarı")
                        .setIcon(R.mipmap.temas_rgb)
                        .setMessage("Okunma Durumu Değiştirildi")
                        .setNeutralButton("Tamam", null)
                        .create()
                        .show();
            }

            //Button iconunu ve metnini güncelle
            if (isRead) {
                // The button is redrawn from isRead after success or rollback, so its icon and
                // text match the flag.
                Drawable icon = getResources().getDrawable(R.drawable.mark_as_read_gray);
                markAsReadButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                markAsReadButton.setText("Okundu");
            } else {
                Drawable icon = getResources().getDrawable(R.drawable.mark_as_unread_gray);
                markAsReadButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                markAsReadButton.setText("Okunmadı");
            }

            //Menü butonlarını güncelle
            updateMenuItems();
        }
    }

}
