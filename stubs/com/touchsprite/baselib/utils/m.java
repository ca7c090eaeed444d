// Stand-in for the baselib library, which no registry serves: the app's shared preferences.
package com.touchsprite.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class m {
  private static SharedPreferences preferences;

  public static void a(Context context) {
    preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
  }

  public static void a(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public static boolean b(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }
}
