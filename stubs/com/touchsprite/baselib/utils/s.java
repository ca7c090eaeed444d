// Stand-in for the baselib library, which no registry serves: registers and unregisters receivers.
package com.touchsprite.baselib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class s {
  /** Registers a receiver for the action that hands each intent to the listener. */
  public static BroadcastReceiver a(Context context, String action, final u listener) {
    final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        listener.onReceive(context, intent);
      }
    };
    context.registerReceiver(receiver, new IntentFilter(action));
    return receiver;
  }

  public static void a(Context context, BroadcastReceiver receiver) {
    context.unregisterReceiver(receiver);
  }
}
