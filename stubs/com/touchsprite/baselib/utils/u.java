// Stand-in for the baselib library, which no registry serves: what a receiver of s hands intents to.
package com.touchsprite.baselib.utils;

import android.content.Context;
import android.content.Intent;

public interface u {
  void onReceive(Context context, Intent intent);
}
