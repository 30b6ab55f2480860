/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.cyvivio.app;

public abstract class AppMarkerX {}
