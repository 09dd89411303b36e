package com.ralderia.view.toolbar.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * One toolbar entry: an icon and a label in contentView, followed by a check mark. The item is
 * itself the view that bars hold and that click listeners receive, so its view id is the item id.
 * The int item type is a set of flags: TYPE_VERTICAL puts the icon above the label, TYPE_ICON_FIRST
 * puts the icon before the label (after it otherwise), TYPE_CHECK keeps room for the check mark.
 * Icon and label are shown once they are set.
 */
public class ToolbarItem extends LinearLayout implements ITB_BaseItem {
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_CHECK = 2;
    public static final int TYPE_ICON_FIRST = 4;

    protected LinearLayout contentView;
    protected ImageView imageView;
    protected TextView textView;
    protected ImageView checkIcon;
    // label colours while deselected and while selected; setTextColor sets both
    protected int normalTextColor;
    protected int selectedTextColor;
    private int type;
    // gap between icon and label, in pixels
    private int iconMargin;

    public ToolbarItem(Context context) {
        this(context, null, 0, TYPE_ICON_FIRST);
    }

    public ToolbarItem(Context context, String text, int imageRes, int type) {
        super(context);
        // Runs before contentView exists, so a subclass that pads contentView instead finds null.
        int padding = AppHub.getInstance().getUtils().dp2px(8);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        iconMargin = AppHub.getInstance().getUtils().dp2px(4);
        contentView = new LinearLayout(context);
        contentView.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setVisibility(View.GONE);
        normalTextColor = selectedTextColor = textView.getCurrentTextColor();
        checkIcon = new ImageView(context);
        checkIcon.setImageResource(R.drawable._30500_hm_select_normal);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(checkIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setItemType(type);
        if (text != null) {
            setText(text);
        }
        if (imageRes != 0) {
            setImageResource(imageRes);
        }
    }

    /**
     * Orders icon and label by the type flags; the check mark slot stays invisible until a subclass
     * shows it.
     */
    public void setItemType(int type) {
        this.type = type;
        contentView.setOrientation((type & TYPE_VERTICAL) != 0 ? VERTICAL : HORIZONTAL);
        contentView.removeView(imageView);
        contentView.removeView(textView);
        boolean iconFirst = (type & TYPE_ICON_FIRST) != 0;
        LayoutParams first = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams second = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ((type & TYPE_VERTICAL) != 0) {
            second.topMargin = iconMargin;
        } else {
            second.leftMargin = iconMargin;
        }
        contentView.addView(iconFirst ? imageView : textView, first);
        contentView.addView(iconFirst ? textView : imageView, second);
        checkIcon.setVisibility((type & TYPE_CHECK) != 0 ? View.INVISIBLE : View.GONE);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setItemType(ItemType type) {
        imageView.setVisibility(type == ItemType.Item_Text ? View.GONE : View.VISIBLE);
        textView.setVisibility(type == ItemType.Item_Image ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the given view in place of icon and label.
     */
    public void setCustomView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIconResource(int resId) {
        setImageResource(resId);
    }

    /**
     * Sets the icon; false when resId names no resource.
     */
    @Override
    public boolean canDisplay(int resId) {
        setImageResource(resId);
        return resId != 0;
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    @Override
    public void setTextColor(int color) {
        normalTextColor = color;
        selectedTextColor = color;
        textView.setTextColor(color);
    }

    /**
     * Takes a colour or a colour state list resource.
     */
    public void setTextColorResource(int resId) {
        textView.setTextColor(getResources().getColorStateList(resId));
    }

    /**
     * The size is in dp.
     */
    @Override
    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setIconMargin(int margin) {
        iconMargin = margin;
        setItemType(type);
    }

    /**
     * Sets the gap between icon and label in dp.
     */
    public void setSpacing(int dp) {
        setIconMargin(AppHub.getInstance().getUtils().dp2px(dp));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (normalTextColor != selectedTextColor) {
            textView.setTextColor(selected ? selectedTextColor : normalTextColor);
        }
    }

    /**
     * Also enables or disables icon and label, so their state drawables follow.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        contentView.setEnabled(enabled);
        imageView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    @Override
    public void setItemVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setSize(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    @Override
    public void setBackground(int backgroundResource) {
        setBackgroundResource(backgroundResource);
    }

    @Override
    public void setTag(int tag) {
        super.setTag(Integer.valueOf(tag));
    }

    @Override
    public View getView() {
        return this;
    }

    // Other names the pages call these setters by.

    public void setItemId(int id) {
        setId(id);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    public void setTitle(String text) {
        setText(text);
    }

    public void setTitleResource(int resId) {
        setText(resId);
    }

    public void setTextResource(int resId) {
        setText(resId);
    }

    public void setEnable(boolean enabled) {
        setEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        setItemVisible(visible);
    }

    /**
     * The label's text height in dp, as the ux_text_height_* dimensions give it.
     */
    public void setHeight(int dp) {
        setTextSize(dp);
    }
}
