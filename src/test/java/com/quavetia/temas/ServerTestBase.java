package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.temas.activity.GirisActivity;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.activity.SelectOgrenciActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import schoolserver.SchoolServer;

/** Starts the stand-in school server on this machine and points the app at it; a phone tall enough for the whole drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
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
        // A launcher that takes badge counts, as a phone's home screen does.
        ResolveInfo badgeReceiver = new ResolveInfo();
        badgeReceiver.activityInfo = new ActivityInfo();
        badgeReceiver.activityInfo.packageName = "launcher";
        badgeReceiver.activityInfo.name = "launcher.BadgeReceiver";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(BADGE_ACTION), badgeReceiver);
    }

    private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    /** The count of the latest badge update that the app sent to the launcher, or -1. */
    protected static int badgeCount() {
        int count = -1;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BADGE_ACTION.equals(intent.getAction())) {
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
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

    /** Logs in a user who needs no student choice and opens the main screen that the app asks for. */
    protected static MainActivity mainScreen(String kullaniciAdi, String sifre) throws InterruptedException {
        login(kullaniciAdi, sifre, false);
        return start(MainActivity.class, nextActivity());
    }

    /** Picks a student in the real student choice and opens the main screen that the app asks for. */
    protected static MainActivity chooseStudent(SelectOgrenciActivity select, int position) throws InterruptedException {
        ListView list = select.findViewById(R.id.selectOgrenciList);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return start(MainActivity.class, nextActivity());
    }

    /** The screen that MainActivity shows now. */
    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits for the list of the shown screen to get its rows. */
    protected static RecyclerView list(MainActivity main, int id) throws InterruptedException {
        waitFor(() -> shown(main) != null && shown(main).getView() != null
                && ((RecyclerView) shown(main).getView().findViewById(id)).getAdapter() != null);
        return shown(main).getView().findViewById(id);
    }

    /** A row of a list as its adapter binds it, tappable whether or not it is on the screen; with several
     *  positions one holder is bound to each in turn, as scrolling recycles it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** A holder that showed the unread row at unread and is recycled for the read row at read shows it as a fresh one does. */
    protected static void assertRecycledRowLooksRead(RecyclerView list, int unread, int read, int titleId) {
        TextView fresh = row(list, read).findViewById(titleId);
        TextView recycled = row(list, unread, read).findViewById(titleId);
        assertEquals(list.getResources().getColor(R.color.primary), ((TextView) row(list, unread).findViewById(titleId)).getCurrentTextColor());
        assertEquals(fresh.getCurrentTextColor(), recycled.getCurrentTextColor());
        assertFalse(recycled.getTypeface() != null && recycled.getTypeface().isBold());
    }
}
