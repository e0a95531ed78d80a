/*
 * Draws the floating ball as a view added straight to a WindowManager and moves it by rewriting
 * the layout params it was given. Touches split into tap and drag: movement past a small threshold
 * drags the window, and on release a value animator slides it to the nearer screen edge. A
 * main-looper timer turns a resting ball half-hidden, tilted and slightly faded after a delay; a
 * tap brings it back. onDraw picks scaling, rotation or the half-hidden offset from the current
 * state, and setWindowManagerAndLayoutParams must be called before show.
 */
package com.evrimex.base.view.floatview.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.view.floatview.interf.BallClickListener;
import com.evrimex.base.view.floatview.interf.BallSide;
import com.evrimex.base.view.floatview.interf.BallState;

@SuppressLint("ViewConstructor")
public final class BallView extends View {
    /**
     * Raw pointer movement in pixels, on either axis, that must be exceeded before a touch counts
     * as a drag.
     */
    private final static int MINI_MOVE_DISTANCE = 20;
    /**
     * Fraction of the view width the half-hidden drawing is shifted toward its edge.
     */
    private final static float HIDE_OFFSET = 0.6F;
    /**
     * Delay in milliseconds, 4000, before a resting ball half-hides.
     */
    private final static int HALF_HIDE_DELAY_MILLIS = 4 * 1000;
    private final int mBgColor = 0xFFE4E3E1;
    private Paint mPaintBg;
    private BallSide mBallSide = BallSide.LEFT;
    private int sWidth, sHeight;
    private float mTouchStartX;
    private float mTouchStartY;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Radii of the inner white circle (20 dp) and the grey background circle (25 dp); the
     * background radius also fixes the view size.
     */
    private int mLogoWhiteRadius, mLogoBackgroundRadius;
    private Camera mCamera;
    private Matrix mMatrix;
    /**
     * attachSideAni is created on the first drag release and reused; mDragValueAnimator is rebuilt
     * whenever setMoving finds it idle.
     */
    private ValueAnimator attachSideAni, mDragValueAnimator;
    /**
     * Set by the drag animator; onDraw rotates by this times 60 degrees.
     */
    private float mRotateValue = 1.0f;
    public boolean bDrawDarkBg = true;
    /**
     * Closeness to the screen centre, from 0 at an edge to 1 in the middle; onDraw scales by 1
     * plus this, and only positive values are stored.
     */
    private float scaleOffset;
    private BallState mState = BallState.VISIBLE;
    private BallClickListener clickListener;
    private Bitmap mBitmap;
    private boolean bDrag = false;
    private final LinearInterpolator mLinearInterpolator = new LinearInterpolator();
    /**
     * Latest value of the attach animator, subtracted from or added to x on each update.
     */
    private int mResetLocationValue = 0;

    private Paint mPaint;
    /**
     * True while the edge slide drives setMoving, choosing the X-axis flip over the plain rotation
     * in onDraw.
     */
    private boolean bResetPosition;

    public BallView(Context context, int logoResId) {
        super(context);
        initPaint();
        initProperties(context, logoResId);
    }

    private void addTimerListener() {
        handler.postDelayed(timer, HALF_HIDE_DELAY_MILLIS);
    }

    /**
     * Each attach update steps x toward the chosen edge by the animated value, so steps grow from
     * 0 toward 64 as the animation runs; on the left side, x 300 and value 40 give x 260. Once x
     * reaches or passes an edge, the animator is cancelled, x and y are clamped and the ball
     * returns to VISIBLE, which re-arms the half-hide timer.
     */
    private void checkBallPosition() {
        int tempX = mLayoutParams.x;
        if (tempX > 0 && tempX < sWidth) {
            //没到达终点的情况下
            if (mBallSide == BallSide.LEFT) {
                mLayoutParams.x = tempX - mResetLocationValue;
            } else {
                mLayoutParams.x = tempX + mResetLocationValue;
            }
            updateLocation(mLayoutParams.x, mLayoutParams.y);
            // Example: sWidth 1080 gives a half of 540; x 270 gives (540 - 270) / 540 = 0.5, so
            // the ball draws at 1.5 times size.
            double halfXValue = sWidth >> 1;
            setMoving((float) ((halfXValue - Math.abs(mLayoutParams.x - halfXValue)) / halfXValue), true);
        } else {
            if (attachSideAni.isRunning()) {
                attachSideAni.cancel();
            }
            viewMoveRestrict();
            updateLocation(mLayoutParams.x, mLayoutParams.y);
            setStatus(BallState.VISIBLE);
        }
    }

