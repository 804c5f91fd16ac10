/*
 * Generic page viewer: the caller supplies a title and an address as the TitleName and URL intent
 * extras. The activity shows the title and loads the address into a WebView with JavaScript and
 * built-in zoom enabled and the vertical scrollbar hidden.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;

/**
 * 公共页面加载WebView类
 * 
 */
public class WebViewActivity extends BaseActivity
{
    /**
     * Protected, so subclasses can reach the WebView directly.
     */
    protected WebView wvAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        hideRightView();
        final String title = getIntent().getStringExtra("TitleName");
        setTitleText(title);
        final String url = getIntent().getStringExtra("URL");
        wvAgreement = ((WebView) findViewById(R.id.wv_agreement));
        final WebSettings webSettings = wvAgreement.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        wvAgreement.setVerticalScrollBarEnabled(false);
        wvAgreement.loadUrl(url);
    }
}
