package com.dalvarel.android.service;

import android.os.Binder;

/** What SuspensionWindow hands to the clients that bind to it. */
public class RemotePositionBinder extends Binder {
  private final SuspensionWindow service;

  public RemotePositionBinder(SuspensionWindow service) {
    this.service = service;
  }
}
