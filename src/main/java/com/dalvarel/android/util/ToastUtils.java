package com.dalvarel.android.util;

import android.widget.Toast;

import com.dalvarel.android.AppApplication;

public class ToastUtils {
  /** Shows the text as a short toast. */
  public static void show(String text) {
    Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
  }
}
