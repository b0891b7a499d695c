/*
 * Listener that delivers a list of IletisimModel results; HomeFragment implements it to fill its
 * list.
 */
package com.quavetia.temas.callback;

import com.quavetia.temas.model.IletisimModel;

import java.util.List;

public interface IletisimCallback {
    void onIletisimTaskCompleted(List<IletisimModel> response);
}
