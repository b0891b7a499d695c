/*
 * Decides, when the screen starts, whether to log in again from stored credentials or to show the
 * login form. Then it routes the user to the student selection screen or the main screen. With
 * remember-me set, it reads the stored username and password and starts a session check without
 * loading any layout. Otherwise it wipes both preference files, shows the form, and starts
 * GirisAsync on button press. The callbacks read role, person id and student count from
 * "temasUserPref" to choose the next screen. On the main-screen path they first fetch the unread
 * count. The kullaniciAdi and sifre fields carry the credentials from the form or storage into
 * NavigationMenuAsync.
 */
package com.quavetia.temas.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.async.GirisAsync;
import com.quavetia.temas.async.NavigationMenuAsync;
import com.quavetia.temas.async.SessionCheckAsync;
import com.quavetia.temas.callback.GirisCallback;
import com.quavetia.temas.callback.NavigationMenuCallback;
import com.quavetia.temas.callback.SessionCheckCallback;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.util.SharedPreferenceHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class GirisActivity extends AppCompatActivity implements GirisCallback, NavigationMenuCallback, SessionCheckCallback {

    private static final String TAG = "GirisActivity";
    private ProgressDialog pDialog;

    /**
     * The URL ends with "?", so the click handler appends "username=..." directly without a
     * separator.
     */
    private final String LOGIN_URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/login?";

    /**
     * Created first in onCreate. It is queried for remember-me there and handed to GirisAsync on
     * login.
     */
    private SessionManager session;
    private boolean status = false;

    private EditText kullaniciAdiEditText;
    /**
     * Holds the credentials from storage or the form. The callbacks later pass them to
     * NavigationMenuAsync, so they must be set before any callback runs.
     */
    private String kullaniciAdi;
    private String sifre;
    private EditText sifreEditText;
    private Button girisYapButton;
    private CheckBox beniHatirlaCheckBox;
    private TextView resetPassTextView;
    /**
     * Request code passed to the Play Services error dialog for a recoverable error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Both branches finish the screen through a callback or a button. Only the form branch calls
     * setContentView, so the remember-me path never shows a layout of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());

        // Beni Hatırla ya da Otomatik Giriş seçilmiş mi ?
        if (session.isCheckedBeniHatirla()) {
            // Missing keys default to an empty string, so the session check can run with an empty
            // username.
            this.kullaniciAdi = SharedPreferenceHelper.getString("TemasUserLogin", this, "kullaniciAdi", "");
            this.sifre = SharedPreferenceHelper.getString("TemasUserLogin", this, "sifre", "");

            // Uri.encode escapes the username for the query, so "ali veli" becomes "ali%20veli".
            String URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/hasValidSession?username=" + Uri.encode(this.kullaniciAdi);
            // This activity is passed as the callback, so the answer is expected in
            // onSessionCheckTaskCompleted.
            new SessionCheckAsync(GirisActivity.this, kullaniciAdi, sifre, this).execute(URL);
        } else {
            /*
            * Kayıtlı shared preferences bilgileri temizlenir
            */
            clear();
            // The layout and its views exist only on this branch. The view fields stay null when
            // the remember-me path is taken.
            setContentView(R.layout.activity_login);
            // The return value is ignored. An unsupported device finishes the activity inside the
            // call, but the setup below still runs.
            checkPlayServices();
            this.girisYapButton = findViewById(R.id.button);
            this.kullaniciAdiEditText = findViewById(R.id.editText);
            this.sifreEditText = findViewById(R.id.giris_pass);
            this.beniHatirlaCheckBox = findViewById(R.id.beniHatirla);
            this.resetPassTextView = findViewById(R.id.resetPassText);

            this.resetPassTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(GirisActivity.this, ResetPasswordActivity.class);
                    startActivity(i);
                    // Finishing removes the login screen, so going back from the reset screen does
                    // not return here.
                    finish();
                }
            });

            this.girisYapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token can be null. In that case the applicationId parameter is left out
                    // of the URL below.
                    String token = FirebaseInstanceId.getInstance().getToken();
                    // Subscribes to the "GLOBAL" topic on every press, before any credentials are
                    // checked.
                    FirebaseMessaging.getInstance().subscribeToTopic("GLOBAL");

                    // Leading and trailing spaces are trimmed from both fields, so " ali " is sent
                    // as "ali".
                    kullaniciAdi = kullaniciAdiEditText.getText().toString().trim();
                    sifre = sifreEditText.getText().toString().trim();
                    // Both values are percent-encoded. A password "a&b" becomes "password=a%26b",
                    // so the ampersand cannot split the query.
                    String URL = GirisActivity.this.LOGIN_URL + "username=" + Uri.encode(kullaniciAdi) + "&password=" + Uri.encode(sifre);
                    if(token != null) {
                        // Appended without encoding, after the username and password pairs.
                        URL += "&applicationId=" + token;
                    }

                    // The checkbox state and the session go to GirisAsync together with the
                    // credentials. This activity is passed as the GirisCallback for the result.
                    GirisAsync girisAsync = new GirisAsync(GirisActivity.this, kullaniciAdi, sifre, session, beniHatirlaCheckBox.isChecked(), GirisActivity.this);
                    girisAsync.execute(URL);
                }
            });
        }
    }

    // Kullanıcı giriş ve kullanıcı tercih kayıtlarını temizler
    private void clear() {
        // commit() writes synchronously, so "TemasUserLogin" is empty before the form is shown.
        SharedPreferences userPref = getSharedPreferences("TemasUserLogin", MODE_PRIVATE);
        SharedPreferences.Editor editor = userPref.edit();
        editor.clear();
        editor.commit();

        // Also empties "temasUserPref", which holds the rolId, kisiId and toplamOgrenciSayisi read
        // by the callbacks below.
        editor = getSharedPreferences("temasUserPref", MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /*
     * Google play servislerinin cihazda olup olmadığını kontrol eder
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. A user-recoverable error shows the resolution dialog. Any
        // other error logs and finishes the activity. Both non-success cases return false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Receives the unread count and picks the next screen by the same rule as
     * onGirisTaskCompleted. A parent-role user (rolId equal to Constants.VELI) whose student count
     * is not exactly 1 goes to SelectOgrenciActivity. That includes a count of 0, the default when
     * the key is missing. Everyone else goes to MainActivity. The new-task and clear-task flags
     * drop the login screen from the back stack.
     */
    @Override
    public void onNavigationMenuTaskCompleted(int toplamOkunmayanSayisi) {
        long rolId = SharedPreferenceHelper.getLong("temasUserPref", this, "rolId", 0);
        int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref", this, "toplamOgrenciSayisi", 0);

        if (rolId == Constants.VELI && toplamOgrenciSayisi != 1) {
            Intent i = new Intent(GirisActivity.this, SelectOgrenciActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(GirisActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

        // Still runs after finish(), because finish() does not stop this method. It sets the
        // launcher icon badge to the unread count, for example 5.
        ShortcutBadger.applyCount(this, toplamOkunmayanSayisi);
    }

    /**
     * Called after the login task. A parent-role user with a student count other than 1 goes
     * straight to student selection. Otherwise the unread count is requested, and this activity is
     * passed as the NavigationMenuCallback. The answer is expected in
     * onNavigationMenuTaskCompleted.
     */
    @Override
    public void onGirisTaskCompleted() {
        long rolId = SharedPreferenceHelper.getLong("temasUserPref", this, "rolId", 0);
        long kisiId = SharedPreferenceHelper.getLong("temasUserPref", this, "kisiId", 0);
        int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref", this, "toplamOgrenciSayisi", 0);

        if (rolId == Constants.VELI && toplamOgrenciSayisi != 1) {
            Intent i = new Intent(GirisActivity.this, SelectOgrenciActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            // Stored ids default to 0 when absent. With kisiId 42 and rolId 3 the URL ends in
            // "getUnreadCount?kisiId=42&roleId=3".
            String okunmayanSayisiURL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getUnreadCount?kisiId=" + kisiId + "&roleId=" + rolId;
            NavigationMenuAsync navigationMenuAsync = new NavigationMenuAsync(GirisActivity.this, kullaniciAdi, sifre, this);
            navigationMenuAsync.execute(okunmayanSayisiURL);
        }

    }

    /**
     * MultiDex.install runs in attachBaseContext so that classes in secondary dex files can be
     * loaded before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * A null result, a result containing "denied", or a resultId of 99 all count as an expired
     * session. Each one stores beniHatirla=false, shows a toast and restarts this screen on a
     * cleared task. Any other resultId takes the remembered user onward.
     */
    @Override
    public void onSessionCheckTaskCompleted(String result) {
        try {
            if(result == null || result.contains("denied")) {
                SharedPreferenceHelper.setBoolean("TemasUserLogin", this, "beniHatirla", false);

                Toast.makeText(this, "Oturum süreniz doldu, lütfen tekrar giriş yapınız !", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, GirisActivity.class);
                // The clear flags replace the current task with a fresh login screen. finish()
                // then closes this instance.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {
                // Parsed only after the "denied" check. A body that is not JSON, or lacks an
                // integer resultId, goes to the catch below.
                JSONObject jsonObject = new JSONObject(result);

                if(jsonObject.getInt("resultId") == 99) {
                    SharedPreferenceHelper.setBoolean("TemasUserLogin", this, "beniHatirla", false);

                    Toast.makeText(this, "Oturum süreniz doldu, lütfen tekrar giriş yapınız !", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(this, GirisActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    long rolId = SharedPreferenceHelper.getLong("temasUserPref", this, "rolId", 0);
                    long kisiId = SharedPreferenceHelper.getLong("temasUserPref", this, "kisiId", 0);
                    int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref", this, "toplamOgrenciSayisi", 0);

                    // Unlike the other callbacks, this rule ignores the role. Only a count above 1
                    // opens student selection, and 0 or 1 fetch the unread count.
                    if(toplamOgrenciSayisi > 1) {
                        Intent i = new Intent(GirisActivity.this, SelectOgrenciActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        String okunmayanSayisiURL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/getUnreadCount?kisiId=" + kisiId + "&roleId=" + rolId;
                        NavigationMenuAsync navigationMenuAsync = new NavigationMenuAsync(GirisActivity.this, kullaniciAdi, sifre, this);
                        navigationMenuAsync.execute(okunmayanSayisiURL);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An answer that can't be read counts as a closed session, so the login form shows again.
            onSessionCheckTaskCompleted("denied");
        }
    }
}
