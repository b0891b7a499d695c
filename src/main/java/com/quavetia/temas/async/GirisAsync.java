/*
 * Logs a user in against the URL passed to execute, using the credentials given to the
 * constructor, and records who logged in. doInBackground only fetches the response. All parsing
 * happens in onPostExecute on the UI thread, where the status in the nested sessionInfo decides
 * success. On success the session is created through SessionManager, and profile fields are
 * written to shared preferences with synchronous commits before the callback runs. Admins store
 * their own kisi details. A parent with exactly one student stores that student's details instead,
 * and other parents store blanks with hasMoreStudent set.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavetia.temas.callback.GirisCallback;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.util.JSONGet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login task. On status SUCCESS it creates the session, stores profile data in "temasUserPref" and
 * then calls the callback. Any other status, no answer or an answer that can't be read only shows
 * a failure toast and the callback is not called.
 */
public class GirisAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    private String kullaniciAdi;
    private String sifre;
    private SessionManager session;
    /**
     * This value is passed unchanged to createLoginSession.
     */
    private boolean isBeniHatirlaChecked;
    private GirisCallback callback;

    public GirisAsync (Context context,
                       String kullaniciAdi,
                       String sifre,
                       SessionManager session,
                       boolean isBeniHatirlaChecked,
                       GirisCallback callback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.session = session;
        this.isBeniHatirlaChecked = isBeniHatirlaChecked;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This task does not call setCancelable, so the dialog keeps the default and can be
        // dismissed by the user.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Giriş yapılıyor...");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        return JSONGet.GET(urls[0], kullaniciAdi, sifre);
    }

    @Override
    protected void onPostExecute(String result) {
        if (pDialog.isShowing())
            pDialog.dismiss();

        if (result == null) // no answer: handled as an unreadable one
            result = "";
        try {
            // Main Json Object
            JSONObject json = new JSONObject(result);
            // sessionInfo, fotograf, adUser, kullaniciRolList and kullaniciOgrenciList each hold
            // JSON as a string inside the main object, so each one is parsed a second time.
            String sessionInfo = json.getString("sessionInfo");
            // Json Object for session info
            JSONObject sessionInfoData = new JSONObject(sessionInfo);
            // Status code
            String status = sessionInfoData.getString("status");

            if (status.equals("SUCCESS")) {

                // getString returns a JSON null as the text "null". In that case foto keeps the
                // text "null", which is stored as it is.
                String fotografRoot = json.getString("fotograf");
                String foto = "null";
                if(!fotografRoot.equals("null") && fotografRoot != null) {
                    JSONObject fotografJson  = new JSONObject(fotografRoot);
                    foto = fotografJson.getString("foto");
                }

                // adUser json info
                String adUserRoot = json.getString("adUser");
                JSONObject adUserJson = new JSONObject(adUserRoot);
                // Json Object for login info
                String kullaniciAdi = adUserJson.getString("kullaniciAdi");
                // The user name and password given to the session are the ones the server returns
                // in adUser, not the constructor's values. These locals shadow the fields.
                String sifre = adUserJson.getString("sifre");
                Long kisiId = adUserJson.getLong("kisiId");
                Long kullaniciId = adUserJson.getLong("id");

                // kullaniciRolList json info
                String kullaniciRolList = json.getString("kullaniciRolList");
                // Json Object for kullaniciRolList info
                JSONArray kullaniciRolListData = new JSONArray(kullaniciRolList);
                // Only the first role is read. An empty kullaniciRolList throws JSONException, and
                // the login then ends with the failure toast and no callback.
                JSONObject kullaniciRole = (JSONObject) kullaniciRolListData.get(0);
                // The value is discarded. The call only makes the login fail when kullaniciRolId
                // is missing or not a number.
                kullaniciRole.getLong("kullaniciRolId");
                Long rolId = kullaniciRole.getLong("rolId");

                // kullaniciOgrenciList info
                String kullaniciOgrenciList = json.getString("kullaniciOgrenciList");
                // Json Object for kullaniciOgrenciList info
                JSONArray kullaniciOgrenciListArr = new JSONArray(kullaniciOgrenciList);
                // The student count drives the parent branch below and is stored as
                // toplamOgrenciSayisi for every user.
                int toplamOgrenciSayisi = kullaniciOgrenciListArr.length();

                boolean isAdmin = false;
                // Every rolId other than VELI is treated as admin.
                if(rolId != Constants.VELI) {
                    isAdmin = true;
                }

                // Creating user login session
                session.createLoginSession(kullaniciAdi, sifre, isBeniHatirlaChecked, isAdmin);
                Toast.makeText(context, "Giriş yapıldı !", Toast.LENGTH_SHORT).show();

                // logon admin
                if (rolId != Constants.VELI) {
                    // kisi json info
                    String kisiRoot = json.getString("kisi");
                    JSONObject kisiRootJson = new JSONObject(kisiRoot);
                    String kisiAdi = kisiRootJson.getString("adi");
                    String kisiSoyadi = kisiRootJson.getString("soyadi");
                    String kisiEposta = kisiRootJson.getString("eposta");
                    // Admins get sinifId 0 and hasMoreStudent false.
                    saveKisiDataToSharedPrefs(kisiId, kullaniciId, rolId, kisiAdi, kisiSoyadi, kisiEposta, isAdmin, false, toplamOgrenciSayisi, foto, 0);
                } else {
                    // logon user
                    if(toplamOgrenciSayisi == 1) {
                        JSONObject ogrenciJson  = kullaniciOgrenciListArr.getJSONObject(0);
                        String ogrenciAd = ogrenciJson.getString("ogrenciAd");
                        String ogrenciSoyad = ogrenciJson.getString("ogrenciSoyad");
                        String ogrenciBolumSinif = ogrenciJson.getString("ogrenciBolumSinif");
                        // ogrenciOkul is read and discarded, here and again below. These reads
                        // only make the login fail when the key is missing.
                        ogrenciJson.getString("ogrenciOkul");
                        int ogrenciId = ogrenciJson.getInt("ogrenciId");
                        ogrenciJson.getString("ogrenciOkul");
                        int sinifId = ogrenciJson.getInt("sinifId");

                        // For example, ogrenciBolumSinif "3. Sınıf" and ogrenciSube "B" become "3.
                        // Sınıf/B Şubesi", which is stored under the eposta key.
                        ogrenciBolumSinif = ogrenciBolumSinif + "/" + ogrenciJson.getString("ogrenciSube")+" Şubesi";
                        saveKisiDataToSharedPrefs(kisiId, kullaniciId, rolId, ogrenciAd, ogrenciSoyad, ogrenciBolumSinif, isAdmin, false, toplamOgrenciSayisi, foto, sinifId);
                        // ogrenciId is saved with its own commit to the same preferences file, and
                        // only in this single-student branch.
                        context.getSharedPreferences("temasUserPref", Context.MODE_PRIVATE).edit().putInt("ogrenciId", ogrenciId).commit();
                    } else {
                        // This branch is reached for zero students as well as for two or more. In
                        // both cases hasMoreStudent is true and the three name fields are empty.
                        saveKisiDataToSharedPrefs(kisiId, kullaniciId, rolId, "", "", "", isAdmin, true, toplamOgrenciSayisi, foto, 0);
                    }
                }
                // The callback runs only after the commits above have finished, so the listener
                // reads up-to-date preferences.
                callback.onGirisTaskCompleted();
            } else {
                Toast.makeText(context, "Giriş başarısız !", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Giriş başarısız !", Toast.LENGTH_LONG).show();
        } finally {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Writes eleven profile keys through one editor and commits synchronously, so all of them are
     * overwritten on each successful login. For a parent with one student, the eposta key holds
     * the class text.
     */
    private void saveKisiDataToSharedPrefs(Long kisiId,
                                           Long kullaniciId,
                                           Long rolId,
                                           String adi,
                                           String soyadi,
                                           String eposta,
                                           boolean isAdmin,
                                           boolean hasMoreStudent,
                                           int toplamOgrenciSayisi,
                                           String foto,
                                           int sinifId) {

        SharedPreferences temasUserPrefSharedPref = context.getSharedPreferences("temasUserPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = temasUserPrefSharedPref.edit();
        editor.putString("adi", adi);
        editor.putString("soyadi", soyadi);
        editor.putString("eposta", eposta);
        editor.putLong("kullaniciId", kullaniciId);
        editor.putLong("kisiId", kisiId);
        editor.putLong("rolId", rolId);
        editor.putBoolean("isAdmin", isAdmin);
        editor.putBoolean("hasMoreStudent", hasMoreStudent);
        editor.putInt("toplamOgrenciSayisi", toplamOgrenciSayisi);
        editor.putString("foto", foto);
        editor.putInt("sinifId", sinifId);
        editor.commit();
    }
}
