/*
 * Drives SuspensionWindow under Robolectric along the paths Android uses: broadcasts on one action
 * whose extra names a report, clicks on views in its floating layout, touch events handed straight
 * to onTouch, configuration changes, binding and destroy. setUp first stops the script engine,
 * whose state lives in a static field, and then creates and starts the service with its common
 * intent. Every send or tap idles the main looper so that queued broadcasts and posted work run
 * before any assertion. Timed behaviour is reached by idling for set durations. Windows are read
 * from the shadow window manager's view list, and images are compared by the resource id their
 * drawable was made from.
 */
package com.dalvarel.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvarel.android.a.ScriptClient;
import com.dalvarel.android.activity.Activity_Login;
import com.dalvarel.android.activity.Activity_More;
import com.ntwcacwluh.s2511141.R;
import com.touchsprite.baselib.utils.m;
import com.touchsprite.baselib.utils.o;
import com.touchsprite.baselib.utils.r;

import engine.ScriptEngine;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The jobs of SuspensionWindow, each started where Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SuspensionWindowTest {
  /**
   * Serves both as the broadcast action and as the extra key that carries the report name, as
   * ScriptEngine.change sends them.
   */
  private static final String ACTION = o.a("com.suspensionwindow.action");
  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceController<SuspensionWindow> controller;
  private SuspensionWindow service;

  @Before
  public void setUp() {
    // Stopping while the engine is already END sends nothing, because change returns when the
    // state does not move.
    ScriptEngine.stop(app); // the engine's state outlives a test
    controller = Robolectric.buildService(SuspensionWindow.class, SuspensionWindow.getIntent_Common(app));
    // onCreate plus onStartCommand post the foreground notification and write the pid file, but
    // add no window until a show report arrives or the preference is set.
    service = controller.create().startCommand(0, 1).get();
  }

  /**
   * Prefixes a short report, so "show" is sent as "com.suspensionwindow.show".
   */
  private void send(String report) {
    send(new Intent(ACTION).putExtra(ACTION, "com.suspensionwindow." + report));
  }

  /**
   * Position and percentage travel as strings; the tests pass "R", "r", "l" or null for position
   * and a fraction such as "0.25" for percentage.
   */
  private void dock(String position, String percentage) {
    send(new Intent(ACTION).putExtra(ACTION, "com.suspensionwindow.service_position")
        .putExtra(o.a("position"), position).putExtra(o.a("percentage"), percentage));
  }

  /**
   * Sending only to the app's package and idling for zero time runs just the work already due, so
   * timed hides the service posts stay queued.
   */
  private void send(Intent intent) {
    app.sendBroadcast(intent.setPackage(app.getPackageName()));
    idle(Duration.ZERO);
  }

  /**
   * Moves the main looper clock forward by the duration and runs everything due by then; the
   * auto-hide and rotation tests step through seconds this way.
   */
  private static void idle(Duration duration) {
    shadowOf(Looper.getMainLooper()).idleFor(duration);
  }

  /**
   * Lists the windows currently added, which is empty after hide or destroy.
   */
  private List<View> windows() {
    return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
  }

  /**
   * Only valid while mFloatLayout is non-null, that is, after a show.
   */
  private WindowManager.LayoutParams params() {
    return (WindowManager.LayoutParams) service.mFloatLayout.getLayoutParams();
  }

  private DisplayMetrics screen() {
    final DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }

  /**
   * Returning the drawable's source resource id lets a test compare the shown image as an int.
   */
  private static int image(ImageView view) {
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  /**
   * Idling after the click lets any engine broadcast the click causes reach the service before the
   * test asserts.
   */
  private void tap(int id) {
    service.mFloatLayout.findViewById(id).performClick();
    idle(Duration.ZERO);
  }

  /**
   * Skips view dispatch; the event has down time, event time and meta state all 0.
   */
  private void touch(int action, float x, float y) {
    service.onTouch(service.mFloatLayout, MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  /**
   * Idling delivers the engine's run_running broadcast to the service.
   */
  private void runScript() {
    ScriptEngine.start(app);
    idle(Duration.ZERO);
  }

  /**
   * Checks the engine state, the status image, and that both start buttons show the same image.
   */
  private void assertShows(r script, int status, int start) {
    assertEquals(script, ScriptEngine.state());
    assertEquals(status, image(service.mImage_Suspension));
    assertEquals(start, image(service.mImage_start));
    assertEquals(start, image(service.mImage_start2));
  }

  @Test
  public void startPostsTheNotificationWritesThePidAndAddsTheWindowOnlyWhenAsked() throws Exception {
    // The foreground notification carries the app name as its title, and its tap intent opens
    // Activity_Login.
    final Notification notification = shadowOf(service).getLastForegroundNotification();
    assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(Activity_Login.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    assertEquals(String.valueOf(Process.myPid()),
        new String(Files.readAllBytes(Paths.get(ScriptClient.getInstance().getRunFilePath() + ".pid"))));
    assertEquals(ServiceReceive.SERVICERECEIVE_ACTION, shadowOf(app).getNextStartedService().getAction());
    assertNull(service.mFloatLayout);

    // With suspension_window set to true, running onCreate alone is enough for a new service to
    // add its layout as the only window.
    m.a("suspension_window", true);
    final SuspensionWindow restarted = Robolectric.buildService(SuspensionWindow.class).create().get();
    assertEquals(List.of(restarted.mFloatLayout), windows());
  }

  @Test
  public void showAddsTheWindowOnceAndHideRemovesIt() {
    send("show");
    // A second show adds no second window.
    send("show");
    assertEquals(List.of(service.mFloatLayout), windows());
    assertTrue(m.b("suspension_window", false));
    send("hide");
    assertTrue(windows().isEmpty());
    assertNull(service.mFloatLayout);
  }

  @Test
  public void stateReportsSetTheStatusAndTheStartButtons() {
    send("show");
    // Reports drive the images without changing the engine: after run_running the engine is still
    // END, yet the status shows running.
    send("run_running");
    assertShows(r.END, R.drawable.xjl_ic_bg_running, R.drawable.bg_syspension_pause);
    runScript();
    send("run_pause");
    assertShows(r.PAUSE, R.drawable.xjl_ic_bg_pause, R.drawable.bg_syspension_start);
    send("run_reply_suspend");
    assertShows(r.REPLY_SUSPEND, R.drawable.xjl_ic_bg_running, R.drawable.bg_syspension_pause);
    // run_end resets the images while the engine stays REPLY_SUSPEND, because the report alone
    // sets the view.
    send("run_end");
    assertShows(r.REPLY_SUSPEND, R.drawable.xjl_ic_bg_n, R.drawable.bg_syspension_start);
    send("service_error");
    assertEquals(R.drawable.xjl_ic_bg_noservice, image(service.mImage_Suspension));

    // The old status view is kept to show that after hide, reports no longer reach it, so it still
    // shows noservice.
    final ImageView status = service.mImage_Suspension;
    send("hide");
    send("run_running");
    assertEquals(R.drawable.xjl_ic_bg_noservice, image(status));
  }

  @Test
  public void runEndClosesAnOpenPanelOnlyWhileTheServiceFlagIsOff() {
    send("show");
    service.mFloatLayout.performClick();
    // With mImage_service_on_off true, run_end leaves the open panel showing; only when that
    // preference is false does it close.
    m.a("mImage_service_on_off", true);
    send("run_end");
    assertEquals(View.VISIBLE, service.mLl_right.getVisibility());
    m.a("mImage_service_on_off", false);
    send("run_end");
    assertEquals(View.GONE, service.mLl_right.getVisibility());
  }

  @Test
  public void positionDocksTheWindowAtTheGivenEdgeAndHeight() {
    send("show");
    // Docking to "R" puts x at widthPixels and y at heightPixels × 0.25 truncated; for example, a
    // height of 470 gives 117.
    dock("R", "0.25");
    assertEquals(screen().widthPixels, params().x);
    assertEquals((int) (screen().heightPixels * 0.25), params().y);
    assertTrue(service.mIsRight);
    dock("l", "0.5");
    assertEquals(0, params().x);
    assertEquals(screen().heightPixels / 2, params().y);

    // A null position or a null percentage leaves the window where it was, so x stays 0 from the
    // left dock; after hide, position reports add no window.
    dock(null, "0.25");
    dock("r", null);
    assertEquals(0, params().x);
    send("hide");
    dock("r", "0.25");
    assertTrue(windows().isEmpty());
  }

  @Test
  public void tappingTheBubbleTogglesThePanelAwayFromTheEdgeAndPausesARunningScript() {
    send("show");
    // With the window at the left edge, a tap opens the right panel.
    service.mFloatLayout.performClick();
    assertEquals(View.VISIBLE, service.mLl_right.getVisibility());
    assertEquals(View.GONE, service.mLl_left.getVisibility());
    service.mFloatLayout.performClick();
    assertEquals(View.GONE, service.mLl_right.getVisibility());

    runScript();
    // Once the window is docked right, a tap opens the left panel instead and pauses the running
    // script; performClick does not idle, so the extra idle delivers the engine's run_pause
    // report.
    dock("r", "0.5");
    service.mFloatLayout.performClick();
    idle(Duration.ZERO);
    assertEquals(View.VISIBLE, service.mLl_left.getVisibility());
    assertShows(r.PAUSE, R.drawable.xjl_ic_bg_pause, R.drawable.bg_syspension_start);
  }

  @Test
  public void startButtonNeedsTheServiceFlagThenStartsPausesAndResumes() {
    send("show");
    // Without the mImage_service_on_off preference, the start button only shows a toast and the
    // engine stays END.
    tap(R.id.image_start);
    assertEquals(app.getString(R.string.please_start_service), ShadowToast.getTextOfLatestToast());
    assertShows(r.END, R.drawable.xjl_ic_bg_n, R.drawable.bg_syspension_start);

    // Either start button steps the engine: END to RUNNING, RUNNING to PAUSE, and PAUSE to
    // REPLY_SUSPEND through resume.
    m.a("mImage_service_on_off", true);
    tap(R.id.image_start2);
    assertShows(r.RUNNING, R.drawable.xjl_ic_bg_running, R.drawable.bg_syspension_pause);
    tap(R.id.image_start);
    assertShows(r.PAUSE, R.drawable.xjl_ic_bg_pause, R.drawable.bg_syspension_start);
    tap(R.id.image_start2);
    assertShows(r.REPLY_SUSPEND, R.drawable.xjl_ic_bg_running, R.drawable.bg_syspension_pause);
  }

  @Test
  public void stopButtonStopsTheScript() {
    send("show");
    runScript();
    tap(R.id.image_stop2);
    assertShows(r.END, R.drawable.xjl_ic_bg_n, R.drawable.bg_syspension_start);
  }

  @Test
  public void lockButtonSwapsItsImagesAndStopsDragging() {
    send("show");
    tap(R.id.image_lock);
    assertEquals(R.drawable.bg_syspension_lock_off, image(service.mImage_lock));
    assertEquals(R.drawable.bg_syspension_lock_off, image(service.mImage_lock2));
    // After 4 s the bubble has auto-hidden. The locked drag then leaves x at 0, yet the circle
    // view is visible again a second later.
    idle(Duration.ofSeconds(4));
    touch(MotionEvent.ACTION_DOWN, 20, 20);
    touch(MotionEvent.ACTION_MOVE, 200, 300);
    touch(MotionEvent.ACTION_UP, 200, 300);
    idle(Duration.ofSeconds(1));
    assertEquals(0, params().x);
    assertEquals(View.VISIBLE, service.iv_circle_view.getVisibility());
    tap(R.id.image_lock2);
    assertEquals(R.drawable.bg_syspension_lock_on, image(service.mImage_lock));
  }

  @Test
  public void settingsButtonOpensTheSettingsScreenInANewTask() {
    send("show");
    tap(R.id.image_set);
    final Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Activity_More.class.getName(), started.getComponent().getClassName());
    // The service is not an Activity, so the intent must carry FLAG_ACTIVITY_NEW_TASK, which is
    // checked here by masking the flags.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  @Test
  public void dragMovesTheWindowWithTheFingerAndDocksItAtTheNearerEdge() {
    send("show");
    // Down at (20, 20) and a move to (200, 300) place the window at (180, 280), keeping the
    // finger's offset from the down point.
    touch(MotionEvent.ACTION_DOWN, 20, 20);
    touch(MotionEvent.ACTION_MOVE, 200, 300);
    assertEquals(180, params().x);
    assertEquals(280, params().y);
    touch(MotionEvent.ACTION_UP, 200, 300);
    // On release the window docks at the nearer edge, which is the right one here.
    assertEquals(screen().widthPixels, params().x);

    // Starting from the right edge, moving the finger 80 px right still leaves x at widthPixels. A
    // further move to (60, 100) followed by a release docks the window at the left edge, and the
    // click right after this drag leaves the right panel closed.
    touch(MotionEvent.ACTION_DOWN, 20, 20);
    touch(MotionEvent.ACTION_MOVE, 100, 20);
    assertEquals(screen().widthPixels, params().x);
    touch(MotionEvent.ACTION_MOVE, 60, 100);
    touch(MotionEvent.ACTION_UP, 60, 100);
    assertEquals(0, params().x);
    service.mFloatLayout.performClick();
    assertEquals(View.GONE, service.mLl_right.getVisibility());
  }

  @Test
  public void autoHideClosesThePanelAndSlidesTheBubblePastItsEdge() {
    send("show");
    // The panel is still open at 2 s and closed by 4 s. The bubble then slides left by two thirds
    // of its width, so a width of 60 gives a translationX of −40; the arrow shows and the circle
    // hides.
    service.mFloatLayout.performClick();
    idle(Duration.ofSeconds(2));
    assertEquals(View.VISIBLE, service.mLl_right.getVisibility());
    idle(Duration.ofSeconds(2));
    assertEquals(View.GONE, service.mLl_right.getVisibility());
    assertTrue(service.mExtend);
    final int width = service.rl_suspension.getWidth();
    assertTrue(width > 0);
    assertEquals(-width / 3f * 2, service.rl_suspension.getTranslationX(), 0.01);
    assertEquals(View.VISIBLE, service.iv_suspension_arrow.getVisibility());
    assertEquals(View.INVISIBLE, service.iv_circle_view.getVisibility());
  }

  @Test
  public void rotationKeepsARightDockedWindowAtTheRightEdgeAndRevealsTheBubble() {
    send("show");
    dock("r", "0.5");
    idle(Duration.ofSeconds(4));
    // After the window is docked right and hidden, rotating to landscape moves x to the new
    // widthPixels, returns the translation to 0 and shows the circle, which hides again within 3 s
    // more.
    RuntimeEnvironment.setQualifiers("+land");
    service.onConfigurationChanged(app.getResources().getConfiguration());
    idle(Duration.ofSeconds(1));
    assertEquals(screen().widthPixels, params().x);
    assertEquals(0, service.rl_suspension.getTranslationX(), 0.01);
    assertEquals(View.VISIBLE, service.iv_circle_view.getVisibility());
    idle(Duration.ofSeconds(3));
    assertEquals(View.INVISIBLE, service.iv_circle_view.getVisibility());
  }

  @Test
  public void bindReturnsTheRemotePositionBinder() {
    assertTrue(service.onBind(SuspensionWindow.getIntent_Common(app)) instanceof RemotePositionBinder);
  }

  @Test
  public void destroyUnregistersRemovesTheWindowAndUnbindsTheViews() {
    send("show");
    // Destroy removes the window, nulls the view fields and unregisters every receiver, so a later
    // show broadcast reaches nothing and no layout appears.
    controller.destroy();
    assertTrue(windows().isEmpty());
    assertNull(service.mImage_start);
    assertNull(service.rl_suspension);
    assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    send("show");
    assertNull(service.mFloatLayout);
  }

  @Test
  public void getIntentCommonIsOneCachedIntentThatStartsThisService() {
    final Intent intent = SuspensionWindow.getIntent_Common(app);
    // Each call returns the same cached intent; it names the action and the app's package and
    // resolves to this service.
    assertSame(intent, SuspensionWindow.getIntent_Common(app));
    assertEquals(SuspensionWindow.SUSPENSION_WINDOW_ACTION, intent.getAction());
    assertEquals(app.getPackageName(), intent.getPackage());
    assertEquals(SuspensionWindow.class.getName(),
        app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
  }

  @Test
  public void bsRoundsHalfUpToTwoPlaces() {
    // bs divides and rounds half up to two places: 2/3 = 0.666… becomes 0.67, and 1/8 = 0.125
    // becomes 0.13, not 0.12.
    assertEquals(0.67, service.bs(2, 3), 0);
    assertEquals(0.13, service.bs(1, 8), 0);
  }

  @Test(expected = NumberFormatException.class)
  public void bsRejectsAZeroDenominator() {
    // A zero denominator throws NumberFormatException instead of returning a value.
    service.bs(1, 0);
  }
}
