package com.canhub.cropper;

/** Drawable resource ID. */
public abstract class y_2 {
  /**
   * Non-final static, so it is read at runtime rather than inlined.
   */
  public static int a = 2131230987;
}
