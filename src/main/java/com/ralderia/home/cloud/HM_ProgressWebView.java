/*
 * WebView with a thin progress bar laid over its top edge and driven by CloudWebChromeClient. The
 * bar is a child view that is moved to the scroll offsets on every scroll. This keeps it pinned to
 * the top of the visible area instead of scrolling off with the page.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

public class HM_ProgressWebView extends WebView {
    ProgressBar progressBar;

    public HM_ProgressWebView(Context context, AttributeSet attrs) {
        // The home activity is used as the context in place of the context argument.
        super(AppHub.getInstance().getHomeManager().getActivity(), attrs);
        this.progressBar = new ProgressBar(AppHub.getInstance().getHomeManager().getActivity(), attrs, 16842872);
        // Full width (-1 is MATCH_PARENT), 3 pixels high, placed at x=0, y=0.
        this.progressBar.setLayoutParams(new LayoutParams(-1, 3, 0, 0));
        this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable._30500_cloud_progressbar_drawable));
        addView(this.progressBar);
        setWebChromeClient(new CloudWebChromeClient(this));
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) this.progressBar.getLayoutParams();
        // Moving the bar to the current scroll offsets keeps it at the top-left of what is on
        // screen.
        lp.x = l;
        lp.y = t;
        this.progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
