package com.dalvarel.android.widget;

/** What a countdown {@link i} reports to. */
public interface k {
  void onTick(long millisUntilFinished);

  void onFinish();
}
