package com.dalvarel.android.util;

import android.widget.Toast;

import com.dalvarel.android.AppApplication;

public class y {
  /** Shows the text as a short toast. */
  public static void a(String text) {
    Toast.makeText(AppApplication.f(), text, Toast.LENGTH_SHORT).show();
  }
}
