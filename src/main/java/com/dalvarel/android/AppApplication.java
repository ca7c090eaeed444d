/*
 * Keeps the running Application in a static field at onCreate and opens m's shared preferences
 * with it, before other code reads them.
 */
package com.dalvarel.android;

import android.app.Application;

import com.touchsprite.baselib.utils.m;

public class AppApplication extends Application {
  private static AppApplication instance;

  /** The running application. */
  public static AppApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    m.a(this);
  }
}
