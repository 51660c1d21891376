package com.pellevo.gbbs;

/**
 * Holds the permission string that the app declares in its manifest.
 */
public final class Manifest {
  public static final class permission {
    /** {@code permission.C2D_MESSAGE} permission element value. */
    public static final String C2D_MESSAGE = "com.pellevo.gbbs.permission.C2D_MESSAGE";
  }
}
