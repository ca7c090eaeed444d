package com.dalvarel.android.activity;

import android.app.Activity;

/** The app's login screen, which the service notification opens; its content is not part of this window. */
public class Activity_Login extends Activity {
}
