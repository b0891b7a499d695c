/*
 * Shows a list of communication items of one kind in a single row layout and opens the detail
 * screen for a row when it is tapped. The kind string given to the constructor is not used for
 * display; it is only passed on to the detail screen along with the tapped item's person id.
 * onBindViewHolder fills in the sender, title, content and a Turkish short date, styles unread
 * rows and sets the attachment icon. It then attaches the click listener that runs the fragment
 * transaction.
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

public class IletisimAdapter extends RecyclerView.Adapter<IletisimAdapter.IletisimHolder> {
    private List<IletisimModel> iletisimList;
    /**
     * Label forwarded unchanged under "iletisimTipi" to every detail screen this adapter opens.
     */
    private String iletisimTipi;

    public IletisimAdapter(List<IletisimModel> iletisimList, String iletisimTipi) {
        this.iletisimList = iletisimList;
        this.iletisimTipi = iletisimTipi;
    }

    public static class IletisimHolder extends RecyclerView.ViewHolder {
        TextView titleT;
        TextView contentT;
        TextView senderT;
        TextView dateT;
        ImageView eklentiI;

        public IletisimHolder(View itemView) {
            super(itemView);
            titleT = itemView.findViewById(R.id.duyuruTitle);
            contentT = itemView.findViewById(R.id.duyuruContent);
            senderT = itemView.findViewById(R.id.sender);
            dateT = itemView.findViewById(R.id.duyuruDate);
            eklentiI = itemView.findViewById(R.id.iletisim_attach);
        }
    }

    @Override
    public IletisimHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use one layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iletisim_item, parent, false);

        return new IletisimHolder(view);
    }

    @Override
    public void onBindViewHolder(IletisimHolder holder, final int position) {
        IletisimModel model = iletisimList.get(position);
        String konu = model.getKonu();
        String icerik = model.getIcerik();
        boolean okundu = model.isOkunmaDurumTipiId();
        String hazirlayan = model.getOlusturanKullaniciAdi();
        long tarih = model.getGonderimTarihi();
        int eklentiId=model.getEklentiId();

        holder.senderT.setText(hazirlayan);

        // The date is formatted for every row with no check on its value; the long is read as
        // milliseconds in the device's time zone, so a time on the fifth of March shows as "05
        // Mar".
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM", new Locale("tr"));
        Date date = new Date(tarih);
        String dateString = formatter.format(date);

        holder.dateT.setText(dateString);

        // Unread rows get a bold title, and the title, content and sender are all drawn in the
        // primary color. Read rows get the plain style back, with the date's color, as a recycled
        // holder may still show an unread one.
        if (!okundu) {
            holder.titleT.setTypeface(null, Typeface.BOLD);
            holder.titleT.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.primary));
            holder.contentT.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.primary));
            holder.senderT.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.primary));
        } else {
            holder.titleT.setTypeface(null, Typeface.NORMAL);
            holder.titleT.setTextColor(holder.dateT.getTextColors());
            holder.contentT.setTextColor(holder.dateT.getTextColors());
            holder.senderT.setTextColor(holder.dateT.getTextColors());
        }
        // Zero and negative attachment ids hide the icon, and only positive ids show it; both
        // branches are set so a recycled row does not keep an earlier state.
        if (eklentiId<=0){
            holder.eklentiI.setVisibility(View.GONE);
        }else{
            holder.eklentiI.setVisibility(View.VISIBLE);
        }

        holder.titleT.setText(konu);
        holder.contentT.setText(icerik);


        // The listener is replaced on each bind and looks up the item by the position captured
        // here; the back stack entry lets back return to this list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment iletisimFragment = new IletisimDetayFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("iletisimKisiId", iletisimList.get(position).getIletisimKisiId());
                bundle.putString("iletisimTipi", iletisimTipi);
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
