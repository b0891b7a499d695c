/*
 * Checks the navigation drawer end to end: the profile header and row counters, choosing a menu
 * row, switching student and logging out. Rows are tapped with synthetic touch events, so each
 * choice passes through FragmentDrawer's touch listener and gesture detector, just as a finger's
 * would.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.activity.GirisActivity;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.activity.SelectOgrenciActivity;
import com.quavetia.temas.fragment.IletisimFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends ServerTestBase {

    private static View row(MainActivity main, int position) throws InterruptedException {
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        // RecyclerView binds rows lazily, so the holder for a position may not exist until layout
        // has run.
        waitFor(() -> drawer.findViewHolderForAdapterPosition(position) != null);
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of the drawer as a finger would. */
    static void pick(MainActivity main, int position) throws InterruptedException {
        View row = row(main, position);
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        long now = SystemClock.uptimeMillis();
        // The touch point is 10 px inside the row's left edge and halfway down it, so
        // findChildViewUnder resolves to this row.
        float x = row.getLeft() + 10;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up share one down time and are 50 ms apart, short enough for GestureDetector to
        // report a single tap up on the up event.
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    static int position(String title) {
        for (int i = 0; i < MainActivity.menuItems.size(); i++) {
            if (MainActivity.menuItems.get(i).getTitle().equals(title)) {
                // The index is shifted by one because adapter position 0 is the profile header.
                return i + 1;
            }
        }
        // An unknown title fails with the title as the message, for example when the logged-in
        // role has no such item.
        throw new AssertionError(title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsTheProfileAndTheServersItemsAndAPickOpensItsScreen() throws Exception {
        MainActivity main = mainScreen("zeynep", "zeynep123");

        View header = row(main, 0);
        assertEquals("Zeynep Demir", text(header, R.id.nav_name));
        assertEquals("zeynep.demir@example.com", text(header, R.id.nav_email));
        // The header image is expected to be created from the ic_profile drawable, which
        // Robolectric's shadow records.
        assertEquals(R.drawable.ic_profile,
                shadowOf(((ImageView) header.findViewById(R.id.nav_circle_view)).getDrawable()).getCreatedFromResId());

        View haberler = row(main, position("Haberler"));
        assertEquals("Haberler", text(haberler, R.id.title));
        // A row with a counter shows the number, while a row without one hides the counter view.
        assertEquals("1", text(haberler, R.id.counter));
        assertEquals(View.GONE, row(main, position("Duyurular")).findViewById(R.id.counter).getVisibility());
        assertEquals(2, badgeCount());

        pick(main, position("Haberler"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof IletisimFragment);
        assertEquals("Haberler", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void switchStudentGoesBackToTheStudentChoice() throws Exception {
        // This account has two students, so login leads to the student choice and the drawer
        // offers the switch item.
        login("ayse", "ayse123", false);
        MainActivity main = chooseStudent(start(SelectOgrenciActivity.class, nextActivity()), 0);

        pick(main, position("Öğrenci Değiştir"));
        assertEquals(SelectOgrenciActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheStoredLoginAndShowsTheLoginForm() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");

        pick(main, position("Çıkış Yap"));
        assertEquals(GirisActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("Çıkış yapıldı...", ShadowToast.getTextOfLatestToast());
        // The user name is read straight from the TemasUserLogin preferences to prove that logout
        // emptied it.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("TemasUserLogin", 0).getString("kullaniciAdi", ""));
        assertTrue(main.isFinishing());
        assertEquals(0, badgeCount());
    }
}
