/*
 * Sends the remembered user name and password in one authenticated GET while a progress dialog is
 * shown. It then dismisses the dialog and passes the raw body to the callback on the main thread.
 * A null result means JSONGet saw a non-200 status or an I/O error, and interpreting any body is
 * left to the callback.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.SessionCheckCallback;
import com.quavetia.temas.util.JSONGet;

/**
 * Asks the server whether the remembered user still has an open session and hands the raw answer
 * to the callback.
 */
public class SessionCheckAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    private String kullaniciAdi;
    private String sifre;
    private SessionCheckCallback callback;

    public SessionCheckAsync(Context context, String kullaniciAdi, String sifre, SessionCheckCallback callback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Oturum kontrol ediliyor...");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL given to execute is requested.
        return JSONGet.GET(urls[0], kullaniciAdi, sifre);
    }

    @Override
    protected void onPostExecute(String result) {
        if (pDialog.isShowing())
            pDialog.dismiss();
        callback.onSessionCheckTaskCompleted(result);
    }
}
