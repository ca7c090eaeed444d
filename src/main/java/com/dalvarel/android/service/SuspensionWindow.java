/*
 * Runs a service that keeps a draggable overlay button above other apps and uses it to start,
 * pause, resume and stop a script, lock the button's position and open settings. onCreate reads a
 * stored flag and, when it is set, createFloatView adds the window, binds its views, asks
 * ScriptClient for the run state and starts a three-second hide timer. Touches drag the button and
 * then snap it to the left or right edge. When the timer ends, the button slides two-thirds off
 * screen and dims. Broadcasts handled in onReceive show, hide or move the window and push run
 * states. setScriptPause keeps the stored run type, the button images and the status icon in step,
 * and the flags mExtend, mIsRight, mDragging and move are shared by the touch, click, timer and
 * animation code.
 */
package com.dalvarel.android.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ntwcacwluh.s2511141.R;
import com.touchsprite.baselib.bean.JavaData;
import com.touchsprite.baselib.utils.NotificationBarUtils;
import com.touchsprite.baselib.utils.bq;
import com.touchsprite.baselib.utils.m;
import com.touchsprite.baselib.utils.o;
import com.touchsprite.baselib.utils.r;
import com.touchsprite.baselib.utils.u;
import com.dalvarel.android.AppApplication;
import com.dalvarel.android.activity.Activity_Login;
import com.dalvarel.android.activity.Activity_More;
import com.dalvarel.android.util.ToastUtils;
import com.dalvarel.android.widget.CircleImageView;
import com.dalvarel.android.widget.CountDownListener;
import com.dalvarel.android.widget.RestartableCountDownTimer;

import java.math.BigDecimal;

public class SuspensionWindow extends Service implements View.OnTouchListener, u {
  private static final String TAG = "SuspensionWindow";
  LinearLayout mFloatLayout = null;
  int mScreenWidth;
  int mScreenHeight;
  private WindowManager.LayoutParams wmParams = null;
  private WindowManager mWindowManager;
  private float mTouchStartX;
  private float mTouchStartY;
  /**
   * Holds the last state passed to setScriptPause. onCreate sets it to END, and click reads it to
   * decide what the start button does.
   */
  private r mSuspensionWindowRunType;
  /**
   * While true the button can be dragged. The lock buttons flip it, and onTouch skips dragging
   * when it is false.
   */
  private boolean move = true;
  @Bind(R.id.image_start)
  ImageView mImage_start;
  @Bind(R.id.image_lock)
  ImageView mImage_lock;
  @Bind(R.id.image_suspension)
  ImageView mImage_Suspension;
  @Bind(R.id.iv_circle_view)
  CircleImageView iv_circle_view;
  @Bind(R.id.image_suspension_arrow)
  ImageView iv_suspension_arrow;
  @Bind(R.id.image_start2)
  ImageView mImage_start2;
  @Bind(R.id.image_lock2)
  ImageView mImage_lock2;
  @Bind(R.id.ll_right)
  LinearLayout mLl_right;
  @Bind(R.id.ll_left)
  LinearLayout mLl_left;
  @Bind(R.id.rl_suspension)
  RelativeLayout rl_suspension;
  private static final float FLOAT_ALPHA = 0.7f;
  private int mNotificationId = 0;
  private BroadcastReceiver broadcastReceiver = null;
  public static final String SUSPENSION_WINDOW_ACTION = "android.intent.action.SuspensionWindow";
  /**
   * Static, so one Intent is shared by all callers of getIntent_Common and is built with the
   * package of whichever context asks first.
   */
  private static Intent intent;

  enum RotateType {
    left, right, bottom, top
  }

