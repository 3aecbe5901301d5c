/*
 * Holds the name of the app's push-message permission as a string constant.
 */
package org.elrerix.dcpphoneapp;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "org.elrerix.dcpphoneapp.permission.JPUSH_MESSAGE";
  }
}
