/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package it.fensavo.gocard;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="it.fensavo.gocard.permission.C2D_MESSAGE";
  }
}
