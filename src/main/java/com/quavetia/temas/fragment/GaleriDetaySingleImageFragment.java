/*
 * Shows one image with its title, both taken from the fragment arguments "image" and "title"; the
 * image string is decoded from Base64 into a Bitmap when the view is created.
 */
package com.quavetia.temas.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.R;

public class GaleriDetaySingleImageFragment extends Fragment {

    private String image = "";
    private String title = "";

    public GaleriDetaySingleImageFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps image and title after the activity is recreated, without
        // reading the arguments again.
        setRetainInstance(true);

        image = getArguments().getString("image");
        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.galeri_detay_single_image_item, container, false);

        TextView titleTextView = v.findViewById(R.id.galeri_detay_singe_title);
        titleTextView.setText(title);

        ImageView imageView = v.findViewById(R.id.galeri_detay_single_image);
        imageView.setImageBitmap(getBitmapFromString(image));

        return v;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null for bytes that are not a decodable image, which leaves the ImageView empty.
     */
    private Bitmap getBitmapFromString(String jsonString) {
        byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
