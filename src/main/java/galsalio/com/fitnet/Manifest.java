/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package galsalio.com.fitnet;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="galsalio.com.fitnet.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="galsalio.com.fitnet.permission.MAPS_RECEIVE";
  }
}
