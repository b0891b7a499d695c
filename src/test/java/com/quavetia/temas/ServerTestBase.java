package com.quavetia.temas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quavetia.temas.activity.GirisActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/** Starts the stand-in school server on this machine and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static SchoolServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new SchoolServer(new File("stubs/server"), 0);
            System.setProperty("temas.server", "http://127.0.0.1:" + server.getPort());
        } else {
            server.reset();
        }
    }

    /** Lets the main looper run until the condition holds, while the async tasks talk to the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The activity that the app starts next, once it has asked for one. */
    protected static Intent nextActivity() throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the real login form and taps the button. */
    protected static GirisActivity login(String kullaniciAdi, String sifre, boolean beniHatirla) {
        GirisActivity giris = start(GirisActivity.class, null);
        ((EditText) giris.findViewById(R.id.editText)).setText(kullaniciAdi);
        ((EditText) giris.findViewById(R.id.giris_pass)).setText(sifre);
        ((CheckBox) giris.findViewById(R.id.beniHatirla)).setChecked(beniHatirla);
        ((Button) giris.findViewById(R.id.button)).performClick();
        return giris;
    }
}
