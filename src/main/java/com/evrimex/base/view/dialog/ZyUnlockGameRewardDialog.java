/*
 * Builds a non-cancelable dialog whose whole content view is one tap target. A tap anywhere on it
 * dismisses the dialog and fires the ad-play listener. The close icon dismisses it and fires the
 * cancel listener instead. The Builder stores the text and the two optional listeners. create
 * inflates the layout by name, fills in the text, wires both click handlers and returns the
 * dialog. The listeners are read from the Builder when a click happens, not when create runs.
 */
package com.evrimex.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.ui.ResIdHelper;

public final class ZyUnlockGameRewardDialog extends Dialog
{
    public ZyUnlockGameRewardDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static final class Builder
    {
        private final Context context;
        private       String  text;

        private SingleClickListener cancelPlayListener;
        private SingleClickListener playAdClickListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public ZyUnlockGameRewardDialog create()
        {
            final ZyUnlockGameRewardDialog dialog =
                    new ZyUnlockGameRewardDialog(context,
                                                 ResIdHelper.get().getStyleId("dialog_zy_common_style"));

            View realView =
                    LayoutInflater.from(context).inflate(ResIdHelper.get().getLayoutId("dialog_zy_unlock_game_reward"),
                                                         null);

            TextView tvPer = realView.findViewById(ResIdHelper.get().getId("tv_pr_per"));
            // Null or empty text keeps whatever text the layout already has.
            if (StringUtil.notEmpty(text))
            {
                tvPer.setText(text);
            }

            //Close.
            realView.findViewById(ResIdHelper.get().getId("iv_pr_close")).setOnClickListener(new SingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    // The dialog is closed first; the cancel listener, when one is set, runs
                    // afterwards.
                    dialog.dismiss();
                    if (cancelPlayListener != null)
                    {
                        cancelPlayListener.onSingleClick(v);
                    }
                }
            });

            //点击弹窗任意位置，关闭弹窗并触发广告点击监听
            realView.setOnClickListener(new SingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    dialog.dismiss();
                    if (playAdClickListener != null)
                    {
                        playAdClickListener.onSingleClick(v);
                    }
                }
            });

            // No layout params are passed, unlike ZyCommonDialog's fixed 260dp width.
            dialog.setContentView(realView);

            // The back key and outside touches do not close the dialog, so the close icon and the
            // ad tap are its only exits.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }


        /**
         * 关闭按钮点击监听
         *
         * @param listener 监听接口
         *
         * @return 构造器本身
         */
        public Builder setCancelPlayListener(SingleClickListener listener)
        {
            this.cancelPlayListener = listener;
            return this;
        }

        /**
         * 广告点击监听
         *
         * @param playAdClickListener 监听接口
         *
         * @return 构造器本身
         */
        public Builder setPlayAdClickListener(SingleClickListener playAdClickListener)
        {
            this.playAdClickListener = playAdClickListener;
            return this;
        }

        /**
         * 设置文字
         *
         * @param text 提示文字
         *
         * @return 构造器本身
         */
        public Builder setText(String text)
        {
            this.text = text;
            return this;
        }
    }
}
