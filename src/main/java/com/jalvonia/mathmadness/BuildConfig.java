package com.jalvonia.mathmadness;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
