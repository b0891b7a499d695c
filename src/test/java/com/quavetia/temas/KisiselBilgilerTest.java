/*
 * Tests the personal info screen. After login it opens the screen from the drawer and checks the
 * name, mail and default photo. It then runs the password form through each local check and two
 * server round trips. change fills the three password fields and taps the button, and latestDialog
 * reads the message that step leaves. The final logout step expects two activity starts, both for
 * the login screen.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.activity.GirisActivity;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.fragment.KisiselBilgilerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class KisiselBilgilerTest extends ServerTestBase {

    private static String latestDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The fields are filled first and the tap comes last, so each call submits exactly the given
     * triple.
     */
    private static void change(View page, String current, String next, String again) {
        ((EditText) page.findViewById(R.id.currentPass)).setText(current);
        ((EditText) page.findViewById(R.id.newPass)).setText(next);
        ((EditText) page.findViewById(R.id.newPassAgain)).setText(again);
        page.findViewById(R.id.passButton).performClick();
    }

    @Test
    public void personalInfoShowsTheProfileAndChecksAndChangesThePassword() throws Exception {
        MainActivity main = mainScreen("zeynep", "zeynep123");
        DrawerTest.pick(main, DrawerTest.position("Kişisel Bilgiler"));
        waitFor(() -> shown(main) instanceof KisiselBilgilerFragment && shown(main).getView() != null);
        View page = shown(main).getView();
        assertEquals("Zeynep Demir", ((TextView) page.findViewById(R.id.adi)).getText().toString());
        assertEquals("zeynep.demir@example.com", ((TextView) page.findViewById(R.id.mail)).getText().toString());
        assertEquals(R.drawable.ic_profile,
                shadowOf(((ImageView) page.findViewById(R.id.kisisel_bilgiler_foto)).getDrawable()).getCreatedFromResId());

        // The local checks run in a fixed order: empty current, empty new, empty repeat, then
        // mismatch. Each call fills just enough to pass the earlier checks, so the dialog shows
        // the next check that fails.
        change(page, "", "", "");
        assertEquals("Lütfen eski şifreyi giriniz !", latestDialog());
        change(page, "zeynep123", "", "");
        assertEquals("Lütfen yeni bir şifre giriniz !", latestDialog());
        change(page, "zeynep123", "yeni1", "");
        assertEquals("Lütfen yeni şifreyi tekrar giriniz !", latestDialog());
        change(page, "zeynep123", "yeni1", "yeni2");
        assertEquals("Yeni şifreler eşleşmiyor !", latestDialog());

        // A wrong current password passes every local check and reaches the server, which refuses
        // it. The stored password of users[2] must stay as it was.
        change(page, "yanlis", "yeni1", "yeni1");
        waitFor(() -> latestDialog().startsWith("Şifre değiştirilemedi"));
        assertEquals("zeynep123", server.getData().getJSONArray("users").getJSONObject(2).getString("sifre"));

        change(page, "zeynep123", "yeni1", "yeni1");
        waitFor(() -> "Şifre değiştirildi ! Lütfen yeniden giriş yapınız.".equals(latestDialog()));
        assertEquals("yeni1", server.getData().getJSONArray("users").getJSONObject(2).getString("sifre"));

        // The neutral button of the success dialog logs out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "Çıkış yapıldı...".equals(ShadowToast.getTextOfLatestToast()));
        // This first start of the login screen follows the tap itself.
        assertEquals(GirisActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Then the server's answer to the logout call opens the login form.
        assertEquals(GirisActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
