/*
 * Fills each cell of a photo grid from one GaleriDetayModel: its title goes into a TextView and
 * its already decoded Bitmap into an ImageView. Cells are inflated from the layout id given to the
 * constructor, and a view the grid hands back for reuse is filled again.
 */
package com.quavetia.temas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.model.GaleriDetayModel;

import java.util.List;

/**
 * Photo grid of an event: each cell shows the photo and its title.
 */
public class GaleriDetayAdapter extends ArrayAdapter<GaleriDetayModel> {

    private int layoutResourceId;

    public GaleriDetayAdapter(Context context, int layoutResourceId, List<GaleriDetayModel> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Passing the parent without attaching it gives the cell the grid's layout params, and
            // the grid still adds the cell itself.
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        GaleriDetayModel item = getItem(position);
        ((TextView) row.findViewById(R.id.galeri_detay_title)).setText(item.getTitle());
        ((ImageView) row.findViewById(R.id.galeri_detay_image)).setImageBitmap(item.getImage());
        return row;
    }
}
