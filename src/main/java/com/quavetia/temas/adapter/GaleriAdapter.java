/*
 * Binds each GaleriModel to a row of three text views and opens GaleriDetayFragment for the tapped
 * row. The date field holds epoch milliseconds as text and is shown as "dd MMMM yyyy" in the
 * Turkish locale. A tap replaces the content of R.id.container_body in the activity returned by
 * MainActivity.getInstance. It also adds that change to the back stack, so back returns to this
 * list.
 */
package com.quavetia.temas.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.fragment.GaleriDetayFragment;
import com.quavetia.temas.model.GaleriModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GaleriAdapter extends RecyclerView.Adapter<GaleriAdapter.GaleriItemHolder> {

    private List<GaleriModel> galeriModelList;

    /**
     * Kept by reference, and getItemCount reads its size on each call.
     */
    public GaleriAdapter(List<GaleriModel> galeriModelList) {
        this.galeriModelList = galeriModelList;
    }

    @Override
    public GaleriItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galeri_item, parent, false);

        return new GaleriItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final GaleriItemHolder holder, final int position) {

        holder.etkinlikAdi.setText(galeriModelList.get(position).getEtkinlikAdi());
        holder.etkinlikYeri.setText(galeriModelList.get(position).getEtkinlikYeri());
        String dateArg = galeriModelList.get(position).getEtkinlikTarihi();

        //Date convert

        SimpleDateFormat finalFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("tr"));
        // The text must be a decimal long; a null or non-numeric value makes parseLong throw out
        // of this method. Example: "86400000" is one day after the epoch and is shown as "02 Ocak
        // 1970" when the default time zone is UTC. The day shown follows the device time zone.
        Date d = new Date(Long.parseLong(dateArg));

        //Date set
        holder.etkinlikTarihi.setText(finalFormat.format(d));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 1. Instantiate the fragment
                Fragment galeriDetayFragment = new GaleriDetayFragment();
                // 2. Set the Arguments
                Bundle bundle = new Bundle();
                // Uses the position captured when this row was bound; GaleriDetayFragment receives
                // that entry's id under the key "etkinlikId".
                bundle.putLong("etkinlikId", galeriModelList.get(position).getId());
                galeriDetayFragment.setArguments(bundle);
                // 3. Get the FragmentManager
                FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
                // 4. Begin the transaction
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // 5. Add the fragment
                fragmentTransaction.replace(R.id.container_body, galeriDetayFragment);
                // The open transition plays as the detail fragment replaces the list.
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // 6. Add the transaction to the back stack
                fragmentTransaction.addToBackStack(null);
                // 7. Commit the transaction
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return galeriModelList.size();
    }


    /**
     * Holds the three text views, found once per inflated row.
     */
    public static class GaleriItemHolder extends RecyclerView.ViewHolder {

        TextView etkinlikAdi;
        TextView etkinlikYeri;
        TextView etkinlikTarihi;

        public GaleriItemHolder(View itemView) {
            super(itemView);

            etkinlikAdi = itemView.findViewById(R.id.etkinlik_adi);
            etkinlikYeri = itemView.findViewById(R.id.etkinlik_yeri);
            etkinlikTarihi = itemView.findViewById(R.id.etkinlik_tarihi);

        }
    }
}
