/*
 * Listener that delivers one IletisimModel to its implementer when the task completes.
 */
package com.quavetia.temas.callback;

import com.quavetia.temas.model.IletisimModel;

public interface IletisimDetayCallback {
    void onIletisimDetayTaskCompleted(IletisimModel iletisimModel);
}
