/*
 * Holds the app's custom permission name as a string constant.
 */
package com.valrobex.tigercloud;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.valrobex.tigercloud.permission.JPUSH_MESSAGE";
  }
}
