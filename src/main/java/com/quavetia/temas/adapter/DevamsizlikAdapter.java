/*
 * Binds each DevamsizlikModel to a row of three text views. The date string is parsed as
 * "yyyy-MM-dd" and shown as "dd MMMM yyyy" in the Turkish locale, and the row's text colour
 * follows the type text. Any exception during binding is logged through FirebaseCrash instead of
 * being thrown.
 */
package com.quavetia.temas.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.model.DevamsizlikModel;
import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DevamsizlikAdapter extends RecyclerView.Adapter<DevamsizlikAdapter.DevamsizlikItemHolder> {

    private List<DevamsizlikModel> devamsizlikList;


    /**
     * The list is kept by reference, and getItemCount reads its size on each call.
     */
    public DevamsizlikAdapter(List<DevamsizlikModel> devamsizlikList) {
        this.devamsizlikList = devamsizlikList;
    }

    @Override
    public DevamsizlikItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devamsizlik_item, parent, false);
        return new DevamsizlikItemHolder(view);
    }

    @Override
    public void onBindViewHolder(DevamsizlikItemHolder holder, int position) {

        try {
            DevamsizlikModel devamsizlikModel = devamsizlikList.get(position);
            String devamsizlikTarihiS = devamsizlikModel.getDevamsizlikTarihi();
            String devamsizlikAciklamaS = devamsizlikModel.getDevamsizlikAciklama();
            String devamsizlikTipiS = devamsizlikModel.getDevamsizlikTipi();

            //Date convert
            SimpleDateFormat turkishFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("tr"));
            // Example: "2019-03-05" parses to that day and is shown as "05 Mart 2019", because
            // MMMM prints the full month name in the locale.
            SimpleDateFormat finalFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("tr"));
            // A string in any other shape throws ParseException here. Control jumps to the catch
            // before any text of the row is set.
            Date d = turkishFormat.parse(devamsizlikTarihiS);

            //Set TextViews
            holder.devamsizlikTarihiT.setText(finalFormat.format(d));
            // A null type still passes these setters but throws at the contains check below, and
            // the catch logs it.
            holder.devamsizlikAciklamaT.setText(devamsizlikAciklamaS);
            holder.devamsizlikTipiT.setText(devamsizlikTipiS);

            //Set TextView color
            if (devamsizlikTipiS.contains("GELMEDİ")) {
                // "GELMEDİ" is tested first, so a type containing both markers gets this colour. A
                // type containing neither leaves the colours already on the views.
                holder.devamsizlikTarihiT.setTextColor(Color.parseColor("#CD0000"));
                holder.devamsizlikAciklamaT.setTextColor(Color.parseColor("#CD0000"));
                holder.devamsizlikTipiT.setTextColor(Color.parseColor("#CD0000"));
            } else if (devamsizlikTipiS.contains("GEÇ")) {
                holder.devamsizlikTarihiT.setTextColor(Color.parseColor("#FF4500"));
                holder.devamsizlikAciklamaT.setTextColor(Color.parseColor("#FF4500"));
                holder.devamsizlikTipiT.setTextColor(Color.parseColor("#FF4500"));
            }

        } catch (Exception e) {
            FirebaseCrash.log("Devamsizlik adapter error : " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return devamsizlikList.size();
    }


    /**
     * Holds the three text views, found once per inflated row, so that binding does not search the
     * layout again.
     */
    public static class DevamsizlikItemHolder extends RecyclerView.ViewHolder {

        TextView devamsizlikTarihiT;
        TextView devamsizlikAciklamaT;
        TextView devamsizlikTipiT;

        public DevamsizlikItemHolder(View itemView) {
            super(itemView);

            devamsizlikTarihiT = itemView.findViewById(R.id.devamsizlik_tarihi);
            devamsizlikAciklamaT = itemView.findViewById(R.id.devamsizlik_aciklama);
            devamsizlikTipiT = itemView.findViewById(R.id.devamsizlik_tipi);
        }
    }
}
