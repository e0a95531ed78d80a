/*
 * A menu button laid out in a RelativeLayout: a 26 dp icon centred horizontally, with a
 * single-line title placed below it through the fixed id ICON_ID. The constructor creates the icon
 * and then the title. The setters change only the icon image, the text and the text colour.
 * hideTitleTextView hides the title and turns the view into an icon-only button that fills its
 * parent minus a 5 dp margin; ExpandView builds its logo this way.
 */
package com.evrimex.base.view.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrimex.base.util.ui.DensityUtil;

/**
 * 展开菜单的按钮
 * 注意事项：
 * 按钮图标 和 按钮文字之间的布局是通过
 * id = ICON_ID=1193046（这个数值无所谓）进行布局的
 */
public final class MenuItemView extends RelativeLayout {

    private static final float IMAGE_MARGIN = 5f;
    /**
     * The title's BELOW rule resolves against this id, so the icon has to keep it.
     */
    private static final int ICON_ID = 1193046;
    private TextView titleTextView;
    private ImageView iconImageView;

    /**
     * The icon is created first because the title is positioned below it by ICON_ID.
     */
    public MenuItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        initIconImageView(context);
        initTitleTextView(context);
    }

    private void initIconImageView(Context context) {
        iconImageView = new ImageView(context);
        iconImageView.setId(ICON_ID);
        // FIT_XY stretches the image to fill the 26 dp square, ignoring its aspect ratio.
        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                DensityUtil.dp2px(context, 26),
                DensityUtil.dp2px(context, 26)
        );

        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconParams.setMargins(0, 0, 0, 0);
        addView(iconImageView, iconParams);
    }

    private void initTitleTextView(Context context) {
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        // setTextSize(float) reads its argument as sp, so 10 dp is converted to pixels and then
        // expressed as an sp value.
        titleTextView.setTextSize(DensityUtil.px2sp(context,
                DensityUtil.dp2px(context, 10)));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setMaxLines(1);
        RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // This rule only works because the icon was added with ICON_ID before the title.
        captionParams.addRule(RelativeLayout.BELOW, ICON_ID);

        captionParams.setMargins(0, 0, 0, 0);
        captionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(titleTextView, captionParams);

    }

    public void hideTitleTextView() {
        if (titleTextView != null) {
            titleTextView.setVisibility(View.GONE);
        }

        if (iconImageView != null) {
            // Replaces the icon's params, which drops its CENTER_HORIZONTAL rule, and fills the
            // parent with a 5 dp margin on each side. In ExpandView's 40 dp logo slot that leaves
            // a 30 dp image.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(DensityUtil.dp2px(getContext(), IMAGE_MARGIN)
                    , DensityUtil.dp2px(getContext(), IMAGE_MARGIN),
                    DensityUtil.dp2px(getContext(), IMAGE_MARGIN),
                    DensityUtil.dp2px(getContext(), IMAGE_MARGIN));
            iconImageView.setLayoutParams(params);
            iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * @param iconRes 图标资源ID
     */
    public void setIconResource(int iconRes) {
        if (iconImageView != null) {
            // Changes only the drawable; the view's size and scale type stay as set.
            iconImageView.setImageResource(iconRes);
        }
    }

    /**
     * @param text 文字
     */
    public void setText(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    /**
     * @param color 颜色
     */
    public void setTextColor(int color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

}
