/*
 * Downloads the menu JSON in the background, then on the UI thread rebuilds the static list
 * MainActivity.menuItems and reports the total unread count to the callback. The list is built in
 * a fixed order: two fixed entries, then one entry per server item in response order, then a
 * closing entry. Items listed under Haberler, Duyurular, Mesajlar, Ödevler and Bugün Raporu take a
 * badge count from matching top-level keys. The progress dialog is closed in a finally block, so
 * it closes on success, on parse failure and when there is no response.
 */
package com.quavetia.temas.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavetia.temas.R;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.callback.NavigationMenuCallback;
import com.quavetia.temas.model.NavigationMenuModel;
import com.quavetia.temas.util.JSONGet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationMenuAsync extends AsyncTask<String, Void, String> {

	private ProgressDialog pDialog;
	private String kullaniciAdi, sifre;
	private Context context;
	private NavigationMenuCallback callback;

	public NavigationMenuAsync(Context context, String kullaniciAdi,
			String sifre, NavigationMenuCallback callback) {
		this.kullaniciAdi = kullaniciAdi;
		this.sifre = sifre;
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Menü ayarlanıyor...");
		if (!pDialog.isShowing())
			pDialog.show();
	}

	@Override
	protected String doInBackground(String... urls) {
		// Only the raw text is fetched here. All parsing happens in onPostExecute, on the UI
		// thread, because it writes the shared static menu list.
		return JSONGet.GET(urls[0], kullaniciAdi, sifre);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// No answer keeps the menu as it is and calls no callback.
			if (result == null)
				return;
			// The old list is replaced before parsing. If a JSONException occurs later, menuItems
			// keeps only the entries added so far and the callback is not called.
			MainActivity.menuItems = new ArrayList<NavigationMenuModel>();

			NavigationMenuModel navItem;

			navItem = new NavigationMenuModel("Ana Sayfa",
					R.drawable.home_rgb);
			MainActivity.menuItems.add(navItem);
			navItem = new NavigationMenuModel("Kişisel Bilgiler",
					R.drawable.profile_rgb);
			MainActivity.menuItems.add(navItem);

			int toplamOkunmayanSayisi = 0;

			JSONObject json = new JSONObject(result);
			// A missing "menuTreeList" or "menuItemList" throws JSONException, which leaves only
			// the two fixed entries in the list.
			JSONArray menuItemArrayJson = json.getJSONObject("menuTreeList")
					.getJSONArray("menuItemList");
			for (int i = 0; i < menuItemArrayJson.length(); i++) {
				JSONObject menuItemJson = menuItemArrayJson.getJSONObject(i);
				String menuAdi = menuItemJson.getString("menuAdi");
				int okunmayanSayisi = 0;
				int icon = 0;
				// Names that match no case keep icon 0 and count 0. The last three named cases set
				// only an icon and never show a badge.
				switch (menuAdi) {
				case "Haberler":
					// Counts come from top-level keys of the response, not from the menu item
					// object itself. A missing key counts as 0.
					okunmayanSayisi = json.optInt("haberList");
					icon = R.drawable.news_rgb;
					break;
				case "Duyurular":
					okunmayanSayisi = json.optInt("duyuruList");
					icon = R.drawable.bell_rgb;
					break;
				case "Mesajlar":
					okunmayanSayisi = json.optInt("mesajList");
					icon = R.drawable.message_rgb;
					break;
				case "Ödevler":
					okunmayanSayisi = json.optInt("odevList");
					icon = R.drawable.assignment_rgb;
					break;
				case "Bugün Raporu":
					okunmayanSayisi = json.optInt("bugunRaporuList");
					icon = R.drawable.bugun_raporu_rgb;
					break;
				case "Devamsızlık":
					icon = R.drawable.attendance_rgb;
					break;
				case "Galeri":
					icon = R.drawable.gallery_rgb;
					break;
				case "Öğrenci Değiştir":
					icon = R.drawable.ic_change_student_rgb;
					break;
				default:
					break;
				}
				// Counts of zero or less get the plain constructor without a badge. For example,
				// haberList 3 and mesajList 2 give two badged items and a total of 5.
				if (okunmayanSayisi > 0) {
					navItem = new NavigationMenuModel(menuAdi, icon, true,
							okunmayanSayisi);
					toplamOkunmayanSayisi += okunmayanSayisi;
				} else {
					navItem = new NavigationMenuModel(menuAdi, icon);
				}
				MainActivity.menuItems.add(navItem);
			}
			// The closing entry is always added last, after every server item.
			navItem = new NavigationMenuModel("Çıkış Yap",
					R.drawable.logout_rgb);
			MainActivity.menuItems.add(navItem);

			callback.onNavigationMenuTaskCompleted(toplamOkunmayanSayisi);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (pDialog.isShowing())
				pDialog.dismiss();
		}
	}
}
