/*
 * Checks the home screen of a two-student parent after choosing the first student, and the five
 * message lists reached from the drawer. The home list is read as five blocks of six rows, each a
 * header followed by up to five messages. Taps on a header and on a message row are followed to
 * the screen each one opens.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.activity.SelectOgrenciActivity;
import com.quavetia.temas.fragment.HomeFragment;
import com.quavetia.temas.fragment.IletisimDetayFragment;
import com.quavetia.temas.fragment.IletisimFragment;

import org.junit.Test;

public class HomeTest extends ServerTestBase {

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.duyuruHomeTitle)).getText().toString();
    }

    @Test
    public void homeShowsFiveSectionsOfAtMostFiveRows() throws Exception {
        login("ayse", "ayse123", false);
        MainActivity main = chooseStudent(start(SelectOgrenciActivity.class, nextActivity()), 0);
        assertTrue(shown(main) instanceof HomeFragment);
        RecyclerView home = list(main, R.id.home_list);

        // 30 = 5 sections × (1 header + 5 rows), so every section is full here.
        assertEquals(30, home.getAdapter().getItemCount());
        String[] headers = {"Haberler", "Duyurular", "Mesajlar", "Bugün Raporu", "Ödevler"};
        for (int i = 0; i < headers.length; i++) {
            // The headers sit at rows 0, 6, 12, 18 and 24.
            assertEquals(headers[i], title(row(home, i * 6)));
        }
        // Six news items, the newest five shown; only Ali's messages and those for every student.
        assertEquals("Okul haberi 6", title(row(home, 1)));
        assertEquals("Okul haberi 2", title(row(home, 5)));
        assertEquals("Veli toplantısı", title(row(home, 7)));
        assertEquals("", title(row(home, 8)));
        assertEquals("Matematik ödevi", title(row(home, 25)));
        // Row 25 is the first homework row and row 19 the first daily report row; only the
        // homework row shows the attachment icon.
        assertEquals(View.VISIBLE, row(home, 25).findViewById(R.id.home_atttach).getVisibility());
        assertEquals(View.GONE, row(home, 19).findViewById(R.id.home_atttach).getVisibility());
        assertRecycledRowLooksRead(home, 2, 1, R.id.duyuruHomeTitle);

        row(home, 6).performClick();
        waitFor(() -> shown(main) instanceof IletisimFragment);
        assertEquals("Duyurular", main.getSupportActionBar().getTitle().toString());

        // After popping back to home, the list is looked up again from the view now shown.
        main.getSupportFragmentManager().popBackStackImmediate();
        row(list(main, R.id.home_list), 0).performClick();
        waitFor(() -> shown(main) instanceof IletisimFragment);
        assertRecycledRowLooksRead(list(main, R.id.iletisim_list), 1, 0, R.id.duyuruTitle);

        main.getSupportFragmentManager().popBackStackImmediate();
        // Row 13 is the first message under the header at row 12, so it opens the detail screen
        // rather than a list.
        row(list(main, R.id.home_list), 13).performClick();
        waitFor(() -> shown(main) instanceof IletisimDetayFragment);
    }

    @Test
    public void eachMessageListShowsItsKindWithUnreadRowsMarked() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        String[] titles = {"Haberler", "Duyurular", "Mesajlar", "Bugün Raporu", "Ödevler"};
        String[] subjects = {"Okul haberi", "Sınav takvimi", "Elif hakkında", "Bugün Raporu", "Fen ödevi"};
        // A subject shown in the primary colour counts as unread; the array gives the expected
        // state for each list in turn.
        boolean[] unread = {false, true, true, false, true};
        for (int i = 0; i < titles.length; i++) {
            DrawerTest.pick(main, DrawerTest.position(titles[i]));
            RecyclerView list = list(main, R.id.iletisim_list);
            assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
            assertEquals(1, list.getAdapter().getItemCount());
            TextView subject = row(list, 0).findViewById(R.id.duyuruTitle);
            assertEquals(subjects[i], subject.getText().toString());
            assertEquals(unread[i], subject.getCurrentTextColor() == main.getResources().getColor(R.color.primary));
        }
        // The last list shown is homework, and its single row shows the attachment indicator.
        assertNotEquals(View.GONE, row(list(main, R.id.iletisim_list), 0).findViewById(R.id.iletisim_attach).getVisibility());

        row(list(main, R.id.iletisim_list), 0).performClick();
        waitFor(() -> shown(main) instanceof IletisimDetayFragment);
        // The detail fragment receives the tapped message's id and the kind of list through its
        // arguments.
        assertEquals(17, shown(main).getArguments().getLong("iletisimKisiId"));
        assertEquals("odevList", shown(main).getArguments().getString("iletisimTipi"));
    }
}
