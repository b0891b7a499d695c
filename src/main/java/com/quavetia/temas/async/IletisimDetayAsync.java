/*
 * Fetches one JSON object from the given URL with the stored user name and password, and turns it
 * into a single IletisimModel with its EklentiModel attachments. A modal progress dialog opens
 * before the request and closes afterwards. The callback then receives the model, or null if the
 * request returned nothing or the JSON could not be parsed. The dialog is created in onPreExecute
 * and dismissed in onPostExecute, so the task must run through execute() rather than calling
 * doInBackground directly.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.IletisimDetayCallback;
import com.quavetia.temas.model.EklentiModel;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IletisimDetayAsync extends AsyncTask<String, Void, IletisimModel> {

	private ProgressDialog pDialog;
	private String kullaniciAdi, sifre;
	boolean isRead;
	private Context context;
	private IletisimDetayCallback callback;
	
	public IletisimDetayAsync(Context context, String kullaniciAdi, String sifre, IletisimDetayCallback callback){
		this.context = context;
		this.kullaniciAdi = kullaniciAdi;
		this.sifre = sifre;
		this.callback = callback;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPostExecute reads pDialog without a null check, so it depends on this step running
        // first.
        pDialog = new ProgressDialog(context);        
        pDialog.setMessage("Lütfen bekleyiniz...");
        // Back and outside taps cannot close the dialog, so it stays until onPostExecute dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.show();
    }
	
	@Override
	protected IletisimModel doInBackground(String... urls) {
		// Only the first URL argument is used. A null result skips parsing and falls through to
		// return null.
		String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
		if(result != null){
			JSONObject json;
			try {
				json = new JSONObject(result);
				int iletisimKisiId = json.getInt("iletisimKisiId");
				String konu = json.getString("konu");
				String icerik = json.getString("icerik");
				boolean okunmaDurumuTipiId;
				// Only the value 1 gives true. Any other integer, such as 0 or 2, gives false.
				if (1 == json.getInt("okunmaDurumTipiId")){
					okunmaDurumuTipiId = true;
				}else{
					okunmaDurumuTipiId = false;
				}
				String olusturanKullaniciAdi = json.getString("olusturanKullaniciAdi");
				int olusturanKullaniciId = json.getInt("olusturanKullaniciId");
				long gonderimTarihi = json.getLong("gonderimTarihi");
				// "eklenti" holds the attachment array as a JSON string
				String eklentiStr = json.getString("eklenti");
				// This second parse throws JSONException unless the string holds a JSON array,
				// which makes the whole task return null.
				JSONArray eklentiJsonArr = new JSONArray(eklentiStr);
				IletisimModel iletisimModel;
				// An empty array gives the model a null attachment list, not an empty one, so
				// callers must check for null.
				if (eklentiJsonArr.length() > 0){
					List<EklentiModel> eklentiModelList = new ArrayList<EklentiModel>();
					for (int i = 0; i < eklentiJsonArr.length(); i++) {
						JSONObject eklentiJson = eklentiJsonArr.getJSONObject(i);						
						Long eklentiId = eklentiJson.getLong("id");
						String eklenti = eklentiJson.getString("eklenti");
						String eklentiUzanti = eklentiJson.getString("eklentiUzanti");
						String eklentiAdi = eklentiJson.getString("eklentiAdi");
						EklentiModel eklentiModel = new EklentiModel(eklentiId, eklenti, eklentiUzanti, eklentiAdi);
						eklentiModelList.add(eklentiModel);
					}
					iletisimModel = new IletisimModel(olusturanKullaniciId, iletisimKisiId, okunmaDurumuTipiId, gonderimTarihi, olusturanKullaniciAdi, konu, icerik, eklentiModelList);
				}
				else{
					iletisimModel = new IletisimModel(olusturanKullaniciId, iletisimKisiId, okunmaDurumuTipiId, gonderimTarihi, olusturanKullaniciAdi, konu, icerik, null);
				}
				return iletisimModel;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
    protected void onPostExecute(IletisimModel iletisimModel) {
		super.onPostExecute(iletisimModel);		
		
		if (pDialog.isShowing())
			pDialog.dismiss();
		// The callback runs on the UI thread in every case, with null for both no response and bad
		// JSON.
		callback.onIletisimDetayTaskCompleted(iletisimModel);
	}	
}
