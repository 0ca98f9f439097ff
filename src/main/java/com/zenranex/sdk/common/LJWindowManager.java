/*
 * Shows one draggable floating button over the host activity, held by a process-wide singleton.
 * createFloatView adds the inflated layout to the activity's WindowManager, and isShow blocks a
 * second add until dismissFloatView removes it. The touch listener works on drag coordinates kept
 * in fields. A press that stays within 3 pixels of where it started counts as a tap and acts on
 * the current LJState, while a real drag follows the finger and snaps to the nearest screen edge
 * on release. updateRedDot syncs the badge with GlobalData.
 */
package com.zenranex.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

import java.lang.reflect.Field;

public class LJWindowManager {

    private static LJWindowManager ljWindowManager = new LJWindowManager();
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private RelativeLayout mFloatLayout;
    private Button mFloatView;
    private ImageView redDot;

    /**
     * Touch state shared by the listener: the Down pair is where the press began and the InScreen
     * pair is the latest point, both in screen pixels with the status bar height subtracted from
     * Y; the InView pair is the touch offset inside the button.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float xInView;
    private float yInView;
    private Activity ctx;
    private boolean isShow = false;

    /**
     * Cached across calls; 0 means the value has not been read yet or the lookup failed, so the
     * lookup is tried again.
     */
    private static int statusBarHeight = 0;

    private LJWindowManager() {
    }

    public static LJWindowManager getInstance() {
        return ljWindowManager;
    }

