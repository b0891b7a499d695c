/*
 * Checks that the password reset screen shows a distinct toast for each of three server answers,
 * using one user name for each case.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.quavetia.temas.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordTest extends ServerTestBase {

    private static void ask(ResetPasswordActivity activity, String kullaniciAdi, String toast) throws Exception {
        ((EditText) activity.findViewById(R.id.kullaniciAdiEditText)).setText(kullaniciAdi);
        // Clearing the toasts first makes waitFor wait for this request's toast rather than
        // finding the previous one.
        ShadowToast.reset();
        activity.findViewById(R.id.resetPassButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachAnswerOfTheServerGetsItsToast() throws Exception {
        ResetPasswordActivity activity = start(ResetPasswordActivity.class, null);
        ask(activity, "ayse", "Şifre mail adresinize gönderildi !");
        ask(activity, "hasan", "Kişiye ait mail adresi bulunamadı !");
        ask(activity, "kimse", "Kişi bulunamadı !");
    }
}
