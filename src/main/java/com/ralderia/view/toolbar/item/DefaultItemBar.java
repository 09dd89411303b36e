package com.ralderia.view.toolbar.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.ItemBar;

/**
 * Bar with three regions: Position_LT items run from the start edge, Position_CENTER items sit in
 * the middle and Position_RB items end at the far edge. It is vertical, the way the home drawer
 * stacks its entries, until setOrientation is given LinearLayout.HORIZONTAL.
 */
public class DefaultItemBar implements ItemBar {
    private RelativeLayout rootView;
    private LinearLayout startRegion;
    private LinearLayout centerRegion;
    private LinearLayout endRegion;
    private int orientation = LinearLayout.VERTICAL;
    // gap between neighbouring items of a region
    private int margin = 0;
    // distance of the start and end regions from the bar's edges
    private int offset = 0;

    public DefaultItemBar(Context context) {
        rootView = new RelativeLayout(context);
        startRegion = new LinearLayout(context);
        centerRegion = new LinearLayout(context);
        endRegion = new LinearLayout(context);
        rootView.addView(startRegion);
        rootView.addView(centerRegion);
        rootView.addView(endRegion);
        placeRegions();
    }

    @Override
    public View getView() {
        return rootView;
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
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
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
        region.addView(item.getView());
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
        parent.removeView(view);
        layoutItems((LinearLayout) parent);
        return true;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
        placeRegions();
    }

    @Override
    public void setMargin(int margin) {
        this.margin = margin;
        layoutItems(startRegion);
        layoutItems(centerRegion);
        layoutItems(endRegion);
    }

    /**
     * Lays the regions along the bar's axis and sets the bar's size: a vertical bar fills its
     * parent, a horizontal one is as tall as its items.
     */
    private void placeRegions() {
        boolean vertical = orientation == LinearLayout.VERTICAL;
        // Once the bar is in a parent its params are the parent's kind, so they are changed in place.
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        if (rootParams == null) {
            rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootParams.height = vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(rootParams);
        LinearLayout[] regions = {startRegion, centerRegion, endRegion};
        for (int i = 0; i < regions.length; i++) {
            RelativeLayout.LayoutParams params = vertical
                    ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * Gives each item of the region its size and puts the margin between neighbours. Items of a
     * vertical bar span its width.
     */
    private void layoutItems(LinearLayout region) {
        boolean vertical = orientation == LinearLayout.VERTICAL;
        for (int i = 0; i < region.getChildCount(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                if (vertical) {
                    params.topMargin = margin;
                } else {
                    params.leftMargin = margin;
                }
            }
            region.getChildAt(i).setLayoutParams(params);
        }
    }
}
