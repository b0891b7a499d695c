/*
 * Tests the toolbar search. It submits queries through the SearchView, waits for the results
 * screen and checks its title and rows. It also checks that tapping a row opens the detail for
 * that message's id, and that a holder recycled from an unread row to a read one loses the unread
 * style.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.fragment.IletisimDetayFragment;
import com.quavetia.temas.fragment.SearchFragment;

import org.junit.Test;

public class SearchTest extends ServerTestBase {

    @Test
    public void toolbarSearchListsTheMatchesAndARowOpensItsMessage() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar menu is populated after start, so the search item is waited for before use.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // The uppercase query still finds a lower-case title, so matching ignores case.
        search.setQuery("ÖDEV", true);
        waitFor(() -> shown(main) instanceof SearchFragment);
        RecyclerView results = list(main, R.id.search_list);
        assertEquals("Arama Sonuçları", main.getSupportActionBar().getTitle().toString());
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Fen ödevi", ((TextView) row(results, 0).findViewById(R.id.search_title)).getText().toString());
        assertEquals("Elif hakkında", ((TextView) row(results, 1).findViewById(R.id.search_title)).getText().toString());

        row(results, 1).performClick();
        waitFor(() -> shown(main) instanceof IletisimDetayFragment);
        assertEquals(15, shown(main).getArguments().getLong("iletisimKisiId"));

        search.setQuery("rapor", true);
        waitFor(() -> shown(main) instanceof SearchFragment);
        // Position 0 of these results must be unread and position 1 read for the recycling check
        // to mean anything.
        assertRecycledRowLooksRead(list(main, R.id.search_list), 0, 1, R.id.search_title);
    }
}
