/*
 * Turns a BannerConfig into FrameLayout parameters for a banner: the size comes from width and
 * height, the vertical gravity from the position, and the margins are copied as given.
 * saveNativeBannerConfig stores a config in mLpConfig for subclasses.
 */
package com.evrimex.base.proxy;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;

public abstract class ANatiVeRefreshAD extends ABasicAD {

    protected BannerConfig mLpConfig;

    public FrameLayout.LayoutParams buildBannerLayoutParams(BannerConfig bannerConfig) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                bannerConfig.getWidth(),
                bannerConfig.getHeight()
        );
        switch (bannerConfig.getPosition()) {
            case TOP:
                lp.gravity = Gravity.TOP;
                break;
            case CENTER:
                lp.gravity = Gravity.CENTER_VERTICAL;
                break;
            case BOTTOM:
                lp.gravity = Gravity.BOTTOM;
                break;
            // Any other position keeps the gravity set at construction.
            default:
                break;
        }
        // Equal left and right margins add Gravity.CENTER to the gravity chosen above. For
        // example, TOP with margins 20 and 20 becomes TOP | CENTER, while 20 and 0 keep TOP alone.
        if (bannerConfig.getMarginLeft() == bannerConfig.getMarginRight()) {
            lp.gravity = lp.gravity | Gravity.CENTER;
        }
        lp.setMargins(
                bannerConfig.getMarginLeft(),
                bannerConfig.getMarginTop(),
                bannerConfig.getMarginRight(),
                bannerConfig.getMarginBottom()
        );
        return lp;
    }

    public void saveNativeBannerConfig(BannerConfig bannerConfig) {
        this.mLpConfig = bannerConfig;
    }
}
