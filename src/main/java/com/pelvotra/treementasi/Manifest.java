/*
 * Exposes one permission name as a static string constant.
 */
package com.pelvotra.treementasi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelvotra.treementasi.permission.C2D_MESSAGE";
    }
}
