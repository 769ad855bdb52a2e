package com.braletra.gourdbaby;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
