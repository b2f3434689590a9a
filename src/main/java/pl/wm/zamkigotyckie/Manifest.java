/*
 * Declares the app's C2D_MESSAGE permission name as a constant.
 */
package pl.wm.zamkigotyckie;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pl.wm.zamkigotyckie.permission.C2D_MESSAGE";
    }
}
