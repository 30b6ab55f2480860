/*
 * Groups three public static int values in one abstract holder class.
 */
package com.canhub.cropper;

/** String resource IDs. */
public abstract class C_2 {
  public static int a = 2131951963;

  public static int b = 2131951964;

  public static int c = 2131951965;
}
