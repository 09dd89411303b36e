/*
 * Shows the about page from bundled HTML assets in a WebView after applying the app theme to the
 * layout. AboutWebViewClient handles page loads and AboutLongClickListener handles long presses,
 * and each of them receives this activity.
 */
package com.Zaltero.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.common.AppHelper;

import java.util.Locale;

public class FM_About extends Activity
{

    private WebView webView;
    private String languageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcs_about);

        AppHelper handler = AppHelper.getInstance(this);
        handler.applyTheme(this.findViewById(R.id.about_layout));

        webView = (WebView) findViewById(R.id.about_help_webview);
        webView.setWebViewClient(new AboutWebViewClient(FM_About.this));
        webView.setOnLongClickListener(new AboutLongClickListener(FM_About.this));

        languageCode = Locale.getDefault().getLanguage();
        // Only the language code is checked, so any locale with language zh, whatever its region,
        // gets the Chinese page.
        if (languageCode.equals("zh"))
        {
            webView.loadUrl("file:///android_asset/about_help/about_cn.html");
        } else
        {
            webView.loadUrl("file:///android_asset/about_help/about_en.html");
        }
    }
}
