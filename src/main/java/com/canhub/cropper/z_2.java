/*
 * Gathers nine public static int values in an abstract class that cannot be instantiated directly,
 * for reading as plain constants.
 */
package com.canhub.cropper;

/** View resource IDs. */
public abstract class z_2 {
  public static int a = 2131361796;

  public static int b = 2131361797;

  public static int c = 2131361799;

  public static int d = 2131361967;

  public static int e = 2131362121;

  public static int f = 2131362122;

  public static int g = 2131362123;

  public static int h = 2131362124;

  public static int i = 2131362125;
}
