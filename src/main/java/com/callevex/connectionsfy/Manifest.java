/*
 * Holds the custom permission string used for JPush messages.
 */
package com.callevex.connectionsfy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.callevex.connectionsfy.permission.JPUSH_MESSAGE";
  }
}
