package com.dalvarel.android.util;

import android.content.Context;

import com.dalvarel.android.AppApplication;
import com.touchsprite.baselib.utils.bq;

import engine.ScriptEngine;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Script control and small helpers. */
public class i {
  /** Starts the app's script. */
  public static void a() {
    ScriptEngine.start(AppApplication.getInstance());
  }

  /** Pauses the script when true, resumes it when false. */
  public static void a(boolean pause) {
    if (pause) {
      ScriptEngine.pause(AppApplication.getInstance());
    } else {
      ScriptEngine.resume(AppApplication.getInstance());
    }
  }

  /** Stops the script. */
  public static void c() {
    ScriptEngine.stop(AppApplication.getInstance());
  }

  /** Dips to pixels, rounded. */
  public static int a(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  /** Writes the text to the file at path, replacing what it held. */
  public static void b(String path, String text) {
    try (Writer writer = new FileWriter(path)) {
      writer.write(text);
    } catch (IOException e) {
      bq.e("i", "write " + path + ": " + e);
    }
  }
}
