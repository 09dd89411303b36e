/*
 * Layout that wraps a BaseItem's view. It reports its new bounds to the item before laying out its
 * children, and by default it consumes every touch it receives.
 */
package com.ralderia.view.toolbar.item;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ItemContainer extends RelativeLayout {
    private BaseItem item;
    private boolean consumeTouch = true;

    public ItemContainer(Context context, BaseItem item) {
        super(context);
        this.item = item;
    }

    public void setConsumeTouch(boolean consumeTouch) {
        this.consumeTouch = consumeTouch;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The item hears the new bounds before super positions the children.
        item.onLayoutChanged(l,t,r,b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture; with consumeTouch false, RelativeLayout's own
        // handling decides instead.
        if(consumeTouch)return true;
        return super.onTouchEvent(event);
    }
}
