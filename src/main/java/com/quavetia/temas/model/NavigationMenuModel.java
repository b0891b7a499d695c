/*
 * Describes one drawer row: its title, an icon resource id and a counter. The two-argument
 * constructor leaves the counter at zero, and the four-argument one stores the counter it is
 * given.
 */
package com.quavetia.temas.model;

public class NavigationMenuModel {
    private String title;
    private int icon;
    private int counter;

    public NavigationMenuModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavigationMenuModel(String title, int icon, boolean showCounter, int counter) {
        this.title = title;
        this.icon = icon;
        this.counter = counter;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getCounter() {
        return counter;
    }
}
