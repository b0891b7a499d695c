/*
 * Shows the signed-in user's name, e-mail and stored photo, and lets them change their password.
 * onCreateView reads the login credentials from SessionManager and the profile values from the
 * "temasUserPref" preferences, then wires the button. The button checks the three password fields
 * and starts ChangePassAsync. ChangePassAsync calls the changePassword service with the stored
 * credentials and reads resultStatus from the JSON reply. On success, confirming the dialog ends
 * the session and starts CikisYapAsync with this fragment as its callback, and
 * onCikisYapTaskCompleted opens GirisActivity when the logout result is "success".
 */
package com.quavetia.temas.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.activity.GirisActivity;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.async.CikisYapAsync;
import com.quavetia.temas.callback.CikisYapCallback;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.JSONGet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// "Kişisel Bilgiler" sayfasının fragment sınıfı
public class KisiselBilgilerFragment extends Fragment implements CikisYapCallback {
    private TextView adi, mail;
    private EditText currentPass, newPass, newPassAgain;
    /**
     * Session credentials read in onCreateView; ChangePassAsync sends these to JSONGet, not the
     * passwords typed into the fields.
     */
    private String password, username;
    private Button passButton;
    /**
     * Shared by onPreExecute and onPostExecute: it is created when a change starts, and whether it
     * is still showing decides if the reply is handled.
     */
    private ProgressDialog pDialog;
    /**
     * Set to this fragment in onCreate so the dialog listener nested inside ChangePassAsync can
     * pass the fragment as the CikisYapCallback; inside that listener, this would name the
     * listener itself.
     */
    private KisiselBilgilerFragment kisiselBilgilerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kisiselBilgilerFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kisisel_bilgiler, container, false);
        MainActivity.getInstance().getSupportActionBar().setTitle("Kişisel Bilgiler");
        adi = v.findViewById(R.id.adi);
        mail = v.findViewById(R.id.mail);

        currentPass = v.findViewById(R.id.currentPass);
        newPass = v.findViewById(R.id.newPass);
        newPassAgain = v.findViewById(R.id.newPassAgain);
        passButton = v.findViewById(R.id.passButton);
        ImageView profile = v.findViewById(R.id.kisisel_bilgiler_foto);

        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> prefs = sessionManager.getUserDetails();
        username = prefs.get("kullaniciAdi");
        password = prefs.get("sifre");

        SharedPreferences temasUserPrefSharedPref = getActivity().getSharedPreferences("temasUserPref", Context.MODE_PRIVATE);
        String name = temasUserPrefSharedPref.getString("adi", "");
        String surname = temasUserPrefSharedPref.getString("soyadi", "");
        String eposta = temasUserPrefSharedPref.getString("eposta", "");
        // A missing kullaniciId reads as 0, which then goes into the changePassword and logout
        // URLs as is.
        long kullaniciId = temasUserPrefSharedPref.getLong("kullaniciId", 0);
        String foto = temasUserPrefSharedPref.getString("foto", "");

        // The stored photo is decoded only when it is neither empty nor the literal text "null";
        // otherwise the image from the layout stays.
        if(!foto.equals("") && !foto.equals("null") && foto != null){
            profile.setImageBitmap(getBitmapFromString(foto));
        }

        adi.setText(name + " " + surname);
        mail.setText(eposta);

        /*
            Şifre değiştirme işlemi için yapılan kontroller.
         */
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any empty field, or two new entries that differ, blocks the request. The message
                // names the first problem in field order: for example, old "x", new "a", repeat
                // "b" gives the mismatch text, while an empty old field is reported first even if
                // the new entries also differ.
                if (currentPass.getText().toString().equals("") || newPass.getText().toString().equals("") || newPassAgain.getText().toString().equals("") || !newPass.getText().toString().equals(newPassAgain.getText().toString())) {

                    String alert = "";
                    if (currentPass.getText().toString().equals(""))
                        alert = "Lütfen eski şifreyi giriniz !";
                    else if (newPass.getText().toString().equals(""))
                        alert = "Lütfen yeni bir şifre giriniz !";
                    else if (newPassAgain.getText().toString().equals(""))
                        alert = "Lütfen yeni şifreyi tekrar giriniz !";
                    else
                        alert = "Yeni şifreler eşleşmiyor !";
                    new AlertDialog.Builder(getActivity()).setTitle("Uyarı").setIcon(R.mipmap.temas_rgb)
                            .setMessage(alert).setNeutralButton("Tamam", null).create().show();
                } else {
                    // kullaniciId is read once when the view is built and captured by the
                    // listener. Both passwords go through Uri.encode so that characters such as &
                    // or space cannot split the query string; for example, "a&b" is sent as
                    // "a%26b".
                    new ChangePassAsync().execute(Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/changePassword?kullaniciId=" + kullaniciId + "&oldPass=" + Uri.encode(currentPass.getText().toString()) + "&newPass=" + Uri.encode(newPass.getText().toString()));
                }
            }
        });

        return v;
    }

    /*
        Şifre değiştirme işleminin başlaması için gerekli Async sınıfı
     */
    private class ChangePassAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Şifre değiştiriliyor...");
            if (!pDialog.isShowing())
                pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and passes the reply text straight to onPostExecute; the
            // credentials used are the ones read when the view was created.
            return JSONGet.GET(strings[0], username, password);
        }

        @Override
        protected void onPostExecute(String strJson) {
            // The reply is handled only while the progress dialog is still showing; if the dialog
            // was closed before the reply arrived, no message appears.
            if (pDialog.isShowing()) {
                pDialog.dismiss();

                if (strJson == null) // no answer: shown as the error below
                    strJson = "";
                try {
                    JSONObject obj = new JSONObject(strJson);
                    // getBoolean and getString throw JSONException when their key is absent, so a
                    // reply without resultStatus or message also ends in the generic error dialog.
                    boolean resultStatus = obj.getBoolean("resultStatus");
                    obj.getString("message");

                    // A true resultStatus means the password changed, so the user is asked to log
                    // in again; false shows the check-your-passwords message.
                    if (resultStatus) {
                        new AlertDialog.Builder(getActivity()).setTitle("Uyarı").setIcon(R.mipmap.temas_rgb)
                                .setMessage("Şifre değiştirildi ! Lütfen yeniden giriş yapınız.").setNeutralButton("Tamam", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
                                // logoutUser runs before the credentials are read back, so
                                // CikisYapAsync receives whatever the session still holds after
                                // it.
                                sessionManager.logoutUser();
                                HashMap<String, String> prefs = sessionManager.getUserDetails();
                                String username = prefs.get("kullaniciAdi");
                                String password = prefs.get("sifre");

                                SharedPreferences temasUserPrefSharedPref = getActivity().getSharedPreferences("temasUserPref", Context.MODE_PRIVATE);
                                long kullaniciId = temasUserPrefSharedPref.getLong("kullaniciId", 0);
                                // This fragment is passed as the callback, so the logout result
                                // comes back to onCikisYapTaskCompleted.
                                new CikisYapAsync(getActivity(), username, password, kisiselBilgilerFragment).execute(Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/logout?kullaniciId=" + kullaniciId);
                            }
                        }).create().show();
                    } else {
                        new AlertDialog.Builder(getActivity()).setTitle("Uyarı").setIcon(R.mipmap.temas_rgb)
                                .setMessage("Şifre değiştirilemedi. Lütfen girdiğiniz şifreleri kontrol ediniz !").setNeutralButton("Tamam", null).create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog.Builder(getActivity()).setTitle("Uyarı").setIcon(R.mipmap.temas_rgb)
                            .setMessage("Hata oluştu. Lütfen daha sonra tekrar deneyin !").setNeutralButton("Tamam", null).create().show();
                }
            }
        }
    }

    @Override
    public void onCikisYapTaskCompleted(String result) {
        // Only the exact result "success" leads to the login screen; putting the literal first
        // also copes with a null result. Any other result leaves the user on this page.
        if ("success".equals(result)) {
            Intent intent = new Intent(getActivity(), GirisActivity.class);
            // CLEAR_TOP with SINGLE_TOP closes the activities above an existing GirisActivity and
            // reuses it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image, which leaves the ImageView blank.
     */
    private Bitmap getBitmapFromString(String jsonString) {
        byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
