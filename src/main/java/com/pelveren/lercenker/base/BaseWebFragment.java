/*
 * Base fragment that shows a WebView, created in code, inside the content area of the
 * fragment_webview layout, under a top bar with a title and a back button. onCreateView inflates
 * the layout, replaces any earlier WebView, applies the web settings, then calls the subclass's
 * initContent and finally clears the title. A click on the back button performs a back press, and
 * onDestroy detaches and tears down the WebView.
 */
package com.pelveren.lercenker.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;

/**
 * 文件描述: 基础 WebViews
 *
 */
public abstract class BaseWebFragment extends Fragment implements View.OnClickListener {

    /**
     * Returning true adds a top padding of dp_12 to the content layout.
     */
    protected boolean hasTopPadding() {
        return false;
    }

    /**
     * Replaced on each onCreateView, so subclasses should use it from initContent onward.
     */
    public WebView webView;
    public AppCompatTextView titleView;

    private RelativeLayout contentLayout;

    /**
     * 初始化网页控件
     */
    public abstract void initContent();


    /**
     * 初始化网页控件
     */
    private void configureWebSettings() {

        //---------------------WebSettings----------------------
        //WebView载入JS
        webView.getSettings().setJavaScriptEnabled(true);

        //---------------------常用设置----------------------
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //概览模式载入并支持缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);

        //调整图片至适合webview
        webView.getSettings().setUseWideViewPort(true);

        //设置可缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        webView.getSettings().setDisplayZoomControls(false);

        WebSettings webSettings = webView.getSettings();
        //允许载入本地文件，file 协议页面不可跨源访问其他文件及来源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * titleView is only set in onCreateView, so a call before that throws NullPointerException.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The back button is the only view given this listener, so every click means go back.
     */
    @Override
    public void onClick(View v) {
        requireActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        contentLayout = view.findViewById(R.id.rl_web_content);

        if (getContext() != null) {
            // Destroys a WebView left from an earlier view creation before replacing it, so only
            // one instance stays alive.
            if (webView != null) {
                webView.destroy();
            }
            webView = new WebView(getContext());
        }
        contentLayout.addView(webView);

        //标题控件
        titleView = view.findViewById(R.id.tv_top_bar_title);

        //左侧返回按钮
        ImageView aivLayoutMenuLeft = view.findViewById(R.id.iv_top_bar_left);
        aivLayoutMenuLeft.setVisibility(View.VISIBLE);
        aivLayoutMenuLeft.setOnClickListener(this);

        // Settings are applied before initContent so pages it loads use them; setTitle("") runs
        // after initContent and replaces any title set there.
        configureWebSettings();
        initContent();
        setTitle("");
        if (hasTopPadding()) {
            contentLayout.setPadding(0,
                    (int) contentLayout.getContext().getResources().getDimension(R.dimen.dp_12),
                    0, 0);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放资源
        if (webView != null) {
            // The view is removed from its parent and stopped before destroy, and JavaScript is
            // turned off first so no script runs during teardown.
            contentLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroyDrawingCache();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
