/*
 * Handles touches on TextView text so that a ZTouchableSpan under the finger is tracked across one
 * gesture. On press the span is marked pressed and its text range is selected. Moving off the span
 * drops it. Any later event other than a move, such as lift or cancel, passes to
 * LinkMovementMethod only while the span is still held. The pressed span lives in a field between
 * calls, so one instance tracks one gesture at a time.
 */
package com.evrimex.base.util.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ZLinkTouchMovementMethod extends LinkMovementMethod
{
    /**
     * 当前被按下的 ZTouchableSpan
     */
    private ZTouchableSpan mPressedSpan;


    /**
     * 根据触摸坐标获取被按下的 ZTouchableSpan，没有则返回 null。
     */
    private ZTouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event)
    {

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates into layout coordinates by removing padding and adding scroll;
        // for example a touch at x=50 with 10 px left padding and scrollX 0 gives layout x=40.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        // Finds the text line at that height, then the character offset nearest to x on that line;
        // the span lookup below uses only that single offset.
        int    line   = layout.getLineForVertical(y);
        int    off    = layout.getOffsetForHorizontal(line, x);

        ZTouchableSpan[] link = spannable.getSpans(off, off, ZTouchableSpan.class);
        // When several spans cover the offset, only the first one returned is used.
        return link.length > 0 ? link[0] : null;
    }


    /**
     * 分析点击事件：
     * <p>
     * 点击分为三状态：
     * <p>
     * 1)按下，ACTION_DOWN；
     * 2)拖动，ACTION_MOVE；
     * 3)抬起，ACTION_UP；
     * <p>
     * 那就按照这三个状态来处理点击逻辑：
     * <p>
     * <li> ACTION_DOWN：按下时，根据点击的坐标位置，获取所点击的 ClickableSpan，
     * 并且使之处于被选中状态，记录选中文本的起始和结束位置；
     * <li> ACTION_MOVE：拖动时，直接取消被选中状态，当 ACTION_UP 时，也不执行点击逻辑，这样效果很合理；
     * <li> ACTION_UP：抬起时，执行点击逻辑，并取消选中状态、移除选中文本起始和结束位置的记录；
     * <li> 其他事件，取消选中状态，移除选中文本起始和结束位置的记录；
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {

            mPressedSpan = getPressedSpan(widget, buffer, event);

            if (mPressedSpan != null)
            {
                /*
                 * 按下时，设置 mPressedSpan 为按下状态
                 */
                mPressedSpan.setPressed(true);
                /*
                 * 记录可点击链接选中文本的起始和结束位置
                 */
                Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));

            }

        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            /*
             * 拖动时
             */
            ZTouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Small moves that stay inside the same span keep it pressed, so a slightly shaky tap
            // still counts as a click.
            if (mPressedSpan != null && touchedSpan != mPressedSpan)
            {
                /*
                 * 上一个被按下的与当前拖动的，不相等，说明已经不是点击
                 * 故取消被按下文案的按下状态
                 */
                mPressedSpan.setPressed(false);
                /*
                 * 拖动，置空选中部分的 span
                 */
                mPressedSpan = null;
                /*
                 * 移除对选中文本起始和结束位置的记录
                 */
                Selection.removeSelection(buffer);
            }
        }
        else
        {
            /*
             * 其他事件，取消按下状态，取消对起始和结束位置的记录
             */
            if (mPressedSpan != null)
            {
                /*
                 * 取消可点击链接被点击状态显示
                 */
                mPressedSpan.setPressed(false);
                /*
                 * 抬起时，调用父类 onTouchEvent() 方法，由父类处理 click 点击事件
                 */
                super.onTouchEvent(widget, buffer, event);
            }
            // Cleared on every non-move event, not only when a span was held, so the next gesture
            // starts with no stale span.
            mPressedSpan = null;
            /*
             * 移除选中文本起始和结束位置的记录
             */
            Selection.removeSelection(buffer);

        }
        // Returns true for every event, so the TextView treats all touches as consumed by this
        // method.
        return true;
    }

}
