/*
 * Downloads a JSON array of student entries, builds one OgrenciModel per element and passes the
 * whole list to the callback. The progress dialog is closed before parsing starts. A missing
 * response, malformed JSON or any element missing a required key produces an error Toast instead
 * of a callback. The list is created fresh in onPreExecute, so each run starts empty.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavetia.temas.callback.OgrenciSecCallback;
import com.quavetia.temas.model.OgrenciModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OgrenciSecAsync extends AsyncTask<String, Void, String>{

	private ProgressDialog pDialog;
	private String kullaniciAdi, sifre;
	private Context context;
	private OgrenciSecCallback callback;
	private List<OgrenciModel> ogrenciModelList;
	public OgrenciSecAsync(Context context, String kullaniciAdi, String sifre, OgrenciSecCallback callback){
		this.context = context;
		this.kullaniciAdi = kullaniciAdi;
		this.sifre = sifre;
		this.callback = callback;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here rather than in the constructor, so the list is ready before onPostExecute
        // adds to it.
        ogrenciModelList = new ArrayList<OgrenciModel>();
        pDialog = new ProgressDialog(context);        
        pDialog.setMessage("Öğrenci bilgileri alınıyor...");
        if(!pDialog.isShowing())
        	pDialog.show();
    }
	
	@Override
	protected String doInBackground(String... urls) {		
		return JSONGet.GET(urls[0], kullaniciAdi, sifre);
	}
	
	@Override
	protected void onPostExecute(String result){
		// The dialog is closed first, so it closes on both the success and the error path.
		if (pDialog.isShowing())
			pDialog.dismiss();
		if (result == null) // no answer: shown as the error below
			result = "";
		try{
			// The empty string used for a null result makes this constructor throw. No response
			// and malformed JSON therefore both end at the Toast.
			JSONArray kullaniciOgrenciListArr = new JSONArray(result);
			for (int i = 0; i < kullaniciOgrenciListArr.length(); i++) {
				JSONObject ogrenciJson = kullaniciOgrenciListArr.getJSONObject(i);
				String ogrenciAd = ogrenciJson.getString("ogrenciAd");
				String ogrenciSoyad = ogrenciJson.getString("ogrenciSoyad");
				String ogrenciBolumSinif = ogrenciJson.getString("ogrenciBolumSinif");
				String ogrenciOkul = ogrenciJson.getString("ogrenciOkul");
				// The school year starts in September, so in December 2026 it is "2026-2027".
				Calendar bugun = Calendar.getInstance();
				// Calendar months count from 0 and SEPTEMBER is 8. For a March date, month 2 is
				// below 8, so yil is the current year minus one, and the label becomes that year
				// followed by the current year.
				int yil = bugun.get(Calendar.MONTH) < Calendar.SEPTEMBER ? bugun.get(Calendar.YEAR) - 1 : bugun.get(Calendar.YEAR);
				String ogrenciYil = yil + "-" + (yil + 1);
				int ogrenciId = ogrenciJson.getInt("ogrenciId");
				// The school number arrives as a string. An empty or non-numeric value gives 0.
				int ogrenciOkulNo = ogrenciJson.optInt("ogrenciOkulNo");
				String ogrenciFotograf = ogrenciJson.getString("ogrenciFotograf");
				String ogrenciBolum = ogrenciJson.getString("ogrenciBolum");
				int sinifId = ogrenciJson.getInt("sinifId");
				// The section is appended to the class text. For example, "5" with ogrenciSube "A"
				// becomes "5/A Şubesi".
				ogrenciBolumSinif += "/" + ogrenciJson.getString("ogrenciSube") + " Şubesi";
				OgrenciModel ogrenciModel = new OgrenciModel(ogrenciAd, ogrenciSoyad, ogrenciBolumSinif, ogrenciOkul, ogrenciYil, ogrenciBolum, ogrenciFotograf, ogrenciId, ogrenciOkulNo, sinifId);
				ogrenciModelList.add(ogrenciModel);
			}
			// This runs only if every element parsed. An input of "[]" passes an empty list.
			callback.onOgrenciSecTaskCompleted(ogrenciModelList);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Hata oluştu. Lütfen daha sonra tekrar deneyin !", Toast.LENGTH_LONG).show();
		}
	}
}
