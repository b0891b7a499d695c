/*
 * Listener through which GaleriDetayFragment receives the fetched GaleriDetayModel image list.
 */
package com.quavetia.temas.callback;

import com.quavetia.temas.model.GaleriDetayModel;

import java.util.List;

public interface GaleriDetayCallback {
    void onGaleriDetayCompleted(List<GaleriDetayModel> galeriList);
}
