// Stand-in for the baselib library, which no registry serves: builds the app's notifications.
package com.touchsprite.baselib.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationBarUtils {
  private final Context context;

  private NotificationBarUtils(Context context) {
    this.context = context;
  }

  public static NotificationBarUtils a(Context context) {
    return new NotificationBarUtils(context);
  }

  /** An ongoing notification whose tap starts the intent. */
  public Notification a(Intent intent, String title, int icon) {
    return new Notification.Builder(context)
        .setContentTitle(title)
        .setSmallIcon(icon)
        .setOngoing(true)
        .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        .build();
  }
}
