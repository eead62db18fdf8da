/*
 * Declares the app's JPush message permission name as a constant.
 */
package com.star.clove;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.prilalix.feipos_shanghuban.main.permission.JPUSH_MESSAGE";
  }
}
