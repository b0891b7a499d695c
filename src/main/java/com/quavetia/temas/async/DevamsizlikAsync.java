/*
 * Fetches attendance records with the stored credentials on a background thread and reports only
 * the entries whose status is not 1. onPreExecute creates the list and shows a non-cancelable
 * progress dialog. doInBackground fills the list. onPostExecute dismisses the dialog and passes
 * the list on the UI thread, even when the fetch or the parse failed.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.DevamsizlikCallback;
import com.quavetia.temas.model.DevamsizlikModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevamsizlikAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    public List<DevamsizlikModel> devamsizlikList;
    private DevamsizlikCallback devamsizlikCallback;
    private String kullaniciAdi;
    private String sifre;

    public DevamsizlikAsync(Context context, String kullaniciAdi, String sifre, DevamsizlikCallback devamsizlikCallback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.devamsizlikCallback = devamsizlikCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        devamsizlikList = new ArrayList<>();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Lütfen bekleyiniz...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        // A null response skips parsing, so the callback receives an empty list.
        String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
        if(result != null) {
            try {
                JSONArray devamsizlikListJson = new JSONArray(result);

                for (int i = 0; i < devamsizlikListJson.length(); i++) {

                    JSONObject d = devamsizlikListJson.getJSONObject(i);

                    int devamDurumTipiId = d.getInt("devamDurumTipiId");

                    // Entries with devamDurumTipiId 1 are skipped. Of the rest, 2 gets the label
                    // "GELMEDİ" and every other value gets "GEÇ GELDİ", so ids 1, 2 and 3 produce
                    // two models.
                    if(devamDurumTipiId != 1) {
                        String gonderimTarihi = d.getString("gonderimTarihi");
                        String aciklama = d.getString("aciklama");
                        String devamsizlikTipi = devamDurumTipiId == 2 ? "GELMEDİ" : "GEÇ GELDİ";

                        DevamsizlikModel devamsizlikModel = new DevamsizlikModel(gonderimTarihi, devamsizlikTipi, aciklama);
                        devamsizlikList.add(devamsizlikModel);
                    }
                }
            } catch (JSONException e) {
                // A parse error keeps the models built before the failing entry, and the callback
                // still receives that partial list.
                e.printStackTrace();
            }
        } else {
            return null;
        }
        // The raw response is returned, but onPostExecute only uses the list.
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (pDialog.isShowing())
            pDialog.dismiss();

        devamsizlikCallback.onDevamsizlikCompleted(devamsizlikList);
    }
}
