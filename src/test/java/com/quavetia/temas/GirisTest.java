/*
 * Exercises the login paths of GirisActivity against the test server. The cases are the form
 * itself, a parent of two students sent to the student choice, a parent of one student and a
 * teacher sent to the main screen, a refused password, and the remembered-login session check.
 * Each case asserts the next started activity, the toast, the values written to the temasUserPref
 * and TemasUserLogin preferences, and the titles in MainActivity.menuItems.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.quavetia.temas.activity.GirisActivity;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.activity.ResetPasswordActivity;
import com.quavetia.temas.activity.SelectOgrenciActivity;
import com.quavetia.temas.model.NavigationMenuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GirisTest extends ServerTestBase {

    /**
     * Mode 0 is Context.MODE_PRIVATE, the mode SharedPreferenceHelper opens these files with.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * Collects the titles in drawer order, so a test can check which items the logged-in role
     * gets.
     */
    private static List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        for (NavigationMenuModel item : MainActivity.menuItems) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void startShowsTheLoginForm() {
        GirisActivity giris = start(GirisActivity.class, null);
        assertEquals(View.VISIBLE, giris.findViewById(R.id.editText).getVisibility());
        assertTrue(giris.findViewById(R.id.giris_pass).isShown());
        assertTrue(giris.findViewById(R.id.beniHatirla).isShown());
        TextView reset = giris.findViewById(R.id.resetPassText);
        assertEquals("Şifremi Unuttum", reset.getText().toString());

        reset.performClick();
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parentOfTwoStudentsLogsInToTheStudentChoice() throws Exception {
        login("ayse", "ayse123", false);
        Intent next = nextActivity();

        assertEquals(SelectOgrenciActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ayse", prefs("TemasUserLogin").getString("kullaniciAdi", null));
        assertEquals(2, prefs("temasUserPref").getInt("toplamOgrenciSayisi", 0));
        assertEquals(101, prefs("temasUserPref").getLong("kisiId", 0));
        // The text null is the default here, so a missing key and a literal null string both fail.
        assertFalse(prefs("temasUserPref").getString("foto", "null").equals("null"));
        assertEquals("Giriş yapıldı !", ShadowToast.getTextOfLatestToast());
        // The stored login stays out of backups.
        assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
    }

    @Test
    public void passwordWithQuerySeparatorsAndSpacesLogsIn() throws Exception {
        // Index 1 of the server's users array is the account used below. The new password holds &,
        // +, a space and %, which carry meaning in a URL query string, and the login must still
        // succeed with it unchanged.
        server.getData().getJSONArray("users").getJSONObject(1).put("sifre", "a&b+c d%1");
        login("mehmet", "a&b+c d%1", false);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void parentOfOneStudentLogsInToTheMainScreen() throws Exception {
        login("mehmet", "mehmet123", false);
        Intent next = nextActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The only student is stored, so attendance asks for that student.
        assertEquals(3, prefs("temasUserPref").getInt("ogrenciId", 0));
        assertEquals("Elif", prefs("temasUserPref").getString("adi", ""));
        assertEquals(13, prefs("temasUserPref").getInt("sinifId", 0));
        assertTrue(menuTitles().contains("Devamsızlık"));
        assertTrue(menuTitles().contains("Galeri"));
        // A parent of one student gets no switch-student item, unlike the two-student account in
        // DrawerTest.
        assertFalse(menuTitles().contains("Öğrenci Değiştir"));
        assertEquals(3, badgeCount());
    }

    @Test
    public void teacherLogsInToTheMainScreenWithTheTeacherMenu() throws Exception {
        login("zeynep", "zeynep123", false);
        Intent next = nextActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs("temasUserPref").getBoolean("isAdmin", false));
        assertEquals("zeynep.demir@example.com", prefs("temasUserPref").getString("eposta", ""));
        // The teacher menu starts with the home item, ends with logout and has no attendance item.
        assertEquals("Ana Sayfa", menuTitles().get(0));
        assertEquals("Çıkış Yap", menuTitles().get(menuTitles().size() - 1));
        assertFalse(menuTitles().contains("Devamsızlık"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        GirisActivity giris = login("ayse", "yanlis", false);
        waitFor(() -> "Giriş başarısız !".equals(ShadowToast.getTextOfLatestToast()));
        // No next activity and an empty stored user name show that a refused login neither
        // navigates nor saves credentials.
        assertNull(shadowOf(giris).getNextStartedActivity());
        assertEquals("", prefs("TemasUserLogin").getString("kullaniciAdi", ""));
    }

    @Test
    public void rememberedUserWithAnOpenSessionGoesOnWithoutTheForm() throws Exception {
        // The last argument asks for the login to be remembered, so the next start of the login
        // screen checks the session instead of showing the form.
        login("mehmet", "mehmet123", true);
        nextActivity();

        GirisActivity again = start(GirisActivity.class, null);
        // A null editText means the form layout was never set, and the activity goes straight on
        // to the main screen.
        assertNull(again.findViewById(R.id.editText));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedUserWithAClosedOrDeniedSessionSeesTheFormAgain() throws Exception {
        login("mehmet", "mehmet123", true);
        nextActivity();
        server.reset(); // the server forgot the session

        start(GirisActivity.class, null);
        // The expired session restarts the login screen with a toast and clears the remembered
        // flag, so the next start shows the form.
        assertEquals(GirisActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("Oturum süreniz doldu, lütfen tekrar giriş yapınız !", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("TemasUserLogin").getBoolean("beniHatirla", true));

        login("mehmet", "mehmet123", true);
        nextActivity();
        JSONObject mehmet = server.getData().getJSONArray("users").getJSONObject(1);
        mehmet.put("sifre", "baskaSifre"); // changed elsewhere: the stored password is denied
        // Old toasts are cleared, so the expiry message checked below must come from this second
        // start.
        ShadowToast.reset();

        start(GirisActivity.class, null);
        assertEquals(GirisActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("Oturum süreniz doldu, lütfen tekrar giriş yapınız !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionCheckWithAnErrorPageOrNoAnswerShowsTheFormAgain() {
        GirisActivity giris = start(GirisActivity.class, null);
        // The callback is called directly, first with a non-JSON page and then with null, the
        // value JSONGet gives on a non-200 status or an I/O error; each must restart the login
        // screen.
        giris.onSessionCheckTaskCompleted("<html>Sunucu hatası</html>");
        assertEquals(GirisActivity.class.getName(), shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
        giris.onSessionCheckTaskCompleted(null);
        assertEquals(GirisActivity.class.getName(), shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
    }
}
