/*
 * Loads the home screen feed in the background and turns it into one flat list of rows for a
 * callback. onPreExecute shows a non-cancelable progress dialog and creates the list.
 * doInBackground fetches the JSON with the stored credentials and appends five sections in a fixed
 * order, each a header row followed by five item rows. onPostExecute hands the list to the
 * callback on the UI thread. The task's string result is always null, so the list is the only
 * output.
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

public class AnaSayfaAsync extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog pDialog;
    private List<IletisimModel> iletisimList;
    private String kullaniciAdi;
    private String sifre;
    private IletisimCallback callback;

    public AnaSayfaAsync(Context context, String kullaniciAdi, String sifre, IletisimCallback callback) {
        this.context = context;
        this.kullaniciAdi = kullaniciAdi;
        this.sifre = sifre;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Lütfen bekleyiniz...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing())
            pDialog.show();

        iletisimList = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... urls) {
        // On a null response no sections are added, and the callback later receives the empty list
        // created in onPreExecute.
        String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
        if(result != null) {
            try {
                // Main Json Object
                JSONObject json = new JSONObject(result);

                // Each header is an IletisimModel built from true and a title. Because every
                // section has a fixed length of six rows, the headers sit at rows 0, 6, 12, 18 and
                // 24 when all five sections parse.
                String headerName = "Haberler";
                IletisimModel iletisimModel = new IletisimModel(true, headerName);
                iletisimList.add(iletisimModel);
                getIletisimDetayByIletisimTipi(json, "haberList");

                headerName = "Duyurular";
                iletisimModel = new IletisimModel(true, headerName);
                iletisimList.add(iletisimModel);
                getIletisimDetayByIletisimTipi(json, "duyuruList");

                headerName = "Mesajlar";
                iletisimModel = new IletisimModel(true, headerName);
                iletisimList.add(iletisimModel);
                getIletisimDetayByIletisimTipi(json, "mesajList");

                headerName = "Bugün Raporu";
                iletisimModel = new IletisimModel(true, headerName);
                iletisimList.add(iletisimModel);
                getIletisimDetayByIletisimTipi(json, "bugunRaporuList");

                headerName = "Ödevler";
                iletisimModel = new IletisimModel(true, headerName);
                iletisimList.add(iletisimModel);
                getIletisimDetayByIletisimTipi(json, "odevList");
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (pDialog.isShowing())
                    pDialog.cancel();
            }
        } else {
            return null;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (pDialog.isShowing())
            pDialog.dismiss();

        callback.onIletisimTaskCompleted(iletisimList);
    }

    /**
     * Reads the array stored as a string under the given key, converts at most its first five
     * entries into item rows, and then pads the section to five rows through generateEmptyLine.
     */
    private void getIletisimDetayByIletisimTipi(JSONObject json, String iletisimTipi) throws JSONException {
        String iletisim = json.getString(iletisimTipi);
        JSONArray iletisimListJson = new JSONArray(iletisim);

        int size = iletisimListJson.length();

        // This is the cap: an array of 8 entries contributes only entries 0 to 4.
        if (iletisimListJson.length() > 5) {
            size = 5;
        }

        for (int i = 0; i < size; i++) {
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
            // getString returns a JSON null as the text "null", and in that case eklentiId stays
            // at -1.
            if(!d.getString("eklentiId").equals("null")) {
                eklentiId = d.getInt("eklentiId");
            }
            IletisimModel iletisimModel = new IletisimModel(olusturanKullaniciId, iletisimKisiId, okundu, gonderimTarihi, olusturanKullaniciAdi, eklentiId, konu, icerik);
            iletisimList.add(iletisimModel);
        }
        generateEmptyLine(size);
    }

    /**
     * Pads the section with placeholder rows that carry -1 ids, false, a -1 time and null texts,
     * so every section has five item rows. For example, size 3 adds 2 rows, and size 5 adds none.
     */
    private void generateEmptyLine(int size) {
        if(size < 5) {
            for(int i = 0; i < (5 - size); i++) {
                IletisimModel iletisimModel = new IletisimModel(-1, -1, false, -1, null, -1, null, null);
                iletisimList.add(iletisimModel);
            }
        }
    }
}