    /**
     * Returns at once when the button is already shown, leaving the existing window and listener
     * in place; the listener keeps using the activity passed on the call that created it.
     */
    public void createFloatView(final Activity ctx, int FLAG_POSITION) {
        this.ctx = ctx;

        if (isShow) {
            return;
        } else {
            wmParams = new WindowManager.LayoutParams();
            // 获取WindowManager
            mWindowManager = ctx.getWindowManager();
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗的位置到控件左上方
            // Runs after gravity is set to LEFT|TOP, so the x and y it assigns are offsets from
            // the top-left corner.
            wmParams = initFloatViewPosition(FLAG_POSITION);
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // LayoutInflater用来找res/layout/下的xml布局文件
            LayoutInflater inflater = ctx.getLayoutInflater();
            mFloatLayout = (RelativeLayout) inflater.inflate(
                    ResourceUtils.getResID(ctx, "zenranex_float_window", "layout"), null);
            mWindowManager.addView(mFloatLayout, wmParams);

            // Set right after addView so that dismissFloatView knows there is a view to remove.
            isShow = true;

            mFloatView = (Button) mFloatLayout.findViewById(ResourceUtils.getResID(ctx, "lj_btn_float_view", "id"));
            redDot = (ImageView) mFloatLayout.findViewById(ResourceUtils.getResID(ctx, "lj_red_dot", "id"));
            updateRedDot();

            // Returning true consumes every event, so taps are detected here from coordinates
            // rather than through a click listener.
            mFloatView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mFloatView.setBackgroundResource(ResourceUtils.getResID(ctx, "zenranex_float_select",
                                    "drawable"));
                            // 获取相对View的坐标，即以此View左上角为原点
                            xInView = event.getX();
                            yInView = event.getY();
                            xDownInScreen = event.getRawX();
                            // The start point and the current point are both reset on press, so a
                            // release with no move in between lands inside the tap box.
                            yDownInScreen = event.getRawY() - getStatusBarHeight(ctx);
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY() - getStatusBarHeight(ctx);

                            break;
                        case MotionEvent.ACTION_MOVE:
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY() - getStatusBarHeight(ctx);

                            // A move inside the 3-pixel box around the press point is ignored, so
                            // a slightly shaky tap does not drag the button.
                            if ((xInScreen - 3) <= xDownInScreen && (xInScreen + 3) >= xDownInScreen) {
                                if ((yInScreen - 3) <= yDownInScreen && (yInScreen + 3) >= yDownInScreen) {
                                    break;
                                }
                            }
                            updateViewPosition(mWindowManager, mFloatLayout, wmParams);
                            break;
                        case MotionEvent.ACTION_UP:
                            mFloatView.setBackgroundResource(ResourceUtils.getResID(ctx, "zenranex_float_nomoral",
                                    "drawable"));

                            // Tap branch, dispatched by SDK state: uninitialised or failed init
                            // shows a toast, initialised or failed login opens the login activity,
                            // and logged in opens the dialog and hides the red dot. Any other
                            // state does nothing.
                            if ((xInScreen - 3) <= xDownInScreen && (xInScreen + 3) >= xDownInScreen) {
                                if ((yInScreen - 3) <= yDownInScreen && (yInScreen + 3) >= yDownInScreen) {
                                    int state = LJState.getInstance().getState();
                                    if (state == LJState.LJSTATE_NO_INIT || state == LJState.LJSTATE_INIT_ERROR) {
                                        AF.toast("请先初始化locojoy sdk!", ctx);
                                        return true;
                                    } else if (state == LJState.LJSTATE_INIT_SUCCESS || state == LJState.LJSTATE_LOGIN_ERROR) {
                                        Intent mIntent = new Intent(ctx, LJLoginActivity.class);
                                        ctx.startActivity(mIntent);
                                    } else if (state == LJState.LJSTATE_LOGIN_SUCCESS) {

                                        LJDialog dialog = new LJDialog(ctx);
                                        dialog.ljDialog();
                                        redDot.setVisibility(View.GONE);

                                    }
                                    break;

                                } else {
                                    break;
                                }
                            } else {
                                // Snaps to the nearest edge by comparing the distance to the right
                                // (width - x), left (x), bottom (height - y) and top (y). Example
                                // on 1080x1920: a release at (900, 300) gives right 180 < left 900
                                // and bottom 1620 >= top 300; then 180 < 300, so x becomes 1080
                                // and the button goes to the right edge.
                                if (mWindowManager.getDefaultDisplay().getWidth() - xInScreen < xInScreen) {
                                    if (mWindowManager.getDefaultDisplay().getHeight() - yInScreen < yInScreen) {
                                        if (mWindowManager.getDefaultDisplay().getWidth() - xInScreen < mWindowManager
                                                .getDefaultDisplay().getHeight() - yInScreen) {
                                            xInScreen = mWindowManager.getDefaultDisplay().getWidth();
                                        } else {
                                            yInScreen = mWindowManager.getDefaultDisplay().getHeight();
                                        }
                                    } else {
                                        if (mWindowManager.getDefaultDisplay().getWidth() - xInScreen < yInScreen) {
                                            xInScreen = mWindowManager.getDefaultDisplay().getWidth();
                                        } else {
                                            yInScreen = 0;
                                        }
                                    }
                                } else {
                                    if (mWindowManager.getDefaultDisplay().getHeight() - yInScreen < yInScreen) {
                                        if (xInScreen < mWindowManager.getDefaultDisplay().getHeight() - yInScreen) {
                                            xInScreen = 0;
                                        } else {
                                            yInScreen = mWindowManager.getDefaultDisplay().getHeight();
                                        }
                                    } else {
                                        if (xInScreen < yInScreen) {
                                            xInScreen = 0;
                                        } else {
                                            yInScreen = 0;
                                        }
                                    }
                                }
                            }
                            // Reached only after a drag; the snapped point goes through the same
                            // offset math as a move.
                            updateViewPosition(mWindowManager, mFloatLayout, wmParams);
                            break;
                    }
                    return true;
                }
            });

        }

    }

    // location = 1 居左靠边 =2居右靠边 =3左下 =4右下 =5左侧中间 =6右侧中间 =7居底部中间 =8居顶部中间
    private WindowManager.LayoutParams initFloatViewPosition(int FLAG_POSITION) {

        // Display size is read at call time, and integer division rounds at each step: on a
        // 1918-pixel height the lower positions get 1918/4*3 = 479*3 = 1437. A value matching no
        // case leaves x and y at 0, the top-left corner.
        switch (FLAG_POSITION) {
            case LJConstant.FLAG_POSITION_V1:

                wmParams.x = 0;
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 4;
                break;
            case LJConstant.FLAG_POSITION_V2:

                wmParams.x = mWindowManager.getDefaultDisplay().getWidth();
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 4;
                break;
            case LJConstant.FLAG_POSITION_V3:

                wmParams.x = 0;
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 4 * 3;
                break;

            case LJConstant.FLAG_POSITION_V4:

                wmParams.x = mWindowManager.getDefaultDisplay().getWidth();
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 4 * 3;
                break;
            case LJConstant.FLAG_POSITION_H1:

                wmParams.x = 0;
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 2;
                break;
            case LJConstant.FLAG_POSITION_H2:

                wmParams.x = mWindowManager.getDefaultDisplay().getWidth();
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 2;
                break;
            case LJConstant.FLAG_POSITION_H3:

                wmParams.x = mWindowManager.getDefaultDisplay().getWidth() / 2;
                wmParams.y = mWindowManager.getDefaultDisplay().getHeight();
                break;

            case LJConstant.FLAG_POSITION_H4:
                wmParams.x = mWindowManager.getDefaultDisplay().getWidth() / 2;
                wmParams.y = 0;
                break;
        }
        return wmParams;

    }

    // 获得状态栏的高度
    private int getStatusBarHeight(Activity ctx) {
        // Reads the platform's internal status_bar_height dimension by reflection; any failure is
        // logged and leaves 0, so Y coordinates are then used without the offset.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                statusBarHeight = ctx.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;

    }

    // 更新浮动窗口位置参数
    private void updateViewPosition(WindowManager windowManager, RelativeLayout mFloatLayout,
            WindowManager.LayoutParams mParams) {
        // Subtracting the touch offset keeps the finger on the same spot of the button. Example: a
        // touch at 20, 30 inside the view and at 500, 800 on screen puts the window at 480, 770.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);

        windowManager.updateViewLayout(mFloatLayout, mParams);
    }

    /**
     * Removes only while shown, so a view is never removed twice; clearing isShow lets
     * createFloatView add a fresh layout later.
     */
    public void dismissFloatView() {
        if (mFloatLayout != null && isShow) {
            mWindowManager.removeView(mFloatLayout);
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Before the first createFloatView redDot is null and this does nothing; after
     * dismissFloatView it still updates the detached badge view.
     */
    public void updateRedDot() {
        if (redDot != null) {
            if (GlobalData.getInstance().isHasNewMessage01()) {
                redDot.setVisibility(View.VISIBLE);

            } else {
                redDot.setVisibility(View.GONE);
            }
        }
    }

}
