package com.dalvarel.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's receiving service, which SuspensionWindow starts with its own start. */
public class ServiceReceive extends Service {
  public static final String SERVICERECEIVE_ACTION = "android.intent.action.ServiceReceive";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
