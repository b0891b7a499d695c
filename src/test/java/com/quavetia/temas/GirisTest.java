package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quavetia.temas.activity.GirisActivity;

import org.junit.Test;

public class GirisTest extends ServerTestBase {

    @Test
    public void startShowsTheLoginForm() {
        GirisActivity giris = start(GirisActivity.class, null);
        assertEquals(View.VISIBLE, giris.findViewById(R.id.editText).getVisibility());
        assertTrue(giris.findViewById(R.id.giris_pass).isShown());
        assertTrue(giris.findViewById(R.id.beniHatirla).isShown());
        assertEquals("Şifremi Unuttum", ((TextView) giris.findViewById(R.id.resetPassText)).getText().toString());
    }
}
