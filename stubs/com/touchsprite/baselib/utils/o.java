// Stand-in for the baselib library, which no registry serves: names actions and extras.
package com.touchsprite.baselib.utils;

public class o {
  /** The action or extra name to use for the given name: here, the name itself. */
  public static String a(String name) {
    return name;
  }
}
