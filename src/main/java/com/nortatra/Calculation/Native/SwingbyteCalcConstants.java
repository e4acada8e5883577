/*
 * Exposes a UUID string read from the native library during interface initialization.
 */
package com.nortatra.Calculation.Native;

public interface SwingbyteCalcConstants {
  public final static String DEF_UUID = SwingbyteCalcJNI.DEF_UUID_get();
}
