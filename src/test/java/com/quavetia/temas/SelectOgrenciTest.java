/*
 * Tests the student choice screen for a user with two students. It checks each row's texts and
 * images, and that a pick stores the student's ids in shared preferences and opens the main
 * screen. It then checks that when the server refuses the stored password, a pick starts nothing.
 * A later start of the screen with the same intent leaves the list without an adapter.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.activity.SelectOgrenciActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SelectOgrenciTest extends ServerTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource the logo drawable was created from, so rows are compared by resource id
     * rather than by pixels.
     */
    private static int logo(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.selectOgrenciOkulLogo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsTheStudentsAndAPickOpensTheMainScreenForThatStudent() throws Exception {
        login("ayse", "ayse123", false);
        SelectOgrenciActivity select = start(SelectOgrenciActivity.class, nextActivity());
        ListView list = select.findViewById(R.id.selectOgrenciList);
        // The adapter is set only after the server reply, so the list is waited on before its rows
        // are read.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // Calling getView with a null convert view builds a fresh row for that position without it
        // being on screen.
        View ali = list.getAdapter().getView(0, null, list);
        assertEquals("Ali Yılmaz", text(ali, R.id.selectOgrenciAdi));
        assertEquals("5/A Şubesi", text(ali, R.id.selectOgrenciSinif));
        assertEquals("Tema Koleji", text(ali, R.id.selectOgrenciOkul));
        // Subtracting eight months maps September through December to the current year and January
        // through August to the year before. So in March of year Y the label reads (Y-1)-Y.
        int schoolYear = LocalDate.now().minusMonths(8).getYear(); // school years start in September
        assertEquals(schoolYear + "-" + (schoolYear + 1), text(ali, R.id.selectOgrenciYil));
        assertEquals(R.mipmap.tema_rgb, logo(ali));
        assertNotNull(((ImageView) ali.findViewById(R.id.selectOgrenciFoto)).getDrawable());
        assertEquals(R.mipmap.akapedya_rgb, logo(list.getAdapter().getView(1, null, list)));

        MainActivity main = chooseStudent(select, 1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("temasUserPref", 0);
        // The second argument is only the default, so a missing key gives 0 and fails these checks
        // too.
        assertEquals(2, prefs.getInt("ogrenciId", 0));
        assertEquals(22, prefs.getInt("sinifId", 0));
        assertEquals("Veli", prefs.getString("adi", ""));
        assertEquals("Veli Yılmaz", main.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void studentChoiceOutlivesAnEmptySchoolNumberAndARefusedPassword() throws Exception {
        // An empty school number for the first student must not keep the list from showing both
        // rows.
        server.getData().getJSONArray("ogrenciler").getJSONObject(0).put("ogrenciOkulNo", "");
        login("ayse", "ayse123", false);
        Intent choice = nextActivity();
        SelectOgrenciActivity select = start(SelectOgrenciActivity.class, choice);
        ListView list = select.findViewById(R.id.selectOgrenciList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // The password changed elsewhere, so the server refuses the stored one.
        server.getData().getJSONArray("users").getJSONObject(0).put("sifre", "baskaSifre");
        // The pick fails because of the changed password. The latest dialog closes, and no
        // activity is started.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(select).getNextStartedActivity());

        // A new start with the same intent must not show the list again; its adapter stays null
        // once the dialog closes.
        SelectOgrenciActivity again = start(SelectOgrenciActivity.class, choice);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) again.findViewById(R.id.selectOgrenciList)).getAdapter());
    }
}
