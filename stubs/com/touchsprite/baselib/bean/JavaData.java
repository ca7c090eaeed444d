// Stand-in for the baselib library, which no registry serves: only what this project calls.
package com.touchsprite.baselib.bean;

public class JavaData {
  public static class Bean {
    public Integer width;
  }
}
