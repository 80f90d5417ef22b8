/*
 * Declares a single permission name string as a constant.
 */
package com.quabelia.magicsword;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quabelia.unity.permission.C2D_MESSAGE";
    }
}
