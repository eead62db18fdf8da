package com.star.clove;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
}
