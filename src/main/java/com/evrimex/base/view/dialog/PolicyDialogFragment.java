/*
 * Shows a web page, here the privacy URL from the SDK config, in a WebView inside a dialog
 * fragment sized to a share of the screen. showPolicyWithWebView reuses one static instance: it
 * stores the URL in the fragment arguments and then either shows the fragment or re-shows its
 * existing dialog. onCreateView inflates the layout by name through ResIdHelper, wires the close
 * button, configures the WebView and loads the URL from the arguments. onStart and configuration
 * changes resize the window. dismiss destroys the WebView. The inner client opens a retry tip on
 * SSL errors and keeps each navigation inside the same WebView.
 */
package com.evrimex.base.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.util.ui.ResIdHelper;

public class PolicyDialogFragment extends DialogFragment
{
    /**
     * Set only by the Activity overload of onAttach; it is used to inflate the layout, measure the
     * screen and build the retry tip.
     */
    private        Context context;

    /**
     * Created lazily by getInstance and then kept, so every call to showPolicyWithWebView works on
     * the same fragment object.
     */
    private static PolicyDialogFragment policyDialogFragment = null;

    private static final String TARGET_URL = "target_url";

    private WebView mWebView;


    private void configWV()
    {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load fetch from the network rather than the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持自适应大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 文字大小100%
        webSettings.setTextZoom(100);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置http和https混用
        // MIXED_CONTENT_ALWAYS_ALLOW 允许 http & https
        // MIXED_CONTENT_NEVER_ALLOW 仅允许 https
        // MIXED_CONTENT_COMPATIBILITY_MODE 混用时某些不允许的内容将被自动屏蔽 兼容模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        mWebView.setWebChromeClient(new WebChromeClient());
        // The custom client is set last; its SSL and navigation handling applies from the first
        // loadUrl in initView onward.
        mWebView.setWebViewClient(new WClient());
    }


    public static PolicyDialogFragment getInstance()
    {
        // Created on the first call only; later calls return the same object, including after it
        // has been dismissed.
        if (policyDialogFragment == null)
        {
            policyDialogFragment = new PolicyDialogFragment();
        }
        return policyDialogFragment;
    }

