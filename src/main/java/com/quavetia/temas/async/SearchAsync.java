/*
 * Downloads a JSON array in the background and parses each element into an IletisimModel with its
 * EklentiModel attachments. The models are collected in the public field iletisimList, not
 * returned as the task result. The progress dialog opens before the request and closes when the
 * task ends. The callback then always receives that list: empty if there was no response, and
 * partly filled if parsing stopped at a bad element.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.callback.SearchCallback;
import com.quavetia.temas.model.EklentiModel;
import com.quavetia.temas.model.IletisimModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAsync extends AsyncTask<String, Void, String> {

	private ProgressDialog pDialog;
	private String kullaniciAdi, sifre;
	private Context context;
	private SearchCallback callback;
	/**
	 * Filled on the worker thread and read in onPostExecute. AsyncTask makes writes made in
	 * doInBackground visible to onPostExecute.
	 */
	public List<IletisimModel> iletisimList;

	public SearchAsync(Context context, String kullaniciAdi, String sifre,
			SearchCallback callback) {
		this.context = context;
		this.kullaniciAdi = kullaniciAdi;
		this.sifre = sifre;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Aranıyor...");
		pDialog.setCancelable(false);
		pDialog.show();
		// Created per run, before doInBackground starts, so a null response still leaves an empty,
		// non-null list for the callback.
		iletisimList = new ArrayList<IletisimModel>();
	}

	@Override
	protected String doInBackground(String... urls) {
		String result = JSONGet.GET(urls[0], kullaniciAdi, sifre);
		// With a null response nothing is added, and the callback receives the empty list.
		if (result != null) {
			JSONArray iletisimListJson;
			try {
				iletisimListJson = new JSONArray(result);
				for (int i = 0; i < iletisimListJson.length(); i++) {
					JSONObject d = iletisimListJson.getJSONObject(i);
					int iletisimKisiId = d.getInt("iletisimKisiId");
					String konu = d.getString("konu");
					String icerik = d.getString("icerik");
					boolean okunmaDurumuTipiId;
					if (1 == d.getInt("okunmaDurumTipiId")) {
						okunmaDurumuTipiId = true;
					} else {
						okunmaDurumuTipiId = false;
					}
					String olusturanKullaniciAdi = d.getString("olusturanKullaniciAdi");
					int olusturanKullaniciId = d.getInt("olusturanKullaniciId");
					long gonderimTarihi = d.getLong("gonderimTarihi");
					// Here "eklenti" must be a real JSON array. A string value throws and ends
					// parsing at this element.
					JSONArray eklentiJsonArr = d.getJSONArray("eklenti");
					IletisimModel iletisimModel;
					// An empty array gives the model a null attachment list instead of an empty
					// one.
					if (eklentiJsonArr.length() > 0) {
						List<EklentiModel> eklentiModelList = new ArrayList<EklentiModel>();
						for (int j = 0; j < eklentiJsonArr.length(); j++) {
							JSONObject eklentiJson = eklentiJsonArr
									.getJSONObject(j);
							Long eklentiId = eklentiJson.getLong("id");
							String eklenti = eklentiJson.getString("eklenti");
							String eklentiUzanti = eklentiJson
									.getString("eklentiUzanti");
							String eklentiAdi = eklentiJson
									.getString("eklentiAdi");
							EklentiModel eklentiModel = new EklentiModel(
									eklentiId, eklenti, eklentiUzanti,
									eklentiAdi);
							eklentiModelList.add(eklentiModel);
						}
						iletisimModel = new IletisimModel(olusturanKullaniciId,
								iletisimKisiId, okunmaDurumuTipiId,
								gonderimTarihi, olusturanKullaniciAdi, konu,
								icerik, eklentiModelList);
					} else {
						iletisimModel = new IletisimModel(olusturanKullaniciId,
								iletisimKisiId, okunmaDurumuTipiId,
								gonderimTarihi, olusturanKullaniciAdi, konu,
								icerik, null);
					}
					iletisimList.add(iletisimModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always null. The parsed models travel through iletisimList instead.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		// Called on every run, whatever happened during fetching or parsing.
		callback.onSearchTaskCompleted(iletisimList);
	}
}
