/*
 * Declares a custom permission name as a compile-time string constant.
 */
package com.telvator.tky;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telvator.tky.permission.JPUSH_MESSAGE";
  }
}
