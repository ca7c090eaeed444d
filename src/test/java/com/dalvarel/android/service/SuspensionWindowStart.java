package com.dalvarel.android.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.touchsprite.baselib.utils.o;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. Robolectric creates the app and the service, the app's main
 * screen asks for the window, and a picture of the window is written under target/.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuspensionWindowStart {
  @Test
  public void start() throws Exception {
    final Intent start = SuspensionWindow.getIntent_Common(RuntimeEnvironment.getApplication());
    final SuspensionWindow service =
        Robolectric.buildService(SuspensionWindow.class, start).create().startCommand(0, 1).get();
    final String action = o.a("com.suspensionwindow.action");
    service.sendBroadcast(new Intent(action).putExtra(action, "com.suspensionwindow.show")
        .setPackage(service.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();

    final Bitmap picture = Bitmap.createBitmap(service.mFloatLayout.getWidth(),
        service.mFloatLayout.getHeight(), Bitmap.Config.ARGB_8888);
    service.mFloatLayout.draw(new Canvas(picture));
    final File file = new File("target/suspension_window.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("The floating window: " + file);
  }
}
