package com.miterix.bollyhits;

/**
 * Permission names generated from the application id for GCM.
 */
public final class Manifest {

    /**
     * The GCM permission is scoped to this package name.
     */
    public static final class permission {
        /**
         * The permission name for GCM to use the current package
         */
        public static final String C2D_MESSAGE = "com.amble.isai.permission.C2D_MESSAGE";
    }
}
