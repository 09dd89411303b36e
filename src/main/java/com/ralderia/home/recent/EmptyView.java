/*
 * A frame that stacks the recent list over a centred hint text. The hint starts hidden, and
 * setEmptyVisible switches it from RecentTab.getContentView and RefreshRunnable.
 */
package com.ralderia.home.recent;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;

/**
 * Container for the recent files list that shows a hint when there are no records.
 */
class EmptyView extends FrameLayout {
    private TextView emptyText;

    public EmptyView(Context context) {
        super(context);
        // The frame fills its parent, so the centred hint sits in the middle of the whole page.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyText = new TextView(context);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        emptyText.setLayoutParams(params);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(getResources().getColor(R.color.ux_color_black));
        // The size is in dip, so it does not follow the user's font scale.
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        emptyText.setText(R.string.fm_history_no_record);
        emptyText.setVisibility(View.GONE);
        // The hint is added first, so content views added later draw above it in the frame.
        addView(emptyText);
    }

    public void addContentView(View contentView) {
        // Each content view fills the frame, just as the frame fills its parent.
        addView(contentView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEmptyVisible(boolean visible) {
        emptyText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
