/*
 * Downloads the class's events with an authenticated GET and turns each JSON object into a
 * GaleriModel on the background thread. The list is created in onPreExecute, filled in
 * doInBackground and handed to the callback in onPostExecute. The callback therefore gets a
 * non-null list, which is empty when the request returned null.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.GaleriCallback;
import com.quavetia.temas.model.GaleriModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the class's events as a JSON array and passes them to the callback.
 */
public class GaleriAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    /**
     * Written on the background thread and meant to be read only once onPostExecute has handed it
     * over.
     */
    public List<GaleriModel> galeriList;
    private GaleriCallback galeriCallback;
    private String kullaniciAdi;
    private String sifre;

    public GaleriAsync(Context context, String kullaniciAdi, String sifre, GaleriCallback galeriCallback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.galeriCallback = galeriCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        galeriList = new ArrayList<>();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Lütfen bekleyiniz...");
        // The back key cannot dismiss the dialog, so the user waits for the result.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
        if (result != null) {
            try {
                JSONArray etkinlikListJson = new JSONArray(result);
                for (int i = 0; i < etkinlikListJson.length(); i++) {
                    JSONObject e = etkinlikListJson.getJSONObject(i);
                    // Each object needs id, etkinlikAdi, etkinlikYeri and etkinlikTarihi. A
                    // missing key or a wrong type throws JSONException and ends the loop, and the
                    // events added before it stay in the list.
                    GaleriModel galeriModel = new GaleriModel(e.getInt("id"), e.getString("etkinlikAdi"),
                            e.getString("etkinlikYeri"), e.getString("etkinlikTarihi"));
                    galeriList.add(galeriModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (pDialog.isShowing())
            pDialog.dismiss();
        galeriCallback.onGaleriCompleted(galeriList);
    }
}
