/*
 * Pairs a forty-entry int array with named static int index fields, so code can read an entry as
 * a[x] using a field instead of a raw position. The fields and the array are public and not final,
 * and each index field must stay below the array length.
 */
package com.canhub.cropper;

/** Attribute indices and the attribute resource IDs they index into. */
public abstract class D_2 {
  public static int b = 0;

  public static int c = 1;

  public static int d = 2;

  public static int e = 3;

  public static int f = 4;

  public static int g = 5;

  public static int h = 6;

  public static int i = 7;

  public static int j = 8;

  public static int k = 9;

  public static int l = 10;

  public static int m = 11;

  public static int n = 12;

  public static int o = 13;

  public static int p = 14;

  public static int q = 15;

  /**
   * The numbering jumps from q = 15 to r = 17, so the array entry at position 16 has no named
   * index.
   */
  public static int r = 17;

  public static int s = 18;

  public static int t = 19;

  public static int u = 20;

  public static int v = 21;

  public static int w = 22;

  public static int x = 23;

  public static int y = 24;

  public static int z = 25;

  public static int A = 26;

  public static int B = 27;

  public static int C = 28;

  public static int D = 29;

  public static int E = 30;

  public static int F = 31;

  public static int G = 32;

  public static int H = 33;

  public static int I = 34;

  public static int J = 35;

  public static int K = 36;

  public static int L = 37;

  public static int M = 38;

  /**
   * N = 39 is the highest index; a[N] reads the last of the forty entries.
   */
  public static int N = 39;

  /**
   * Entries are looked up by position, so inserting or removing one would shift the meaning of
   * every index field after it.
   */
  public static int[] a = new int[] {
      2130968972,
      2130968984,
      2130968985,
      2130968986,
      2130968987,
      2130968988,
      2130968989,
      2130968990,
      2130968991,
      2130968992,
      2130968993,
      2130968994,
      2130968995,
      2130968996,
      2130968997,
      2130968998,
      2130968999,
      2130969000,
      2130969001,
      2130969002,
      2130969003,
      2130969004,
      2130969005,
      2130969006,
      2130969007,
      2130969008,
      2130969009,
      2130969010,
      2130969011,
      2130969012,
      2130969013,
      2130969014,
      2130969015,
      2130969016,
      2130969017,
      2130969018,
      2130969019,
      2130969020,
      2130969021,
      2130969022
  };
}
