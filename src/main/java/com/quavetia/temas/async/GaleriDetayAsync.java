/*
 * Downloads a list of gallery photos with the stored credentials and turns each one into a
 * GaleriDetayModel. Each model holds a numbered title, the decoded bitmap and the original Base64
 * text. The list is created in onPreExecute behind a non-cancelable progress dialog, filled in
 * doInBackground, and handed to the callback from onPostExecute on the UI thread.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.quavetia.temas.callback.GaleriDetayCallback;
import com.quavetia.temas.model.GaleriDetayModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaleriDetayAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    public List<GaleriDetayModel> galeriDetayModelList;
    private GaleriDetayCallback galeriDetayCallback;
    private String kullaniciAdi;
    private String sifre;


    public GaleriDetayAsync(Context context, String kullaniciAdi, String sifre, GaleriDetayCallback galeriDetayCallback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.galeriDetayCallback = galeriDetayCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        galeriDetayModelList = new ArrayList<>();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Lütfen bekleyiniz...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
        try {
            JSONArray array = new JSONArray(result);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                GaleriDetayModel galeriDetayModel = new GaleriDetayModel();
                // Titles count from 1, so the third entry becomes "Görüntü 3".
                galeriDetayModel.setTitle("Görüntü " + (i + 1));
                galeriDetayModel.setImage(getBitmapFromString(object.getString("foto")));
                // The raw Base64 string is kept in the model alongside the decoded bitmap.
                galeriDetayModel.setImageRaw(object.getString("foto"));
                galeriDetayModelList.add(galeriDetayModel);
            }

        } catch (JSONException e) {
            // A parse error keeps the photos read before it, and the callback still runs with that
            // partial list.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes standard Base64 and passes the bytes to BitmapFactory. Bytes that are not an image
     * give a null bitmap.
     */
    private Bitmap getBitmapFromString(String jsonString) {
        byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (pDialog.isShowing())
            pDialog.dismiss();
        galeriDetayCallback.onGaleriDetayCompleted(galeriDetayModelList);
    }
}
