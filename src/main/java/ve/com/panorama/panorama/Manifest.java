/*
 * Exposes the package's C2D_MESSAGE permission name as a constant string.
 */
package ve.com.panorama.panorama;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ve.com.panorama.panorama.permission.C2D_MESSAGE";
    }
}