    private void initView(View realView)
    {
        // Reads the URL stored by setURL; showPolicyWithWebView does not show the fragment while
        // arguments are null, so a URL has been set by this point.
        String url = getArguments().getString(TARGET_URL, null);
        mWebView = realView.findViewById(ResIdHelper.get().getId("zy_wb"));
        // Calls the Dialog's own dismiss, not this fragment's dismiss override.
        realView.findViewById(ResIdHelper.get().getId("zy_wb_cls")).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                getDialog().dismiss();
            }
        });

        configWV();

        // Loads only after configWV, so the settings and clients are in place for the first
        // request.
        mWebView.loadUrl(url);
    }

    /**
     * 使用 WebView 跳转指定 URL 地址
     */
    public static void showPolicyWithWebView(Activity activity)
    {
        PolicyDialogFragment fragment = PolicyDialogFragment.getInstance();
        fragment.setURL(SdkConfig.get().properties().getPrivacyUrl());
        // Arguments are null only if no non-empty URL was ever set. Because the instance is
        // reused, an empty URL on a later call leaves the earlier arguments in place, and the
        // earlier URL is what gets shown.
        if (fragment.getArguments() == null)
        {
            return;
        }
        // A fragment that is already added cannot be shown again through the FragmentManager, so
        // its existing dialog is re-shown instead.
        if (!fragment.isAdded())
        {
            fragment.show(activity.getFragmentManager(), "policy");
        }
        else
        {
            fragment.getDialog().show();
        }
    }


    @Override
    public void dismiss()
    {
        // After the dialog is closed, the WebView history is cleared and the WebView is destroyed.
        super.dismiss();

        //Clear history.
        if (mWebView != null)
        {
            mWebView.clearHistory();
            mWebView.destroy();
        }
    }

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 屏幕配置变化时重新调整弹窗大小和位置
     *
     * @param newConfig 屏幕配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setWindowSizeAndPosition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These flags change the host activity's window, not the dialog's: it goes fullscreen and
        // the soft keyboard is kept hidden without resizing the layout.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The theme is looked up by name; STYLE_NO_TITLE removes the dialog title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResIdHelper.get().getStyleId("dialog_zy_common_style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View realView = super.onCreateView(inflater, container, savedInstanceState);

        // The base DialogFragment supplies no view by default, so the layout is inflated here, not
        // attached to the container, and initView runs only when this branch builds the view.
        if (realView == null)
        {
            realView = LayoutInflater.from(context).inflate(ResIdHelper.get().getLayoutId("zy_act_webview"),
                                                            container, false);
            this.initView(realView);
        }
        return realView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        setWindowSizeAndPosition();
    }

    /**
     * @param urlVal 传递到 webView 的 URL
     */
    public void setURL(String urlVal)
    {
        // With an empty URL the error is logged and the arguments stay as they were.
        if (StringUtil.isEmpty(urlVal))
        {
            ZyLog.showError("launch webView error,url is empty");
            return;
        }

        Bundle args = new Bundle();
        args.putString(TARGET_URL, urlVal);
        setArguments(args);
    }

    public void setWindowSizeAndPosition()
    {
        Window rootWindow = getDialog().getWindow();
        if (rootWindow == null)
        {
            ZyLog.showError("PolicyDialogFragment#setWindowSizeAndPosition window is null. ");
            return;
        }

        // A transparent window background leaves only the inflated layout visible.
        rootWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // 设置弹窗的大小和位置属性。
        WindowManager.LayoutParams wlpWindow = rootWindow.getAttributes();

        //Position and split it.
        wlpWindow.gravity = Gravity.CENTER;
        // Portrait takes 90% of the width and 70% of the height, landscape 80% and 90%; for
        // example a 1080x1920 portrait screen gives 972x1344, and 1920x1080 landscape gives
        // 1536x972, with the cast truncating fractions.
        if (AppUtil.isVertical(this.context))
        {
            //竖屏
            wlpWindow.width = (int) (DisplayMetricsTool.sWidth(context) * 0.9);
            wlpWindow.height = (int) (DisplayMetricsTool.sHeight(context) * 0.7);
        }
        else
        {
            //横屏
            wlpWindow.width = (int) (DisplayMetricsTool.sWidth(context) * 0.8);
            wlpWindow.height = (int) (DisplayMetricsTool.sHeight(context) * 0.9);
        }

        // 应用属性调整
        rootWindow.setAttributes(wlpWindow);
    }

    /**
     * This overload only calls super; the context field is filled by the Activity overload above.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    //--------------------------内部类----------------------------------//

    public class WClient extends WebViewClient
    {
        private void showTip(final WebView view)
        {
            // A one-element array lets the listeners built below refer to the dialog, which is
            // only assigned after the builder creates it.
            final ZyCommonDialog[] tip = new ZyCommonDialog[1];
            ZyCommonDialog.Builder builder = new ZyCommonDialog.Builder(context);
            builder.setText("网络异常，请重试")
                    .setCancelButton("取消", new SingleClickListener()
                    {
                        @Override
                        public void onSingleClick(View v)
                        {
                            tip[0].dismiss();
                        }
                    })
                    .setOkButton("重试", new SingleClickListener()
                    {
                        @Override
                        public void onSingleClick(View v)
                        {
                            // The common dialog closes itself on OK by default, so the tip is
                            // already dismissed when the page reloads.
                            view.reload();
                        }
                    });
            tip[0] = builder.create();
            tip[0].show();
        }


        /**
         * 接收到证书错误时执行，SSL（Secure Sockets Layer，安全套接层）错误，
         * 如网站未通过CA认证，证书中列出的服务器与服务器的实际域名不匹配，连接方显示不认识服务器证书的发行机构等。
         *
         * @param view
         * @param handler 该对象有两个方法 handler.cancel()停止加载 handler.proceed()继续加载
         * @param error  错误的类型，通过它查询错误的类型。
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // The base WebViewClient cancels the load on an SSL error; the tip then offers the
            // user a reload.
            super.onReceivedSslError(view, handler, error);
            showTip(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

    }
}
