package com.dalvarel.android.widget;

import android.os.CountDownTimer;

/** A countdown that reports to a {@link k}. */
public class i extends CountDownTimer {
  private final k listener;

  public i(long millisInFuture, long countDownInterval, k listener) {
    super(millisInFuture, countDownInterval);
    this.listener = listener;
  }

  /** Starts the countdown, or starts it over. */
  public void a() {
    cancel();
    start();
  }

  /** Cancels the countdown. */
  public void b() {
    cancel();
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
