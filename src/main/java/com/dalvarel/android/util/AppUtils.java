package com.dalvarel.android.util;

import android.content.Context;

import com.dalvarel.android.AppApplication;
import com.touchsprite.baselib.utils.bq;

import engine.ScriptEngine;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Script control and small helpers. */
public class AppUtils {
  /** Starts the app's script. */
  public static void startScript() {
    ScriptEngine.start(AppApplication.getInstance());
  }

  /** Pauses the script when true, resumes it when false. */
  public static void pauseScript(boolean pause) {
    if (pause) {
      ScriptEngine.pause(AppApplication.getInstance());
    } else {
      ScriptEngine.resume(AppApplication.getInstance());
    }
  }

  /** Stops the script. */
  public static void stopScript() {
    ScriptEngine.stop(AppApplication.getInstance());
  }

  /** Dips to pixels, rounded. */
  public static int dip2px(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  /** Writes the text to the file at path, replacing what it held. */
  public static void writeFile(String path, String text) {
    try (Writer writer = new FileWriter(path)) {
      writer.write(text);
    } catch (IOException e) {
      bq.e("AppUtils", "write " + path + ": " + e);
    }
  }
}
