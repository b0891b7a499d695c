package com.quavetia.temas.callback;

import com.quavetia.temas.model.OgrenciModel;

import java.util.List;

/**
 * Listener that delivers a list of OgrenciModel entries when the task completes.
 */
public interface OgrenciSecCallback {
    void onOgrenciSecTaskCompleted(List<OgrenciModel> ogrenciModels);
}
