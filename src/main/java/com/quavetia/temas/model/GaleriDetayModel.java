/*
 * Mutable holder for one grid photo: a title, the decoded Bitmap that a grid cell displays, and a
 * raw string kept alongside it. Each is set and read through plain accessors.
 */
package com.quavetia.temas.model;

import android.graphics.Bitmap;

public class GaleriDetayModel {
    private String title;
    private Bitmap image;
    private String imageRaw;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImageRaw() {
        return imageRaw;
    }

    public void setImageRaw(String imageRaw) {
        this.imageRaw = imageRaw;
    }
}
