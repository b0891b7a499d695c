package com.quavetia.temas.callback;

import com.quavetia.temas.model.IletisimModel;

import java.util.List;

/**
 * Listener that delivers a search task's IletisimModel list to its implementer.
 */
public interface SearchCallback {
    void onSearchTaskCompleted(List<IletisimModel> iletisimList);
}
