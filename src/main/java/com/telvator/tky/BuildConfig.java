package com.telvator.tky;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
