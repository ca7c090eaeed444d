// Stand-in for the script engine, the host that runs the app's script on the device; it is not
// rebuilt here. It runs nothing: it keeps the run state and reports each change to the app with
// the broadcast that SuspensionWindow reads.
package engine;

import android.content.Context;
import android.content.Intent;

import com.touchsprite.baselib.utils.o;
import com.touchsprite.baselib.utils.r;

public final class ScriptEngine {
  private static r state = r.END;

  public static synchronized r state() {
    return state;
  }

  public static void start(Context context) {
    change(context, r.RUNNING, "run_running");
  }

  /** Pauses a running or resumed script. */
  public static synchronized void pause(Context context) {
    if (state == r.RUNNING || state == r.REPLY_SUSPEND) {
      change(context, r.PAUSE, "run_pause");
    }
  }

  /** Resumes a paused script. */
  public static synchronized void resume(Context context) {
    if (state == r.PAUSE) {
      change(context, r.REPLY_SUSPEND, "run_reply_suspend");
    }
  }

  public static void stop(Context context) {
    change(context, r.END, "run_end");
  }

  private static synchronized void change(Context context, r next, String report) {
    if (state == next) {
      return;
    }
    state = next;
    final String action = o.a("com.suspensionwindow.action");
    context.sendBroadcast(new Intent(action).putExtra(action, "com.suspensionwindow." + report)
        .setPackage(context.getPackageName()));
  }
}
