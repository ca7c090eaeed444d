package com.dalvarel.android.widget;

/** What a {@link RestartableCountDownTimer} reports to. */
public interface CountDownListener {
  void onTick(long millisUntilFinished);

  void onFinish();
}
