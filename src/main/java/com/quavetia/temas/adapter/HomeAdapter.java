/*
 * Feeds the home screen list from one list of communication items, where each item is either a
 * section header or a content row, chosen by its isHeader flag through getItemViewType.
 * onCreateViewHolder inflates a layout for each type and onBindViewHolder fills it. Headers get
 * their topic text and a matching icon. Content rows get a title, an optional Turkish short date,
 * unread styling and an attachment marker. Each bound row also gets a click listener that swaps
 * the fragment in the main container: a header opens the list screen for its topic, and a content
 * row opens the detail screen for that item.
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
import com.quavetia.temas.fragment.IletisimFragment;
import com.quavetia.temas.model.IletisimModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list held by reference, with header and content items mixed together; each adapter
     * position is the same index in this list.
     */
    private List<IletisimModel> iletisimList;
    /**
     * View type values returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    public HomeAdapter(List<IletisimModel> iletisimList) {
        this.iletisimList = iletisimList;
    }

    /**
     * Holder for content rows; the date text and calendar icon are shown or hidden together, and
     * the attachment icon depends on the item's attachment id.
     */
    public static class HomeContentItemHolder extends RecyclerView.ViewHolder {
        TextView titleT;
        ImageView image;
        TextView tarih;
        ImageView calendarImage;
        ImageView attach;

        public HomeContentItemHolder(View itemView) {
            super(itemView);
            titleT = itemView.findViewById(R.id.duyuruHomeTitle);
            image = itemView.findViewById(R.id.logo_duyuru);
            tarih = itemView.findViewById(R.id.home_tarih);
            calendarImage = itemView.findViewById(R.id.home_calendar_image);
            attach = itemView.findViewById(R.id.home_atttach);
        }
    }

    /**
     * Holder for header rows, which show only the topic text and the topic icon.
     */
    public static class HomeHeaderItemHolder extends RecyclerView.ViewHolder {
        TextView titleT;
        ImageView image;

        public HomeHeaderItemHolder(View itemView) {
            super(itemView);
            titleT = itemView.findViewById(R.id.duyuruHomeTitle);
            image = itemView.findViewById(R.id.duyuruHeaderIcon);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only yields the two values below, so holder is always assigned before it
        // is returned.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iletisim_home_header, parent, false);
                holder = new HomeHeaderItemHolder(view);
                break;
            case VIEW_TYPE_CONTENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iletisim_home_item, parent, false);
                holder = new HomeContentItemHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is taken from the item again, so the cast below matches the holder that
        // onCreateViewHolder built for this type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                HomeHeaderItemHolder headerItemHolder = (HomeHeaderItemHolder) holder;

                headerItemHolder.titleT.setText(iletisimList.get(position).getKonu());
                // Stays 0 when the topic matches none of the five strings below; the match is
                // exact and case sensitive, so "haberler" in lower case keeps 0.
                int menuImageSource = 0;

                switch (iletisimList.get(position).getKonu()) {
                    case "Haberler":
                        menuImageSource = R.drawable.news_rgb;
                        break;
                    case "Duyurular":
                        menuImageSource = R.drawable.bell_rgb;
                        break;
                    case "Mesajlar":
                        menuImageSource = R.drawable.message_rgb;
                        break;
                    case "Bugün Raporu":
                        menuImageSource = R.drawable.bugun_raporu_rgb;
                        break;
                    case "Ödevler":
                        menuImageSource = R.drawable.assignment_rgb;
                        break;
                }
                headerItemHolder.image.setImageResource(menuImageSource);

                break;
            case VIEW_TYPE_CONTENT:
                HomeContentItemHolder contentItemHolder = (HomeContentItemHolder) holder;

                String title = iletisimList.get(position).getKonu();
                boolean okunmaDurumuTipiId = iletisimList.get(position).isOkunmaDurumTipiId();
                int eklentiId = iletisimList.get(position).getEklentiId();
                // Send time in milliseconds, as java.util.Date expects; a value of 0 or below
                // hides both the date and the calendar icon.
                long tarih = iletisimList.get(position).getGonderimTarihi();

                // Both branches set visibility, because a recycled holder may still show an
                // earlier row's date. Example: a time on the fifth of March formats as "05 Mar"
                // with the Turkish locale, in the device's time zone.
                if (tarih > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM", new Locale("tr"));
                    Date date = new Date(tarih);
                    String dateString = formatter.format(date);
                    contentItemHolder.tarih.setText(dateString);
                    contentItemHolder.tarih.setVisibility(View.VISIBLE);
                    contentItemHolder.calendarImage.setVisibility(View.VISIBLE);
                }
                else {
                    contentItemHolder.tarih.setVisibility(View.GONE);
                    contentItemHolder.calendarImage.setVisibility(View.GONE);
                }

                contentItemHolder.titleT.setText(title);

                // A false read flag marks the row as unread, shown as a bold title in the primary
                // color. A read row gets the plain style back, with the date's color, as a recycled
                // holder may still show an unread one.
                if (!okunmaDurumuTipiId) {
                    contentItemHolder.titleT.setTypeface(null, Typeface.BOLD);
                    contentItemHolder.titleT.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.primary));
                } else {
                    contentItemHolder.titleT.setTypeface(null, Typeface.NORMAL);
                    contentItemHolder.titleT.setTextColor(contentItemHolder.tarih.getTextColors());
                }

                // Only a negative attachment id hides the icon; 0 and positive ids show it.
                if (eklentiId < 0) contentItemHolder.attach.setVisibility(View.GONE);
                else contentItemHolder.attach.setVisibility(View.VISIBLE);

                break;
        }


        // A new listener replaces the old one on every bind, and it reads the item at the position
        // captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment iletisimFragment = null;
                IletisimModel model = iletisimList.get(position);
                Bundle bundle = new Bundle();
                // Header rows open the topic list screen, and content rows open the detail screen.
                switch (getItemViewType(position)) {
                    case VIEW_TYPE_HEADER:
                        iletisimFragment = new IletisimFragment();
                        // Each of the five known topics maps to a list key passed under
                        // "iletisimTipi", e.g. "Duyurular" to "duyuruList", and sets the matching
                        // action bar title before the transaction below runs.
                        switch (model.getKonu()) {
                            case "Haberler":
                                bundle.putString("iletisimTipi", "haberList");
                                iletisimFragment.setArguments(bundle);
                                MainActivity.getInstance().getSupportActionBar().setTitle(R.string.title_haberler);
                                break;
                            case "Duyurular":
                                bundle.putString("iletisimTipi", "duyuruList");
                                iletisimFragment.setArguments(bundle);
                                MainActivity.getInstance().getSupportActionBar().setTitle(R.string.title_duyurular);
                                break;
                            case "Mesajlar":
                                bundle.putString("iletisimTipi", "mesajList");
                                iletisimFragment.setArguments(bundle);
                                MainActivity.getInstance().getSupportActionBar().setTitle(R.string.title_mesajlar);
                                break;
                            case "Bugün Raporu":
                                bundle.putString("iletisimTipi", "bugunRaporuList");
                                iletisimFragment.setArguments(bundle);
                                MainActivity.getInstance().getSupportActionBar().setTitle(R.string.title_bugun_raporu);
                                break;
                            case "Ödevler":
                                bundle.putString("iletisimTipi", "odevList");
                                iletisimFragment.setArguments(bundle);
                                MainActivity.getInstance().getSupportActionBar().setTitle(R.string.title_odevler);
                                break;
                        }
                        break;

                    case VIEW_TYPE_CONTENT:
                        // The detail screen is built only when both the creator id and the person
                        // id are positive; it gets the item's person id and the label "Ana Sayfa".
                        if (model.getOlusturanKullaniciId() > 0 && model.getIletisimKisiId() > 0) {
                            iletisimFragment = new IletisimDetayFragment();
                            bundle.putLong("iletisimKisiId", iletisimList.get(position).getIletisimKisiId());
                            bundle.putString("iletisimTipi", "Ana Sayfa");
                            iletisimFragment.setArguments(bundle);
                        }

                        break;
                }

                // Same test as above, so a content row that fails it leaves iletisimFragment null,
                // skips the transaction, and the click does nothing; header rows always go
                // through.
                if (model.isHeader() || (model.getOlusturanKullaniciId() > 0 && model.getIletisimKisiId() > 0)) {
                    FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace swaps out whatever is in the main container, and addToBackStack lets
                    // the back button return to the home list.
                    fragmentTransaction.replace(R.id.container_body, iletisimFragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Header items give type 0 and all other items give 1, so the header items placed in the
        // list are what split it into sections.
        return iletisimList.get(position).isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return iletisimList.size();
    }
}
