/*
 * Listener that DevamsizlikFragment implements to receive the loaded DevamsizlikModel list.
 */
package com.quavetia.temas.callback;

import com.quavetia.temas.model.DevamsizlikModel;

import java.util.List;

public interface DevamsizlikCallback {
    void onDevamsizlikCompleted(List<DevamsizlikModel> devamsizlikList);
}
