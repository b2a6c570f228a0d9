/*
 * Holds the app's C2D_MESSAGE permission name, nested like Android's Manifest.permission.
 */
package com.yd.groundmate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.yd.groundmate.permission.C2D_MESSAGE";
    }
}
