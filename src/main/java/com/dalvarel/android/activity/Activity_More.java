package com.dalvarel.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The app's settings screen, which the window's settings button opens; its content is not part of this window. */
public class Activity_More extends Activity {
  public static Intent newIntent(Context context) {
    return new Intent(context, Activity_More.class);
  }
}