    //吸边回弹动画
    private void createAttachAnim() {
        // With a single value that value is the end, so updates run from 0 up to 64, linearly over
        // 1000 ms.
        attachSideAni = ValueAnimator.ofInt(64);
        attachSideAni.setInterpolator(mLinearInterpolator);
        attachSideAni.addUpdateListener(valueAnimator -> {
            mResetLocationValue = (int) valueAnimator.getAnimatedValue();
            checkBallPosition();
        });
        attachSideAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 动画提前结束（如系统关闭了动画）而未到边时，直接吸到边上
                if (mLayoutParams.x > 0 && mLayoutParams.x < sWidth) {
                    mLayoutParams.x = mBallSide == BallSide.LEFT ? 0 : sWidth;
                    // With x now at an edge, this call takes the clamping branch and sets VISIBLE.
                    checkBallPosition();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        attachSideAni.setDuration(1000);
    }

    /**
     * Picks the edge from the release position, then starts the slide unless one is already
     * running.
     */
    private void fastMoveScreenEdge() {
        mBallSide = targetScreenSide();
        if (attachSideAni == null) {
            createAttachAnim();
        }
        if (!attachSideAni.isRunning()) {
            attachSideAni.start();
        }
    }

    /**
     * Restores full opacity and cancels the pending half-hide so the ball does not fade while
     * held.
     */
    private void handleActionDown(MotionEvent event) {
        setCurrentAlpha(1f);
        mTouchStartX = event.getRawX();
        mTouchStartY = event.getRawY();
        bDrag = false;
        removeTimerListener();
    }

    private void handleActionMove(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // A half-hidden ball cannot be dragged; the following release shows it instead.
        if (mState == BallState.HALF_VISIBLE) {
            return;
        }
        // 如果移动量大于MINI_MOVE_DISTANCE才移动
        if (Math.abs(mTouchStartX - rawX) > MINI_MOVE_DISTANCE || Math.abs(mTouchStartY - rawY) > MINI_MOVE_DISTANCE) {
            // 更新浮动窗口位置参数
            bDrag = true;
            mState = BallState.MOVING;
            // 更新悬浮球控件位置
            float moveX = rawX - mTouchStartX;
            float moveY = rawY - mTouchStartY;
            // The start point moves to the pointer, so each later step must again pass the
            // threshold from here before the window moves.
            mTouchStartX = rawX;
            mTouchStartY = rawY;
            updateDeltaLocation(moveX, moveY);
        }
        double halfXValue = sWidth >> 1;
        // Runs on every move, even below the threshold, refreshing scaleOffset and starting the
        // wiggle animator if it is idle.
        setMoving((float) ((halfXValue - Math.abs(mLayoutParams.x - halfXValue)) / halfXValue), false);
    }

    private void handleActionUP() {
        // A release without a drag is a tap: half-hidden becomes visible, visible reports the
        // current side to the listener, and a tap while MOVING does nothing.
        if (!bDrag) {
            //没移动表示为点击
            if (mState == BallState.HALF_VISIBLE) {
                setStatus(BallState.VISIBLE);
            } else if (mState == BallState.VISIBLE) {
                // 点击后重新开始半隐藏计时
                addTimerListener();
                if (clickListener != null) {
                    clickListener.click(mBallSide);
                }
            }
        } else {
            fastMoveScreenEdge();
        }
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setColor(mBgColor);
        mCamera = new Camera();
        mMatrix = new Matrix();
    }

    private void initProperties(Context context, int logoResId) {
        // The logo is decoded once and the screen size captured once, at construction.
        mBitmap = BitmapFactory.decodeResource(context.getResources(), logoResId);
        sWidth = DisplayMetricsTool.sWidth(context);
        sHeight = DisplayMetricsTool.sHeight(context);
        mLogoWhiteRadius = DensityUtil.dp2px(getContext(), 20f);
        mLogoBackgroundRadius = DensityUtil.dp2px(getContext(), 25f);
    }

    private void removeTimerListener() {
        handler.removeCallbacks(timer);
    }

    private void setCurrentAlpha(float value) {
        setAlpha(value);
    }

    //吸边操作
    private BallSide targetScreenSide() {
        // Uses the left edge x, and ties go left: with width 1080, x 540 picks LEFT and x 541
        // picks RIGHT.
        return sWidth >> 1 >= mLayoutParams.x ? BallSide.LEFT : BallSide.RIGHT;
    }

    private void updateDeltaLocation(float moveX, float moveY) {
        // Compound assignment on the int fields truncates the float sum, so x 100 plus 25.7
        // becomes 125.
        mLayoutParams.x += moveX;
        mLayoutParams.y += moveY;
        viewMoveRestrict();
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    private void updateLocation(float positionX, float positionY) {
        mLayoutParams.x = (int) positionX;
        mLayoutParams.y = (int) positionY;
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    private void viewMoveRestrict() {
        // Keeps the whole view on screen: x within 0 to screen width minus view width, y within 0
        // to screen height minus view height.
        if (mLayoutParams.x > sWidth - getWidth()) {
            mLayoutParams.x = sWidth - getWidth();
        } else if (mLayoutParams.x <= 0) {
            mLayoutParams.x = 0;
        }
        if (mLayoutParams.y > sHeight - getHeight()) {
            mLayoutParams.y = sHeight - getHeight();
        } else if (mLayoutParams.y <= 0) {
            mLayoutParams.y = 0;
        }
    }

    /**
     * Main-looper handler, so the timer runs on the UI thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper. ACTION_DOWN cancels it, and setStatus(VISIBLE) or a tap on the
     * visible ball posts it again.
     */
    private final Runnable timer = () -> {
        if (mState == BallState.HALF_VISIBLE) return;
        setStatus(BallState.HALF_VISIBLE);
        setCurrentAlpha(0.8f);
    };

    public void dismiss() {
        // 吸边动画在移除前结束，之后不再更新已移除的View
        if (attachSideAni != null) {
            attachSideAni.cancel();
        }
        handler.removeCallbacks(timer);
        // Removal failures, such as the view not being attached, are logged instead of thrown.
        try {
            mWindowManager.removeViewImmediate(this);
        } catch (Exception ex) {
            ZyLog.showException("BallView#dismiss", ex);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mCamera.save();
        if (mState == BallState.MOVING) {
            //缩放画布
            canvas.scale(scaleOffset + 1, scaleOffset + 1, getWidth() >> 1, getHeight() >> 1);
            if (bResetPosition) {
                //回弹时绕X轴翻转
                mCamera.save();
                // Flip angle is 720 times scaleOffset degrees; 0.25 gives 180.
                mCamera.rotateX(360 * scaleOffset * 2);
                mCamera.getMatrix(mMatrix);
                // Moves the pivot to the view centre before the camera rotation and back after it,
                // so the flip turns about the middle.
                mMatrix.preTranslate(-getWidth() >> 1, -getHeight() >> 1);
                mMatrix.postTranslate(getWidth() >> 1, getHeight() >> 1);
                canvas.concat(mMatrix);
                mCamera.restore();
            } else {
                //按动画值围绕中心旋转
                canvas.rotate(mRotateValue * 60, getWidth() >> 1, getHeight() >> 1);
            }
        } else if (mState == BallState.HALF_VISIBLE) {
            //半隐藏时向屏幕外偏移并倾斜
            if (mBallSide == BallSide.LEFT) {
                // Shifts 60% of the width toward the left edge; a 150 px view moves by -90 px.
                canvas.translate(-getWidth() * HIDE_OFFSET, 0);
                canvas.rotate(-45, getWidth() >> 1, getHeight() >> 1);
            } else {
                canvas.translate(getWidth() * HIDE_OFFSET, 0);
                canvas.rotate(45, getWidth() >> 1, getHeight() >> 1);
            }
        }
        canvas.save();
        //视图中心点
        float centerX = getWidth() >> 1;
        float centerY = getHeight() >> 1;
        //非拖动状态下绘制外层灰色背景圆与内层圆
        if (mState != BallState.MOVING) {
            if (bDrawDarkBg) {
                mPaintBg.setColor(mBgColor);
                canvas.drawCircle(centerX, centerY, mLogoBackgroundRadius, mPaintBg);
                // The 0x99 alpha makes the inner circle translucent white over the grey disc;
                // without the disc it is opaque white.
                mPaint.setColor(0x99FFFFFF);
            } else {
                mPaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(centerX, centerY, mLogoWhiteRadius, mPaint);
        }
        canvas.restore();
        //自身提供的view.setAlpha的使用，不用画笔来修改不透明度了
        //画笔只用来修改颜色，这样容易修改且快捷
        mPaint.setColor(Color.WHITE);
        // Centres the bitmap with integer halves: an 81 px logo in a 150 px view gives dx = 75 -
        // 40 = 35.
        int dx = (int) (centerX - mBitmap.getWidth() / 2);
        int dy = (int) (centerY - mBitmap.getHeight() / 2);
        canvas.drawBitmap(mBitmap, dx, dy, mPaint);
        mCamera.restore();
    }

    //画布确定最大直径
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is fixed to twice the background radius regardless of the parent's measure specs.
        setMeasuredDimension(2 * mLogoBackgroundRadius, 2 * mLogoBackgroundRadius);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            // Cancel is handled like a release, so a cancelled drag still slides to an edge.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleActionUP();
                break;
            default:
                break;
        }
        // Always consumes the event so the later MOVE and UP events of the gesture arrive here.
        return true;
    }


    /**
     * 设置吸边
     *
     * @param ballSide 吸边方向
     */
    public void setBallSide(BallSide ballSide) {
        this.mBallSide = ballSide;
    }

    public void setClickListener(BallClickListener listener) {
        this.clickListener = listener;
    }

    public void setDrawDarkBg(boolean bFlag) {
        this.bDrawDarkBg = bFlag;
        invalidate();
    }

    /**
     * Stores the scale only when positive, so a zero at an edge keeps the last value. The animator
     * swings mRotateValue from 0 to 6 to 12 and back to 0 over 1000 ms; calls made while it runs
     * only update the scale and flag, and its end clears bResetPosition.
     */
    public void setMoving(final float scaleOffset, boolean bReset) {
        bResetPosition = bReset;
        if (scaleOffset > 0 && scaleOffset != this.scaleOffset) {
            this.scaleOffset = scaleOffset;
        }
        if (mDragValueAnimator != null && mDragValueAnimator.isRunning()) return;
        mDragValueAnimator = ValueAnimator.ofFloat(0, 6f, 12f, 0);
        mDragValueAnimator.setInterpolator(mLinearInterpolator);
        mDragValueAnimator.addUpdateListener(animation -> {
            mRotateValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        mDragValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bResetPosition = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDragValueAnimator.setDuration(1000);
        mDragValueAnimator.start();
    }

    /**
     * Entering VISIBLE re-arms the half-hide timer; other states only redraw.
     */
    public void setStatus(BallState stateFlag) {
        mState = stateFlag;
        if (mState == BallState.VISIBLE) {
            addTimerListener();
        }
        invalidate();
    }

    public void setWindowManagerAndLayoutParams(WindowManager windowM, WindowManager.LayoutParams lp) {
        this.mWindowManager = windowM;
        mLayoutParams = lp;
    }

    public void show() {
        // The timer is posted before the add, so the ball half-hides 4 seconds after appearing
        // unless touched.
        addTimerListener();
        try {
            // Add failures are logged and not rethrown.
            mWindowManager.addView(this, mLayoutParams);
        } catch (Exception ex) {
            ZyLog.showException("BallView#show", ex);
        }
    }
}
