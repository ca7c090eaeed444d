package com.dalvarel.android.widget;

import android.os.CountDownTimer;

/** A countdown that reports to a {@link CountDownListener}. */
public class RestartableCountDownTimer extends CountDownTimer {
  private final CountDownListener listener;

  public RestartableCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
    super(millisInFuture, countDownInterval);
    this.listener = listener;
  }

  /** Starts the countdown, or starts it over. */
  public void restart() {
    cancel();
    start();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    listener.onTick(millisUntilFinished);
  }

  @Override
  public void onFinish() {
    listener.onFinish();
  }
}
