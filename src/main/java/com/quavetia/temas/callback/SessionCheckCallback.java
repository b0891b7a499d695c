package com.quavetia.temas.callback;

/**
 * Listener that delivers a task's raw String response to its implementer.
 */
public interface SessionCheckCallback {
    void onSessionCheckTaskCompleted(String response);
}
