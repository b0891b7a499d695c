/*
 * Listener interface that delivers a task's String response to its implementer.
 */
package com.quavetia.temas.callback;

public interface CikisYapCallback {
    void onCikisYapTaskCompleted(String response);
}
