/*
 * Listener through which GaleriFragment receives the GaleriModel list once loading finishes.
 */
package com.quavetia.temas.callback;

import com.quavetia.temas.model.GaleriModel;

import java.util.List;

public interface GaleriCallback {
    void onGaleriCompleted(List<GaleriModel> galeriList);
}
