/*
 * Starts the web view screen with title and URL extras. It checks that the top bar shows the
 * title, that the WebView was asked to load the URL, and that JavaScript is enabled in its
 * settings.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitleAndLoadsUrlWithJavaScript() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("TitleName", "常见问题帮助")
                .putExtra("URL", "http://help.example/merchant.htm");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("常见问题帮助", ((TextView) a.findViewById(R.id.layout_top_bar_title)).getText().toString());
        WebView wv = a.findViewById(R.id.wv_agreement);
        // Robolectric's WebView does not fetch pages; its shadow records the last URL passed to
        // loadUrl, and that URL is what gets compared.
        assertEquals("http://help.example/merchant.htm", shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
    }
}
