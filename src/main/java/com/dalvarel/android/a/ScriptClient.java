package com.dalvarel.android.a;

import android.os.Handler;

import com.dalvarel.android.AppApplication;
import com.touchsprite.baselib.bean.JavaData;
import com.touchsprite.baselib.utils.r;

import engine.ScriptEngine;

import java.io.File;

/** Asks the script engine for its state. */
public class ScriptClient {
  private static final ScriptClient INSTANCE = new ScriptClient();

  public static ScriptClient getInstance() {
    return INSTANCE;
  }

  /** Sends the handler a Bean whose width is 1 while a script runs, else 0. */
  public void requestRunState(Handler handler, boolean... unused) {
    final r state = ScriptEngine.state();
    final JavaData.Bean bean = new JavaData.Bean();
    bean.width = state == r.RUNNING || state == r.REPLY_SUSPEND ? 1 : 0;
    handler.obtainMessage(0, bean).sendToTarget();
  }

  /** The base path of the app's run files, in its files folder. */
  public String getRunFilePath() {
    return new File(AppApplication.getInstance().getFilesDir(), "run").getPath();
  }
}
