/*
 * Lists search results with one row layout per result, showing the title, an optional Turkish
 * short date, unread styling and an attachment icon. Tapping a result opens the detail screen for
 * its person id, with the label "Arama Sonuçları" under "iletisimTipi". The detail screen replaces
 * the main container and adds a back stack entry, so back returns to the results.
 */
package com.quavetia.temas.adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.fragment.IletisimDetayFragment;
import com.quavetia.temas.model.IletisimModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchItemHolder> {

    /**
     * Held by reference; the adapter reads it by position on every bind and on every tap.
     */
    private List<IletisimModel> iletisimList;

    public SearchAdapter(List<IletisimModel> iletisimList) {
        this.iletisimList = iletisimList;
    }

    public static class SearchItemHolder extends RecyclerView.ViewHolder {
        TextView searchTitleT;
        TextView searchTarihT;
        ImageView searchAttachI;
        ImageView searchCalendarI;

        public SearchItemHolder(View itemView) {
            super(itemView);
            searchTitleT = itemView.findViewById(R.id.search_title);
            searchTarihT = itemView.findViewById(R.id.search_tarih);
            searchAttachI = itemView.findViewById(R.id.search_atttach);
            searchCalendarI = itemView.findViewById(R.id.search_calendar_image);
        }
    }

    @Override
    public SearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);

        return new SearchItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchItemHolder holder, final int position) {
        String title = iletisimList.get(position).getKonu();
        // Milliseconds, as java.util.Date expects; a value of 0 or below hides both the date and
        // the calendar icon.
        long tarih = iletisimList.get(position).getGonderimTarihi();

        // Both branches set visibility so a recycled row does not keep an earlier row's date.
        // Example: a time on the fifth of March shows "05 Mar", formatted in the device's time
        // zone.
        if (tarih > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM", new Locale("tr"));
            Date date = new Date(tarih);
            String dateString = formatter.format(date);
            holder.searchTarihT.setText(dateString);
            holder.searchTarihT.setVisibility(View.VISIBLE);
            holder.searchCalendarI.setVisibility(View.VISIBLE);
        } else {
            holder.searchTarihT.setVisibility(View.GONE);
            holder.searchCalendarI.setVisibility(View.GONE);
        }

        boolean okunmaDurumuTipiId = iletisimList.get(position).isOkunmaDurumTipiId();
        int eklentiId = iletisimList.get(position).getEklentiId();

        holder.searchTitleT.setText(title);

        // A false read flag marks the result as unread, shown as a bold title in the primary
        // color. A read result gets the plain style back, with the date's color, as a recycled
        // holder may still show an unread one.
        if (!okunmaDurumuTipiId) {
            holder.searchTitleT.setTypeface(null, Typeface.BOLD);
            holder.searchTitleT.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.primary));
        } else {
            holder.searchTitleT.setTypeface(null, Typeface.NORMAL);
            holder.searchTitleT.setTextColor(holder.searchTarihT.getTextColors());
        }

        // Only a negative attachment id hides the icon; 0 and positive ids show it.
        if (eklentiId < 0) holder.searchAttachI.setVisibility(View.GONE);
        else holder.searchAttachI.setVisibility(View.VISIBLE);

        // Set again on every bind, replacing the listener of a recycled holder; it reads the item
        // at the position captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment iletisimFragment = new IletisimDetayFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("iletisimKisiId", iletisimList.get(position).getIletisimKisiId());
                bundle.putString("iletisimTipi", "Arama Sonuçları");
                iletisimFragment.setArguments(bundle);
                FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, iletisimFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return iletisimList.size();
    }
}