  RotateType rotateType = RotateType.left;
  private RestartableCountDownTimer mHideTimer;
  /**
   * Divides as float and then rounds to two decimals half-up. For example, bs(1, 8) gives 0.125
   * and then 0.13, and bs(2, 3) gives 0.6666667 and then 0.67. A zero denominator yields an
   * infinite or NaN float, which BigDecimal's constructor rejects with NumberFormatException.
   */
  public double bs (int numerator,int denominator){
    BigDecimal quotient = new BigDecimal((float)numerator/denominator);
    return quotient.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
  /**
   * Ignored while a drag is in progress. When no panel is open, it shows the panel on the side
   * away from the docked edge, so the left panel appears when docked right, and asks for the run
   * state.
   */
  final void clickFloatLayout() {
    if (!mDragging) {
      if (mExtend) {
        if (mIsRight) {
          mLl_left.setVisibility(View.VISIBLE);
        } else {
          mLl_right.setVisibility(View.VISIBLE);
        }

        // The Handler is tied to the calling thread's looper. Returning false from the callback
        // lets Handler's own no-op handleMessage run as well.
        com.dalvarel.android.a.ScriptClient.getInstance().requestRunState(new Handler(new Handler.Callback() {

          @Override
          public boolean handleMessage(Message msg) {
            JavaData.Bean successState = (JavaData.Bean) msg.obj;
            // The null check keeps the boxed width from throwing on unboxing. A reported width of
            // 1 pauses the script as soon as the panel opens.
            if (successState.width != null && successState.width == 1) {
              com.dalvarel.android.util.AppUtils.pauseScript(true);
              setScriptPause(r.PAUSE);
            }
            return false;
          }
        }), new boolean[] {});
      } else {
        mLl_left.setVisibility(View.GONE);
        mLl_right.setVisibility(View.GONE);
      }
      // mExtend is false exactly while a panel is open. setScriptPause, run_end and the timer's
      // onFinish reset it to true whenever they hide the panels.
      mExtend = !mExtend;
    }
  }

  /**
   * TYPE_SYSTEM_ALERT puts the view above other apps. FLAG_NOT_FOCUSABLE leaves key input to the
   * app underneath. LEFT|TOP gravity makes x and y pixel offsets from the top-left corner.
   */
  private void createFloatView() {
    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    final DisplayMetrics metrics = new DisplayMetrics();
    mWindowManager.getDefaultDisplay().getMetrics(metrics);
    mScreenWidth = metrics.widthPixels;
    mScreenHeight = metrics.heightPixels;
    wmParams = new WindowManager.LayoutParams();
    wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    wmParams.format = PixelFormat.RGBA_8888;
    wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    wmParams.gravity = Gravity.LEFT | Gravity.TOP;
    wmParams.x = 0;
    // Integer division runs first, so a 1000-pixel height gives 333 * 2 = 666 rather than 667, and
    // a 1920-pixel height gives 1280.
    wmParams.y = mScreenHeight / 3 * 2;
    wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    mWindowManager.addView(createView(), wmParams);
    // onCreate reads this same key through m.b to decide whether to rebuild the window.
    m.a("suspension_window", true);
    // The timer must exist before restart is called, and onTouch and onConfigurationChanged rely
    // on it afterwards.
    initTimer();
    mHideTimer.restart();
  }

  /**
   * The views are bound right after inflation so the run-state callback and the listeners find
   * their fields filled. timerEnd only matters when clicked is true, so both branches of the
   * callback slide the button out the same way.
   */
  private View createView() {
    mFloatLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.suspension_window, null);
    ButterKnife.bind(this, mFloatLayout);
    com.dalvarel.android.a.ScriptClient.getInstance().requestRunState(new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        JavaData.Bean successState = (JavaData.Bean) msg.obj;
        if (successState.width != null && successState.width == 0) {
          toggleImage(false, true);
        } else {
          toggleImage(false, false);
        }
        return false;
      }
    }), new boolean[] {});
    mFloatLayout.setOnTouchListener(this);
    mFloatLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        clickFloatLayout();
      }
    });
    // Measuring with UNSPECIFIED specs gives the layout a measured size before it is added to the
    // window.
    mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return mFloatLayout;
  }
  /**
   * Built once on the first call. Later calls ignore their context and return the same instance,
   * so any change a caller makes to it is seen by every other caller.
   */
  public static Intent getIntent_Common(Context context) {
    if (intent == null) {
      intent = new Intent(SUSPENSION_WINDOW_ACTION);
      intent.setPackage(context.getPackageName());
    }
    return intent;
  }

  /**
   * The timer runs 3000 ms with 1000 ms ticks and does nothing on a tick.
   */
  private void initTimer() {
    mHideTimer = new RestartableCountDownTimer(3000, 1000, new CountDownListener() {
      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {
        // If a panel is open and no drag is running, the timer closes both panels and sets mExtend
        // back to true. In every case it then slides the button toward the edge.
        if (!mDragging && !mExtend) {
          mLl_left.setVisibility(View.GONE);
          mLl_right.setVisibility(View.GONE);
          mExtend = !mExtend;
        }
        toggleImage(false, true);
      }
    });
  }

  /**
   * Adds up the char codes of the package name once and caches the sum. A package named "ab", for
   * example, gives 97 + 98 = 195, so the id is 1324, and onStartCommand uses 1323.
   */
  private int notificationId(Context context) {
    if (mNotificationId == 0) {
      String pn = context.getPackageName();
      for (int i = 0; i < pn.length(); i++) {
        mNotificationId += pn.charAt(i);
      }
    }
    return 1129 + mNotificationId;
  }

  /**
   * Holding the class lock keeps removal from interleaving with onReceive's show and run-state
   * branches. Clearing mWindowManager makes onCreate and service_position treat the window as
   * gone, and cancelling the timer stops its onFinish from touching views.
   */
  private void removeFloatView() {
    synchronized (SuspensionWindow.class) {
      if (mHideTimer != null) {
        mHideTimer.cancel();
      }
      if (mFloatLayout != null && mWindowManager != null) {
        mWindowManager.removeView(mFloatLayout);
        mFloatLayout = null;
        mWindowManager = null;
      }
    }

  }


  @OnClick({
          R.id.image_start, R.id.image_start2,
          R.id.image_stop, R.id.image_stop2,
          R.id.image_lock, R.id.image_lock2,
          R.id.image_set, R.id.image_set2
  })
  public void click(View view) {
    // When this stored flag is false, the start buttons only show a toast. The stop, lock and
    // settings buttons work regardless.
    final boolean isExpandService = m.b("mImage_service_on_off", false);
    switch (view.getId()) {
      case R.id.image_start:

      case R.id.image_start2:
        if (!isExpandService) {
          ToastUtils.show(getString(R.string.please_start_service));
          return;
        }
        // PAUSE resumes to REPLY_SUSPEND. RUNNING and REPLY_SUSPEND pause. END calls
        // setScriptStatus(false), which starts the script. SERVICE_ERROR reaches default and does
        // nothing.
        switch (mSuspensionWindowRunType) {
          case PAUSE:
            com.dalvarel.android.util.AppUtils.pauseScript(false);
            setScriptPause(r.REPLY_SUSPEND);
            break;
          case RUNNING:

          case REPLY_SUSPEND:
            com.dalvarel.android.util.AppUtils.pauseScript(true);
            setScriptPause(r.PAUSE);
            break;
          case END:
            setScriptStatus(false);
            break;
          default:
            break;
        }
        break;
      case R.id.image_stop: // 停止
      case R.id.image_stop2:
        // Only the start images are reset here. The stored run type changes solely through
        // setScriptPause.
        com.dalvarel.android.util.AppUtils.stopScript();
        mImage_start.setImageResource(R.drawable.bg_syspension_start);
        mImage_start2.setImageResource(R.drawable.bg_syspension_start);
        break;
      case R.id.image_lock: // 锁定
      case R.id.image_lock2:
        // The images and the move flag flip together, so each tap on either lock button switches
        // both images and the drag permission.
        if (move) {
          mImage_lock.setImageResource(R.drawable.bg_syspension_lock_off);
          mImage_lock2.setImageResource(R.drawable.bg_syspension_lock_off);
        } else {
          mImage_lock.setImageResource(R.drawable.bg_syspension_lock_on);
          mImage_lock2.setImageResource(R.drawable.bg_syspension_lock_on);
        }
        move = !move;
        break;
      case R.id.image_set: // 设置
      case R.id.image_set2:
        Intent intent = Activity_More.newIntent(this);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
        // which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
    }
  }

  /**
   * END and PAUSE enable and show the start image. REPLY_SUSPEND and RUNNING close both panels,
   * reset mExtend and show the pause image. SERVICE_ERROR only changes the status icon. The type
   * is stored last, for click to read.
   */
  final void setScriptPause(r runType) {
    switch (runType) {
      case END:
      case PAUSE: // 暂停
        mImage_start.setEnabled(true);
        mImage_start2.setEnabled(true);
        mImage_start.setImageResource(R.drawable.bg_syspension_start);
        mImage_start2.setImageResource(R.drawable.bg_syspension_start);
        break;
      case REPLY_SUSPEND: // 恢复
      case RUNNING:
        mExtend = true;
        mLl_left.setVisibility(View.GONE);
        mLl_right.setVisibility(View.GONE);
        mImage_start.setImageResource(R.drawable.bg_syspension_pause);
        mImage_start2.setImageResource(R.drawable.bg_syspension_pause);
        break;
      default:
        break;
    }
    setSWStatus(runType);
    mSuspensionWindowRunType = runType;
  }

  private void setScriptStatus(final boolean status) {
    // The reply is handled on the main looper. With status false the script is started whatever
    // width is reported. With status true it is stopped only when width is not 0.
    com.dalvarel.android.a.ScriptClient.getInstance().requestRunState(new Handler(AppApplication.getInstance().getMainLooper()) {
      @Override
      public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        JavaData.Bean mBean = (JavaData.Bean) msg.obj;
        if (mBean.width != null && mBean.width == 0) {
          if (!status) {
            com.dalvarel.android.util.AppUtils.startScript();
          }
        } else {
          if (!status) {
            com.dalvarel.android.util.AppUtils.startScript();
          } else {
            com.dalvarel.android.util.AppUtils.stopScript();
          }
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The receiver from onCreate goes back to s.a, then removeFloatView cancels the hide timer.
    // That cancel keeps onFinish from reaching views whose fields unbind will clear.
    if (broadcastReceiver != null) {
      com.touchsprite.baselib.utils.s.a(this, broadcastReceiver);
    }
    removeFloatView();
    // ButterKnife.unbind(this) runs after the window is removed.
    stopSelf();
    ButterKnife.unbind(this);
  }

  /**
   * Animates rl_suspension's translationX over 500 ms. When clicked is true, it animates from the
   * current offset, negated when docked right, to 0, bringing the button fully into view. When it
   * is false, it moves to two-thirds of the width off screen, so a 90-pixel width ends at -60 on
   * the left or +60 on the right.
   */
  final void toggleImage(final boolean clicked, final boolean timerEnd) {
    ValueAnimator animator = null;
    if (clicked) {
      animator = ValueAnimator.ofFloat(mIsRight ? -rl_suspension.getTranslationX() : rl_suspension.getTranslationX(), 0);
    } else {
      animator = ValueAnimator.ofFloat(rl_suspension.getTranslationX(), mIsRight
              ? rl_suspension.getWidth() / 3f * 2 : -rl_suspension.getWidth() / 3f * 2);
    }

    animator.setDuration(500);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        rl_suspension.setTranslationX(val);
      }
    });

    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The arrow's drawable and left margin follow the docked side: 23 dp when docked left, 5
        // dp when docked right.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) iv_suspension_arrow.getLayoutParams();
        if (!mIsRight) {
          iv_suspension_arrow.setBackgroundResource(R.drawable.xjl_ic_bg_drawer_arrow_left);
          margin.leftMargin = com.dalvarel.android.util.AppUtils.dip2px(SuspensionWindow.this, 23);
        } else {
          iv_suspension_arrow.setBackgroundResource(R.drawable.xjl_ic_bg_drawer_arrow_right);
          margin.leftMargin = com.dalvarel.android.util.AppUtils.dip2px(SuspensionWindow.this, 5);
        }
        iv_suspension_arrow.setLayoutParams(margin);
        if (clicked) {
          iv_circle_view.setVisibility(View.VISIBLE);
          iv_suspension_arrow.setVisibility(View.INVISIBLE);
          rl_suspension.setAlpha(1.0f);
          // After a slide-in started by a touch-down, this opens a panel when none is open. A drag
          // that begins during the 500 ms animation sets mDragging and makes clickFloatLayout do
          // nothing.
          if (mLl_left.getVisibility() == View.GONE && mLl_right.getVisibility() == View.GONE && mExtend && timerEnd) {
            clickFloatLayout();
          }
        } else {
          iv_circle_view.setVisibility(View.INVISIBLE);
          iv_suspension_arrow.setVisibility(View.VISIBLE);
          rl_suspension.setAlpha(FLOAT_ALPHA);
        }
      }
    });
    animator.start();
  }

  boolean mExtend = true;

  /**
   * Re-reads the screen size. A window docked right moves to the new width while keeping its y in
   * pixels, and a left-docked window keeps x and y. For example, going from a 1080-pixel portrait
   * to a 1920-pixel landscape moves a right-docked window to x 1920. The button then slides fully
   * in and the hide timer restarts.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mFloatLayout != null && mWindowManager != null) {
      final DisplayMetrics metrics = new DisplayMetrics();
      mWindowManager.getDefaultDisplay().getMetrics(metrics);
      mScreenWidth = metrics.widthPixels;
      mScreenHeight = metrics.heightPixels;
      int x = wmParams.x;
      int y = wmParams.y;
      switch (newConfig.orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
          if (mIsRight) {
            wmParams.x = mScreenWidth;
            wmParams.y = y;
          } else {
            wmParams.x = x;
            wmParams.y = y;

          }
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          if (mIsRight) {
            wmParams.x = mScreenWidth;
            wmParams.y = y;
          } else {
            wmParams.x = x;
            wmParams.y = y;
          }
          break;
        default:
          break;
      }
      mWindowManager.updateViewLayout(mFloatLayout, wmParams);
      toggleImage(true, false);
      if (mHideTimer != null) {
        mHideTimer.restart();
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // Below Honeycomb, a bare non-clearable notification with id 42 keeps the service in the
    // foreground. Otherwise the notification opens Activity_Login and uses the id derived from the
    // package name.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
      Notification notification = new Notification(0, null, System.currentTimeMillis());
      notification.flags |= Notification.FLAG_NO_CLEAR;
      startForeground(42, notification);
    } else {
      NotificationBarUtils manager = NotificationBarUtils.a(getApplication()); // 获得通知管理器
      final Intent loginIntent = new Intent(this, Activity_Login.class);
      loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      final Notification notification = manager.a(loginIntent, getString(R.string.app_name), R.drawable.app_icon);
      startForeground(notificationId(getApplication()) - 1, notification);
    }
    bq.e(TAG, "onStartCommand" + android.os.Process.myPid());
    // The process id is written next to the script's run file with a ".pid" suffix.
    com.dalvarel.android.util.AppUtils.writeFile(com.dalvarel.android.a.ScriptClient.getInstance().getRunFilePath() + ".pid", String.valueOf(android.os.Process.myPid()));
    // START_STICKY restarts deliver a null intent, and in that case ServiceReceive is not started
    // again.
    if (intent != null) {
      final Intent receiveIntent = new Intent(ServiceReceive.SERVICERECEIVE_ACTION);
      receiveIntent.setPackage(getPackageName());
      startService(receiveIntent);
    }
    return START_STICKY;
  }

  /**
   * The run type is set to END before anything else so click never switches on an unset value. The
   * window is built only when the stored "suspension_window" flag, which createFloatView sets, is
   * true.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    mSuspensionWindowRunType = r.END;
    broadcastReceiver = com.touchsprite.baselib.utils.s.a(this, o.a("com.suspensionwindow.action"), this);
    final boolean isSuspen = m.b("suspension_window", false);
    bq.e("fzl", "mSuspensionWindow = " + isSuspen);
    if (isSuspen) {
      if (mWindowManager == null) {
        createFloatView();
      }
    } else {
      removeFloatView();
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // A new binder is created for each bind request.
    return new RemotePositionBinder(this);
  }

  /**
   * Set by updateFloatPosition. It picks the slide direction, the arrow drawable and which panel
   * opens.
   */
  boolean mIsRight;
  /**
   * Becomes true once a move passes the 3-pixel threshold, and is cleared on the next touch-down.
   * While it is true, taps do not toggle the panels.
   */
  boolean mDragging;

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    // Dragging works only when no panel is visible and the button is unlocked. Returning false
    // lets the view still deliver the click that reaches clickFloatLayout.
    if (mLl_right.getVisibility() != View.VISIBLE && mLl_left.getVisibility() != View.VISIBLE && move) {
      final int x = (int) event.getRawX();
      final int y = (int) event.getRawY();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          if (mHideTimer != null) mHideTimer.cancel();
          toggleImage(true, true);
          mTouchStartX = event.getX();
          mTouchStartY = event.getY();
          wmParams.alpha = 1.0f;
          mWindowManager.updateViewLayout(mFloatLayout, wmParams);
          mDragging = false;
          break;
        case MotionEvent.ACTION_MOVE:
          final float moveX = event.getX();
          final float moveY = event.getY();
          // Both axes must move more than 3 pixels. A sideways drag that shifts y by 3 or fewer
          // pixels therefore leaves the window in place.
          if (Math.abs(mTouchStartX - moveX) > 3 && Math.abs(mTouchStartY - moveY) > 3) {
            mDragging = true;
            // Subtracting the touch offset inside the view keeps the finger on the same spot. A
            // raw x of 500 touched 20 pixels into the view gives a window x of 480.
            wmParams.x = (int) (x - mTouchStartX);
            wmParams.y = (int) (y - mTouchStartY);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
            mLl_left.setVisibility(View.GONE);
            mLl_right.setVisibility(View.GONE);
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Lifting or cancelling restarts the hide countdown and snaps the window to the nearer
          // edge.
          mHideTimer.restart();
          updateFloatPosition();
          mTouchStartY = mTouchStartX = 0;
          break;
      }
    } else {
      // With a panel open or the button locked, a touch only keeps the button visible: a locked
      // button slides in, and the hide countdown starts over.
      if (!move) {
        toggleImage(true, false);
      }
      mHideTimer.cancel();
      mHideTimer.restart();
    }
    return false;
  }

  private void updateFloatPosition() {
    // Splits at half the width. On a 1080-pixel screen, an x of 540 or more snaps to 1080 and
    // docks right, and anything smaller snaps to 0 and docks left.
    if (wmParams.x >= mScreenWidth / 2) {
      wmParams.x = mScreenWidth;
      mIsRight = true;
      rotateType = RotateType.right;
    } else if (wmParams.x < mScreenWidth / 2) {
      mIsRight = false;
      rotateType = RotateType.left;
      wmParams.x = 0;
    }
    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      // The command is read from the extra whose key o.a returns. Commands that change the window
      // or the run state are applied only while a window exists.
      switch (intent.getStringExtra(o.a("com.suspensionwindow.action"))) {
        case "com.suspensionwindow.show":
          synchronized (SuspensionWindow.class) {
            if (mFloatLayout == null) {
              createFloatView();
            }
          }
          break;
        case "com.suspensionwindow.hide":
          removeFloatView();
          break;
        case "com.suspensionwindow.run_running":
          synchronized (SuspensionWindow.class) {
            if (mFloatLayout != null) {
              setScriptPause(r.RUNNING);
            }
          }
          break;
        case "com.suspensionwindow.run_pause":
          synchronized (SuspensionWindow.class) {
            if (mFloatLayout != null) {
              com.dalvarel.android.util.AppUtils.pauseScript(true);
              setScriptPause(r.PAUSE);
            }
          }
          break;
        case "com.suspensionwindow.run_reply_suspend":
          synchronized (SuspensionWindow.class) {
            if (mFloatLayout != null) {
              com.dalvarel.android.util.AppUtils.pauseScript(false);
              setScriptPause(r.REPLY_SUSPEND);
            }
          }
          break;
        case "com.suspensionwindow.run_end":
          synchronized (SuspensionWindow.class) {
            if (mFloatLayout != null) {
              // run_end closes the panels only when the service flag is off, then always shows the
              // END state.
              final boolean isExpandService = m.b("mImage_service_on_off", false);
              if (!isExpandService) {
                mLl_left.setVisibility(View.GONE);
                mLl_right.setVisibility(View.GONE);
                mExtend = true;
              }
              setScriptPause(r.END);
            }
          }
          break;
        case "com.suspensionwindow.service_error":
          synchronized (SuspensionWindow.class) {
            if (mFloatLayout != null) {
              setScriptPause(r.SERVICE_ERROR);
            }
          }
          break;
        case "com.suspensionwindow.service_position":
          // 更改位置
          // A position without a window (after hide) or without both extras is ignored.
          if (mWindowManager == null || intent.getStringExtra(o.a("position")) == null
              || intent.getStringExtra(o.a("percentage")) == null) {
            break;
          }
          final String positionstr = intent.getStringExtra(o.a("position"));
          String position = positionstr.toLowerCase();
          final String percentage = intent.getStringExtra(o.a("percentage"));
          // A non-numeric percentage makes Double.valueOf throw. A value of "0.25" on a
          // 1920-pixel-tall screen places y at 480.
          double percentageValue = Double.valueOf(percentage);

          DisplayMetrics metrics = new DisplayMetrics();
          mWindowManager.getDefaultDisplay().getMetrics(metrics);
          mScreenWidth = metrics.widthPixels;
          mScreenHeight = metrics.heightPixels;
          // Matching is case-insensitive because of toLowerCase. Any value other than "l" or "r"
          // leaves x and y unchanged, but the window still snaps to the nearer edge.
          switch (position) {
            case "l":
              wmParams.x = 0;
              wmParams.y = (int) (mScreenHeight * percentageValue);
              break;
            case "r":
              wmParams.x = mScreenWidth;
              wmParams.y = (int) (mScreenHeight * percentageValue);
              break;
            default:
              break;
          }

          updateFloatPosition();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Maps each run type to the status icon. Any other value leaves the icon as it was.
   */
  public void setSWStatus(r runType) {
    bq.e("fzl", "setSWStatus: ");
    switch (runType) {
      case PAUSE:
        mImage_Suspension.setImageResource(R.drawable.xjl_ic_bg_pause);
        break;
      case RUNNING:
      case REPLY_SUSPEND:
        mImage_Suspension.setImageResource(R.drawable.xjl_ic_bg_running);
        break;
      case END:
        mImage_Suspension.setImageResource(R.drawable.xjl_ic_bg_n);
        break;
      case SERVICE_ERROR:
        mImage_Suspension.setImageResource(R.drawable.xjl_ic_bg_noservice);
        break;
      default:
        break;
    }
  }
}
