/*
 * Defines the app's custom messaging permission name as a string constant that code can refer to.
 */
package com.quavetia.temas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quavetia.temas.permission.C2D_MESSAGE";
    }
}
