/*
 * Builds one row per OgrenciModel for a student picker. getView inflates the row layout, fills
 * five text views from the model, decodes the Base64 photo through getBitmapFromString and picks a
 * school logo from the section text. Rows are read from ogrenciList by position as model objects,
 * and getView does not use the from and to arrays.
 */
package com.quavetia.temas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.model.OgrenciModel;

import java.util.List;

public class SelectOgrenciAdapter extends SimpleAdapter {

    private Context context;
    private List<OgrenciModel> ogrenciList;
    private String[] from;
    private int[] to;
    int resource;

    /**
     * These are overwritten on every getView call, so they only ever point at the views of the
     * most recently built row.
     */
    private TextView ogrenciAd;
    private TextView ogrenciBolumSinif;
    private TextView ogrenciOkul;
    private TextView ogrenciYil;
    private TextView ogrenciBolum;

    private ImageView okulLogo;
    private ImageView ogrenciFoto;


    public SelectOgrenciAdapter(Context context, List ogrenciList,
                        int resource, String[] from, int[] to) {
        super(context, ogrenciList, resource, from, to);
        this.context = context;
        this.ogrenciList = ogrenciList;
        this.resource = resource;
        this.from = from;
        this.to = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call and convertView is never reused, so nothing carries
        // over from an earlier row.
        View v = mInflater.inflate(resource, parent, false);

        final OgrenciModel ogrenciModel = ogrenciList.get(position);

        String ogrenciAd = ogrenciModel.getOgrenciAd()+" "+ogrenciModel.getOgrenciSoyad();
        String ogrenciBolumSinif = ogrenciModel.getOgrenciBolumSinif();
        String ogrenciOkul = ogrenciModel.getOgrenciOkul();
        String ogrenciYil = ogrenciModel.getOgrenciYil();
        String ogrenciBolum = ogrenciModel.getOgrenciBolum();
        String ogrenciFotograf = ogrenciModel.getOgrenciFotograf();

        this.ogrenciAd = v.findViewById(R.id.selectOgrenciAdi);
        this.ogrenciBolumSinif = v.findViewById(R.id.selectOgrenciSinif);
        this.ogrenciOkul = v.findViewById(R.id.selectOgrenciOkul);
        this.ogrenciYil = v.findViewById(R.id.selectOgrenciYil);
        this.ogrenciBolum = v.findViewById(R.id.selectOgrenciBolum);

        this.okulLogo = v.findViewById(R.id.selectOgrenciOkulLogo);
        this.ogrenciFoto = v.findViewById(R.id.selectOgrenciFoto);

        // The photo may arrive as a real null or as the text "null". In both cases the image that
        // the layout defines is left in place.
        if(ogrenciFotograf != null && !ogrenciFotograf.equals("null")) {
            ogrenciFoto.setImageBitmap(getBitmapFromString(ogrenciFotograf));
        }

        // The match is a case-insensitive substring test, so "TEMA Anaokulu" matches. If the text
        // holds both words, the second check runs last and its logo wins. If it holds neither, the
        // layout's logo stays. ogrenciBolum is dereferenced here, so it must be non-null.
        if(ogrenciBolum.toLowerCase().contains("tema")) {
            okulLogo.setImageResource(R.mipmap.tema_rgb);
        }
        if(ogrenciBolum.toLowerCase().contains("akapedya")) {
            okulLogo.setImageResource(R.mipmap.akapedya_rgb);
        }

        this.ogrenciAd.setText(ogrenciAd);
        this.ogrenciBolumSinif.setText(ogrenciBolumSinif);
        this.ogrenciOkul.setText(ogrenciOkul);
        this.ogrenciYil.setText(ogrenciYil);
        this.ogrenciBolum.setText(ogrenciBolum);

        return v;
    }


    /**
     * Decodes standard Base64 into bytes and lets BitmapFactory build the image. Bytes that are
     * not a known image format give a null bitmap, which clears the view.
     */
    private Bitmap getBitmapFromString(String jsonString) {
        byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
