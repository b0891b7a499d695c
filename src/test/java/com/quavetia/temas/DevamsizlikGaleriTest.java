/*
 * Drives the attendance and gallery screens of a logged-in account against the test server and
 * checks what they display. The gallery test goes three levels deep: the event list, the photo
 * grid of the tapped event filled by GaleriDetayAdapter, and the single-photo screen opened from a
 * grid cell.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.fragment.GaleriDetayFragment;
import com.quavetia.temas.fragment.GaleriDetaySingleImageFragment;

import org.junit.Test;

public class DevamsizlikGaleriTest extends ServerTestBase {

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void attendanceListsAbsencesAndLateArrivalsColouredByKind() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        // DrawerTest.position adds one for the header row, matching the adapter position that
        // FragmentDrawer reports.
        DrawerTest.pick(main, DrawerTest.position("Devamsızlık"));
        RecyclerView list = list(main, R.id.devamsizlik_list);

        assertEquals(2, list.getAdapter().getItemCount());
        // The late-arrival row comes first and is coloured differently from the absence row; the
        // colour is checked on the type label here and on the date further down.
        View late = row(list, 0);
        assertEquals("GEÇ GELDİ", text(late, R.id.devamsizlik_tipi).getText().toString());
        assertEquals("05 Aralık 2026", text(late, R.id.devamsizlik_tarihi).getText().toString());
        assertEquals("Trafik", text(late, R.id.devamsizlik_aciklama).getText().toString());
        assertEquals(Color.parseColor("#FF4500"), text(late, R.id.devamsizlik_tipi).getCurrentTextColor());
        View absent = row(list, 1);
        assertEquals("GELMEDİ", text(absent, R.id.devamsizlik_tipi).getText().toString());
        assertEquals(Color.parseColor("#CD0000"), text(absent, R.id.devamsizlik_tarihi).getCurrentTextColor());
    }

    @Test
    public void galleryShowsTheEventsThenAnEventsPhotosThenOnePhoto() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        DrawerTest.pick(main, DrawerTest.position("Galeri"));
        RecyclerView events = list(main, R.id.galeri_list);

        assertEquals(1, events.getAdapter().getItemCount());
        View event = row(events, 0);
        assertEquals("Bilim Şenliği", text(event, R.id.etkinlik_adi).getText().toString());
        assertEquals("Spor Salonu", text(event, R.id.etkinlik_yeri).getText().toString());
        // Only the month and year are fixed; the day part of the date is not checked.
        assertTrue(text(event, R.id.etkinlik_tarihi).getText().toString().endsWith("Aralık 2026"));

        event.performClick();
        // Waiting on the cell count as well as the fragment type keeps the test from reading an
        // empty grid.
        waitFor(() -> shown(main) instanceof GaleriDetayFragment && shown(main).getView() != null
                && ((GridView) shown(main).getView().findViewById(R.id.galeri_grid_view)).getAdapter().getCount() == 2);
        GridView grid = shown(main).getView().findViewById(R.id.galeri_grid_view);
        // With a null convertView the adapter inflates a fresh cell, so the assertions see only
        // the binding for position 1.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Görüntü 2", text(cell, R.id.galeri_detay_title).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.galeri_detay_image)).getDrawable()).getBitmap());

        // Position and id are both 1, so the single-photo screen must show the second photo's
        // title and bitmap.
        grid.performItemClick(cell, 1, 1);
        waitFor(() -> shown(main) instanceof GaleriDetaySingleImageFragment && shown(main).getView() != null);
        View photo = shown(main).getView();
        assertEquals("Görüntü 2", text(photo, R.id.galeri_detay_singe_title).getText().toString());
        // Checking the bitmap width shows that the screen holds a decoded picture, not just an
        // ImageView.
        assertEquals(32, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.galeri_detay_single_image)).getDrawable())
                .getBitmap().getWidth());
    }
}
