// Stand-in for the baselib library, which no registry serves: the script's run states.
package com.touchsprite.baselib.utils;

public enum r {
  RUNNING, PAUSE, REPLY_SUSPEND, END, SERVICE_ERROR
}
