// Stand-in for the baselib library, which no registry serves: logging.
package com.touchsprite.baselib.utils;

import android.util.Log;

public class bq {
  public static void e(String tag, String text) {
    Log.e(tag, text);
  }
}
