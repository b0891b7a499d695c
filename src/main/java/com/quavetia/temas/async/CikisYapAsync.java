/*
 * Runs one authenticated GET off the main thread to close the session, with a progress dialog
 * shown from onPreExecute until onPostExecute. The body is passed unchanged to the callback. It is
 * null when JSONGet sees a non-200 status or an I/O error, and the callback decides what the
 * answer means.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.CikisYapCallback;
import com.quavetia.temas.util.JSONGet;

/**
 * Closes the user's session on the server and hands the answer to the callback.
 */
public class CikisYapAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    private String kullaniciAdi;
    private String sifre;
    private CikisYapCallback callback;

    public CikisYapAsync(Context context, String kullaniciAdi, String sifre, CikisYapCallback callback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Çıkış yapılıyor...");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL given to execute is requested; the stored user name and password
        // become the Basic authorization header.
        return JSONGet.GET(urls[0], kullaniciAdi, sifre);
    }

    @Override
    protected void onPostExecute(String result) {
        if (pDialog.isShowing())
            pDialog.dismiss();
        callback.onCikisYapTaskCompleted(result);
    }
}
