/*
 * Builds a non-cancelable message dialog from an inflated layout, with an optional title, a
 * message that may hold touchable spans, an optional cancel button and an OK button. The Builder
 * collects settings through chained setters; create inflates the layout, fills its views in
 * handleUI and sets the content at a fixed width of 260dp. Title, text and labels are read once in
 * create, while the OK click handler reads closeDialog and okListener at the moment it is clicked.
 */
package com.evrimex.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.util.ui.ZLinkTouchMovementMethod;

public final class ZyCommonDialog extends Dialog
{
    public ZyCommonDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static final class Builder
    {
        private final Context context;
        private       String  title;
        private       String  okText;
        private       String  cancelText;
        private       CharSequence    text;
        private       SingleClickListener okListener;
        private       SingleClickListener cancelListener;
        /**
         * Whether the OK button dismisses the dialog; true unless setCloseDialog(false) is called.
         */
        private       boolean       closeDialog;

        /**
         * Applied only when a non-empty message is set.
         */
        private int textGravity = Gravity.CENTER;

        public Builder(Context context)
        {
            this.context = context;
            closeDialog = true;
        }

        private void handleUI(View realView, final ZyCommonDialog dialog)
        {
            //Title.
            TextView tvTitle = realView.findViewById(ResIdHelper.get().getId("tv_zy_cd_title"));
            if (StringUtil.isEmpty(title))
            {
                tvTitle.setVisibility(View.GONE);
            }
            else
            {
                tvTitle.setText(title);
            }

            //Text.
            TextView tvText = realView.findViewById(ResIdHelper.get().getId("tv_zy_cd_text"));
            // Null or empty text leaves the layout's own text and gravity untouched. The movement
            // method lets ZTouchableSpans in the text respond to touch, and the transparent
            // highlight hides the selection that method sets while a span is pressed.
            if (text != null && StringUtil.notEmpty(text.toString()))
            {
                tvText.setMovementMethod(new ZLinkTouchMovementMethod());
                tvText.setHighlightColor(Color.TRANSPARENT);
                tvText.setText(text);
                tvText.setGravity(textGravity);
            }


            //Cancel button and Split line.
            TextView tvCancel = realView.findViewById(ResIdHelper.get().getId("tv_zy_cd_cancel"));
            View vLine = realView.findViewById(ResIdHelper.get().getId("v_zy_cd_btn_line"));
            // With no cancel text, the cancel button and its divider are both hidden, leaving the
            // OK button alone.
            if (StringUtil.isEmpty(cancelText))
            {
                tvCancel.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
            else
            {
                tvCancel.setText(cancelText);
                // The cancel listener is attached as-is, so the dialog stays open on cancel unless
                // that listener dismisses it.
                tvCancel.setOnClickListener(cancelListener);
                vLine.setVisibility(View.VISIBLE);
            }

            //Ok button.
            TextView tvOk = realView.findViewById(ResIdHelper.get().getId("tv_zy_cd_ok"));
            // With empty OK text, the button shows the default label and only closes the dialog;
            // any okListener set with that empty text is never called.
            if (StringUtil.isEmpty(okText))
            {
                tvOk.setText("确定");
                tvOk.setOnClickListener(new SingleClickListener()
                {
                    @Override
                    public void onSingleClick(View v)
                    {
                        if (closeDialog)
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }
            else
            {
                tvOk.setText(okText);
                tvOk.setOnClickListener(new SingleClickListener()
                {
                    @Override
                    public void onSingleClick(View v)
                    {
                        if (closeDialog)
                        {
                            // The dialog is dismissed before the listener runs, so the listener
                            // acts after the dialog is closed.
                            dialog.dismiss();
                        }
                        if (okListener != null)
                        {
                            okListener.onSingleClick(v);
                        }
                    }
                });
            }
        }

        public ZyCommonDialog create()
        {
            ZyCommonDialog dialog =
                    new ZyCommonDialog(context, ResIdHelper.get().getStyleId("dialog_zy_common_style"));
            // Inflated with no parent; its size is given by the layout params passed to
            // setContentView.
            View realView = LayoutInflater.from(context).inflate(ResIdHelper.get().getLayoutId("dialog_zy_common"),
                                                                 null);

            this.handleUI(realView, dialog);

            // Width is fixed at 260dp converted to pixels for this device; height follows the
            // content.
            dialog.setContentView(realView, new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 260.0F), ViewGroup
                            .LayoutParams.WRAP_CONTENT));
            // Neither the back key nor a touch outside closes the dialog, so only the buttons can
            // dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public Builder setCancelButton(String cancelText, SingleClickListener listener)
        {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public Builder setCloseDialog(boolean close)
        {
            this.closeDialog = close;
            return this;
        }

        public Builder setOkButton(String okText, SingleClickListener listener)
        {
            this.okText = okText;
            this.okListener = listener;
            return this;
        }

        public Builder setText(CharSequence text)
        {
            this.text = text;
            return this;
        }

        public Builder setTextGravity(int gravity)
        {
            this.textGravity = gravity;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }
    }
}
