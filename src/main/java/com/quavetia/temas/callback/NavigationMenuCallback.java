package com.quavetia.temas.callback;

/**
 * Listener that delivers the int count toplamOkunmayanSayisi when the task completes.
 */
public interface NavigationMenuCallback {
    void onNavigationMenuTaskCompleted(int toplamOkunmayanSayisi);
}
