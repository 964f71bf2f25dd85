package com.solrebex.curious;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name built from the application ID com.solrebex.curious.
   */
  public static final class permission {
    /**
     * Used for push notifications
     */
    public static final String C2D_MESSAGE = "com.solrebex.curious.permission.C2D_MESSAGE";
  }
}
