package com.ralderia.view.toolbar.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.ItemBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar the app's bars are built on. Items sit in three regions of an ItemContainer:
 * Position_LT items run from the start edge, Position_CENTER items sit in the middle and
 * Position_RB items end at the far edge. The container reports new bounds to onLayoutChanged and
 * keeps touches from passing through the bar. A custom item spans the whole bar. The bar fills its
 * parent and is horizontal unless another orientation is given.
 */
public class BaseItem implements ItemBar {
    protected Context context;
    protected ItemContainer contentView;
    protected int orientation;
    // gap between neighbouring items of a region
    protected int spacing = 0;
    // set by bars that keep the padding they were given; getContentView then leaves it alone
    protected boolean fixedPadding = false;
    // distance of the start and end regions from the bar's edges
    private int offset = 0;
    // the items of a region share its whole length
    private boolean fullWidth = false;
    private LinearLayout startRegion;
    private LinearLayout centerRegion;
    private LinearLayout endRegion;
    private final List<ITB_BaseItem> items = new ArrayList<ITB_BaseItem>();
    private final List<View> customItems = new ArrayList<View>();

    public BaseItem(Context context) {
        this(context, LinearLayout.HORIZONTAL);
    }

    public BaseItem(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        contentView = new ItemContainer(context, this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startRegion = new LinearLayout(context);
        centerRegion = new LinearLayout(context);
        endRegion = new LinearLayout(context);
        contentView.addView(startRegion);
        contentView.addView(centerRegion);
        contentView.addView(endRegion);
        placeRegions();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public View getView() {
        return getContentView();
    }

    /**
     * Called by the container with its new bounds before its children are laid out; bars that
     * keep something anchored to the toolbar override it.
     */
    public void onLayoutChanged(int left, int top, int right, int bottom) {
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        placeRegions();
    }

    @Override
    public void setVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    @Override
    public void addItem(ITB_BaseItem item) {
        addItem(item, TB_Position.Position_LT);
    }

    @Override
    public void addItem(ITB_BaseItem item, TB_Position position) {
        LinearLayout region = startRegion;
        if (position == TB_Position.Position_CENTER) {
            region = centerRegion;
        } else if (position == TB_Position.Position_RB) {
            region = endRegion;
        }
        // An item shared between bars or pages is taken from the bar that held it before.
        View view = item.getView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (fullWidth) {
            item.setGravity(Gravity.CENTER);
        }
        items.add(item);
        region.addView(view);
        layoutItems(region);
    }

    /**
     * Returns false when the item is in none of the regions.
     */
    @Override
    public boolean removeItem(ITB_BaseItem item) {
        View view = item.getView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != startRegion && parent != centerRegion && parent != endRegion) {
            return false;
        }
        items.remove(item);
        parent.removeView(view);
        layoutItems((LinearLayout) parent);
        return true;
    }

    /**
     * Makes the item visible; an item not yet on the bar is added at the start.
     */
    public void show(ITB_BaseItem item) {
        if (!items.contains(item)) {
            addItem(item);
        }
        item.setItemVisible(true);
    }

    /**
     * Makes the item visible in the given region, moving it there if it sits elsewhere.
     */
    public void show(ITB_BaseItem item, TB_Position position) {
        removeItem(item);
        addItem(item, position);
        item.setItemVisible(true);
    }

    /**
     * Empties the three regions and takes the custom items off the bar.
     */
    public void removeAllItems() {
        items.clear();
        startRegion.removeAllViews();
        centerRegion.removeAllViews();
        endRegion.removeAllViews();
        for (View view : customItems) {
            contentView.removeView(view);
        }
        customItems.clear();
    }

    public void clear() {
        removeAllItems();
    }

    /**
     * Lays a view over the whole bar, vertically centred; removeAllItems takes it off again.
     */
    public void addCustomItem(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        contentView.addView(view, params);
        customItems.add(view);
    }

    @Override
    public void setSelectedItem(ITB_BaseItem item) {
        for (ITB_BaseItem each : items) {
            each.setSelected(each == item);
        }
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
        placeRegions();
    }

    @Override
    public void setMargin(int margin) {
        spacing = margin;
        layoutItems(startRegion);
        layoutItems(centerRegion);
        layoutItems(endRegion);
    }

    public void setSpace(int space) {
        setMargin(space);
    }

    /**
     * With fullWidth set, each region spans the bar and its items share that length equally, each
     * centring its content.
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        if (fullWidth) {
            for (ITB_BaseItem item : items) {
                item.setGravity(Gravity.CENTER);
            }
        }
        placeRegions();
    }

    protected int dpToPx(float dp) {
        return AppHub.getInstance().getUtils().dp2px(dp);
    }

    /**
     * Sizes are kept on screens at least 360 dp wide and shrunk in proportion on narrower ones, so
     * a full bar still fits.
     */
    protected int scaleSize(int size) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        if (widthDp <= 0 || widthDp >= 360) {
            return size;
        }
        return size * widthDp / 360;
    }

    /**
     * Lays the regions along the bar's axis. Across the axis a vertical bar's regions span it and
     * a horizontal bar's regions are centred.
     */
    private void placeRegions() {
        boolean vertical = orientation == LinearLayout.VERTICAL;
        int along = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout[] regions = {startRegion, centerRegion, endRegion};
        for (int i = 0; i < regions.length; i++) {
            RelativeLayout.LayoutParams params = vertical
                    ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, along)
                    : new RelativeLayout.LayoutParams(along, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.addRule(vertical ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_LEFT);
                if (vertical) {
                    params.topMargin = offset;
                } else {
                    params.leftMargin = offset;
                }
            } else if (i == 1) {
                params.addRule(vertical ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.addRule(vertical ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_RIGHT);
                if (vertical) {
                    params.bottomMargin = offset;
                } else {
                    params.rightMargin = offset;
                }
            }
            if (!vertical) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            regions[i].setOrientation(orientation);
            regions[i].setLayoutParams(params);
            layoutItems(regions[i]);
        }
    }

    /**
     * Gives each item of the region its size and puts the spacing between neighbours. Items of a
     * vertical bar span its width; items of a full-width bar share the region's length.
     */
    private void layoutItems(LinearLayout region) {
        boolean vertical = orientation == LinearLayout.VERTICAL;
        for (int i = 0; i < region.getChildCount(); i++) {
            LinearLayout.LayoutParams params;
            if (fullWidth) {
                params = vertical
                        ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)
                        : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            } else {
                params = new LinearLayout.LayoutParams(
                        vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (i > 0) {
                if (vertical) {
                    params.topMargin = spacing;
                } else {
                    params.leftMargin = spacing;
                }
            }
            region.getChildAt(i).setLayoutParams(params);
        }
    }
}
