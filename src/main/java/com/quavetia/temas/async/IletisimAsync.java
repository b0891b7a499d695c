/*
 * Loads one kind of message list, chosen by the key passed to the constructor, and hands every
 * entry to a callback as IletisimModel rows. onPreExecute creates the list and shows a
 * non-cancelable progress dialog. doInBackground fetches the JSON with the stored credentials and
 * parses the array under that key. onPostExecute dismisses the dialog and calls the callback on
 * the UI thread. Unlike AnaSayfaAsync, there is no header row, no five-entry cap and no padding.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.IletisimCallback;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IletisimAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    public List<IletisimModel> iletisimList;
    /**
     * This is the key of the top-level field whose value is the message array, held as a string.
     */
    private String iletisimTipi;
    private IletisimCallback callback;
    private String kullaniciAdi;
    private String sifre;

    public IletisimAsync(Context context, String kullaniciAdi, String sifre, String iletisimTipi, IletisimCallback iletisimCallback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.iletisimTipi = iletisimTipi;
        this.callback = iletisimCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        iletisimList = new ArrayList<>();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Lütfen bekleyiniz...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing())
            pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
        if(result != null) {
            try {
                // Main Json Object
                JSONObject json = new JSONObject(result);
                // A missing key throws JSONException, and the callback then gets an empty list. A
                // null response skips parsing with the same result.
                String iletisim = json.getString(iletisimTipi);
                JSONArray iletisimListJson = new JSONArray(iletisim);

                for (int i = 0; i < iletisimListJson.length(); i++) {
                    JSONObject d = iletisimListJson.getJSONObject(i);
                    int iletisimKisiId = d.getInt("iletisimKisiId");
                    String konu = d.getString("konu");
                    String icerik = d.getString("icerik");
                    // okundu is true only when okunmaDurumTipiId is 1.
                    boolean okundu = d.getInt("okunmaDurumTipiId") == 1;
                    String olusturanKullaniciAdi = d.getString("olusturanKullaniciAdi");
                    int olusturanKullaniciId = d.getInt("olusturanKullaniciId");
                    long gonderimTarihi = d.getLong("gonderimTarihi");
                    int eklentiId = -1;
                    // getString returns a JSON null as the text "null", which leaves eklentiId at
                    // -1.
                    if(!d.getString("eklentiId").equals("null")) {
                        eklentiId = d.getInt("eklentiId");
                    }
                    IletisimModel iletisimModel = new IletisimModel(olusturanKullaniciId, iletisimKisiId, okundu, gonderimTarihi, olusturanKullaniciAdi, eklentiId, konu, icerik);
                    iletisimList.add(iletisimModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        // The returned string is always null, so callers get data only through the callback.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (pDialog.isShowing())
            pDialog.dismiss();
        callback.onIletisimTaskCompleted(iletisimList);
    }
}
