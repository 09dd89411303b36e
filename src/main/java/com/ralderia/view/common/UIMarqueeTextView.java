package com.ralderia.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that scrolls text too long for its width, and keeps scrolling whether or
 * not it has focus.
 */
public class UIMarqueeTextView extends TextView
{
    public UIMarqueeTextView(Context context)
    {
        super(context);
        init();
    }

    public UIMarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public UIMarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * The marquee runs only on a focused view, so the view always reports focus.
     */
    @Override
    public boolean isFocused()
    {
        return true;
    }
}
