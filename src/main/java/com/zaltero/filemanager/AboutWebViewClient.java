package com.Zaltero.filemanager;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the bundled pages in the About view and hands other links (web, mail) to another app.
 */
class AboutWebViewClient extends WebViewClient
{
	private final FM_About activity;

	AboutWebViewClient(FM_About activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("file:"))
		{
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
