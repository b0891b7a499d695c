/*
 * Keeps one user's login state in the "TemasUserLogin" preference file: name, password,
 * remember-me flag and admin flag. createLoginSession writes all four in one commit, while
 * getUserDetails, isCheckedBeniHatirla and isAdmin read them back, falling back to empty strings
 * or false when nothing is stored. logoutUser wipes the file, opens GirisActivity in a fresh task
 * and finishes the MainActivity instance.
 */
package com.quavetia.temas.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.quavetia.temas.activity.GirisActivity;
import com.quavetia.temas.activity.MainActivity;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SessionManager {

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preference file is readable only by this app.
     */
    private int PRIVATE_MODE = 0;

    public static final String TEMAS_USER_LOGIN = "TemasUserLogin";

    public static final String SESSION_USERNAME = "kullaniciAdi";
    public static final String SESSION_PASS = "sifre";
    public static final String SESSION_BENI_HATIRLA_STATUS = "beniHatirla";
    public static final String SESSION_IS_ADMIN = "isAdmin";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(TEMAS_USER_LOGIN, PRIVATE_MODE);
        // One editor is shared by both write methods; its changes stay pending until commit is
        // called.
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String kullaniciAdi, String sifre, Boolean beniHatirla, Boolean isAdmin) {
        // Arguments must be non-null: trim on a null string and unboxing a null Boolean both throw
        // NullPointerException.
        editor.putString(SESSION_USERNAME, kullaniciAdi.trim());
        editor.putString(SESSION_PASS, sifre.trim());
        editor.putBoolean(SESSION_BENI_HATIRLA_STATUS, beniHatirla);
        editor.putBoolean(SESSION_IS_ADMIN, isAdmin);
        // commit writes synchronously, so a getter called right after sees the new values.
        editor.commit();
    }

    /**
     * Get stored kullaniciAdi and sifre
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // User username
        user.put(SESSION_USERNAME, pref.getString(SESSION_USERNAME, ""));

        // User sifre
        user.put(SESSION_PASS, pref.getString(SESSION_PASS, ""));
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear drops every key in the file, not only the four session keys.
        editor.commit();

        // After logout redirect user to GirisActivity
        Intent i = new Intent(_context, GirisActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Starting GirisActivity
        Toast.makeText(_context, "Çıkış yapıldı...", Toast.LENGTH_LONG).show();
        ShortcutBadger.applyCount(_context, 0);
        _context.startActivity(i);
        // The flags clear the task, and this also finishes the MainActivity reached through its
        // static getInstance.
        MainActivity.getInstance().finish();
    }

    /**
     * Get stored session data
     */
    public boolean isCheckedBeniHatirla() {
        // return remember-me status
        return pref.getBoolean(SESSION_BENI_HATIRLA_STATUS, false);
    }

    public boolean isAdmin() {
        return pref.getBoolean(SESSION_IS_ADMIN, false);
    }
}
