package com.prilalix.signaturepad;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
