/*
 * Builds its screen in code: a 48dp theme-coloured bar with a back label and centred title, over a
 * WebView that fills the rest. The back label and the system back key both go through
 * onBackPressed. Back therefore first walks the page history and only then closes the screen.
 */
package com.obrenia.helper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.helper.BaseAcHelper;
import com.obrenia.helper.HelperLibrary;
import com.obrenia.helper.util.DisplayUtil;

/**
 * 网页页面（代码建的布局）：标题栏显示 "title"，"flag" 为 0 时加载地址 "url"，为 1 时 "url" 是 HTML 文本。
 */
public class WebActivity extends BaseAcHelper {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both this call and the bar's background need HelperLibrary's theme colour set
        // beforehand.
        setStatusColor();
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing "flag" reads as 0, so loading "url" as an address is the default.
        int flag = getIntent().getIntExtra("flag", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(getResources().getColor(HelperLibrary.getInstance().getThemeColor()));
        TextView back = new TextView(this);
        back.setText("‹ 返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(DisplayUtil.dip2px(this, 12), 0, DisplayUtil.dip2px(this, 12), 0);
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // CENTER_IN_PARENT centres the title on the whole bar, whatever the back label's width.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tvTitle, titleParams);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 48)));

        webView = new WebView(this);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left under the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (flag == 1) {
            // loadDataWithBaseURL takes the HTML text as is, unlike loadData, which wants it
            // encoded. The null base leaves relative links with nothing to resolve against.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
