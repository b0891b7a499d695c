/*
 * Completion listener with no parameters; the implementer learns only that the task finished.
 */
package com.quavetia.temas.callback;

public interface GirisCallback {
    void onGirisTaskCompleted();
}
