package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.propertybar.PropertyBarValueListener;
import com.ralderia.view.propertybar.PropertyChangeListener;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The property bar as a popup over the reader's main frame. Its controls are built from the
 * values set, in property order: an Integer gets a 0..255 slider, a Boolean a switch; below them
 * a row of the tools' items (addListener). For the
 * selected annotation (setSupportedProperties) it shows instead rows of colour swatches, opacity
 * options, a line width slider and font sizes, whose choices go to the PropertyBarValueListener,
 * until it is dismissed.
 */
public class PropertyBar implements com.ralderia.view.propertybar.PropertyBar {
    final Context context;
    private final View mParent;
    private final LinearLayout mContentView;
    private final TreeMap<Integer, View> mControls = new TreeMap<Integer, View>();
    /** The tools' items, in a row below the controls: one for each id a listener claims that has no control. */
    private final TreeMap<Integer, View> mItems = new TreeMap<Integer, View>();
    private final LinearLayout mItemRow;
    /** The icons of the tools' items and of the day mode (2) and page panel (5) switches, by id. */
    private static final int[][] ICONS = {{2, R.drawable._30500_ml_daynight_day_selector}, {5, R.drawable._30500_ml_iv_thumbnail_pad_selector},
            {6, R.drawable._30500_annot_sqg_selector}, {7, R.drawable._30500_annot_unl_selector},
            {8, R.drawable._30500_annot_sto_selector}, {9, R.drawable._30500_annot_circle_selector}, {10, R.drawable._30500_mt_iv_note_selector},
            {15, R.drawable._30500_annot_callout_selector}, {16, R.drawable._30500_mt_iv_sign_selector}};
    private final ArrayList<PropertyChangeListener> mListeners = new ArrayList<PropertyChangeListener>();
    private PopupWindow mPopup;
    /** True while setValue moves a control, so listeners hear only the user's changes. */
    private boolean mSetting;

    // The annotation rows, named as their click listeners use them: the rows in container
    // follow titles; colours in two rows of swatches; opacity options of values (percent).
    int[] colors = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00C000, 0xFF00C0FF, 0xFF0000FF, 0xFF000000};
    int selectedColor;
    int[] values = {25, 50, 75, 100};
    int[] normalIcons = {R.drawable._30500_pb_opacity25, R.drawable._30500_pb_opacity50,
            R.drawable._30500_pb_opacity75, R.drawable._30500_pb_opacity100};
    int[] selectedIcons = {R.drawable._30500_pb_opacity25_pressed, R.drawable._30500_pb_opacity50_pressed,
            R.drawable._30500_pb_opacity75_pressed, R.drawable._30500_pb_opacity100_pressed};
    final ArrayList<String> titles = new ArrayList<String>();
    final LinearLayout container;
    PropertyBarValueListener propertyListener;
    /** Run first when the bar closes: it ends the annotation rows. */
    PopupWindow.OnDismissListener dismissCallback;
    /** On a phone: set when the bar hid the toolbars, and savedValue the pages' upward offset. */
    boolean needsReset;
    float savedValue;
    private long mSupported;
    private int mOpacity;
    private float mLineWidth = 1;
    private float mFontSize;
    private final float[] mFontSizes = {8, 10, 12, 14, 18, 24, 36, 48};
    private final PopupWindow.OnDismissListener mEndAnnotRows = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mSupported = 0;
            propertyListener = null;
            dismissCallback = null;
        }
    };

    public PropertyBar(Context context, View parent) {
        this.context = context;
        mParent = parent;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(0xFFFFFFFF);
        mItemRow = new LinearLayout(context);
        mContentView.addView(mItemRow);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * The content the bar shows: the annotation rows while they are set, else the controls.
     */
    public View getContentView() {
        return mSupported != 0 ? container : mContentView;
    }

    @Override
    public void setValue(int property, Object value) {
        View control = mControls.get(property);
        if (control == null) {
            control = createControl(property, value);
            if (control == null)
                return;
            mControls.put(property, control);
            mContentView.addView(control, mControls.headMap(property).size(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mSetting = true;
        if (control instanceof SeekBar && value instanceof Integer)
            ((SeekBar) control).setProgress((Integer) value);
        else if (control instanceof Switch && value instanceof Boolean)
            ((Switch) control).setChecked((Boolean) value);
        mSetting = false;
    }

    private View createControl(final int property, Object value) {
        if (value instanceof Integer) {
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(255);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (!mSetting)
                        notifyChanged(property, Integer.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    for (PropertyChangeListener listener : listeners(property))
                        listener.onChangeFinished();
                }
            });
            return seekBar;
        }
        if (value instanceof Boolean) {
            Switch toggle = new Switch(context);
            toggle.setCompoundDrawablesWithIntrinsicBounds(icon(property), 0, 0, 0);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!mSetting)
                        notifyChanged(property, Boolean.valueOf(checked));
                }
            });
            return toggle;
        }
        return null;
    }

    private static int icon(int property) {
        for (int[] icon : ICONS) {
            if (icon[0] == property)
                return icon[1];
        }
        return 0;
    }

    private ArrayList<PropertyChangeListener> listeners(int property) {
        ArrayList<PropertyChangeListener> found = new ArrayList<PropertyChangeListener>();
        for (PropertyChangeListener listener : mListeners) {
            if (listener.getPropertyType() == property)
                found.add(listener);
        }
        return found;
    }

    private void notifyChanged(int property, Object value) {
        for (PropertyChangeListener listener : listeners(property))
            listener.onValueChanged(property, value);
    }

    /**
     * A listener of an id without a control claims a tool's item: its icon, whose click closes
     * the bar and tells the id's listeners (Boolean.TRUE).
     */
    @Override
    public void addListener(PropertyChangeListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
        final int id = listener.getPropertyType();
        if (mControls.containsKey(id) || mItems.containsKey(id))
            return;
        ImageView item = new ImageView(context);
        item.setImageResource(icon(id));
        item.setPadding(dp(8), dp(8), dp(8), dp(8));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                notifyChanged(id, Boolean.TRUE);
            }
        });
        mItems.put(id, item);
        mItemRow.addView(item, mItems.headMap(id).size());
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void setItemVisible(int property, boolean visible) {
        if (!mControls.containsKey(property) && !mItems.containsKey(property))
            setValue(property, Boolean.FALSE);
        (mItems.containsKey(property) ? mItems.get(property) : mControls.get(property)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPropertyChangeListener(PropertyBarValueListener listener) {
        propertyListener = listener;
    }

    /**
     * The values the annotation rows show: 1 colour, 2 opacity (percent).
     */
    @Override
    public void setProperty(long property, int value) {
        if (property == 1L)
            selectedColor = value;
        else if (property == 2L)
            mOpacity = value;
    }

    /**
     * 4 line width, 16 font size.
     */
    @Override
    public void setProperty(long property, float value) {
        if (property == 4L)
            mLineWidth = value;
        else if (property == 16L)
            mFontSize = value;
    }

    /**
     * Builds the annotation rows for the flags (1 colour, 2 opacity, 4 line width, 16 font size) with the
     * values given to setProperty; the next show shows them.
     */
    @Override
    public void setSupportedProperties(long flags) {
        mSupported = flags;
        dismissCallback = mEndAnnotRows;
        container.removeAllViews();
        titles.clear();
        if ((flags & 1L) != 0)
            addRow("Color", R.string.rd_pb_color, createColorRows());
        if ((flags & 2L) != 0)
            addRow("Opacity", R.string.rd_pb_opacity, createOpacityOptions());
        if ((flags & 4L) != 0)
            addRow("Border", R.string.rd_pb_thickness, createThickness());
        if ((flags & 16L) != 0)
            addRow("FontSize", R.string.rd_pb_fontsize, createFontSizes());
    }

    private void addRow(String title, int textId, View content) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(textId);
        row.addView(text);
        row.addView(content);
        titles.add(title);
        container.addView(row);
    }

    private int dp(float dp) {
        return AppHub.getInstance().getUtils().dp2px(dp);
    }

    /**
     * Two rows of swatches, each a LinearLayout tagged with its index; an odd count puts the
     * extra one in the first row.
     */
    private View createColorRows() {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout[] rows = {new LinearLayout(context), new LinearLayout(context)};
        int first = colors.length % 2 == 0 ? colors.length / 2 : colors.length / 2 + 1;
        for (int i = 0; i < colors.length; i++) {
            LinearLayout swatch = new LinearLayout(context);
            swatch.setTag(Integer.valueOf(i));
            swatch.setPadding(dp(4), dp(4), dp(4), dp(4));
            View colour = new View(context);
            colour.setBackgroundColor(colors[i]);
            swatch.addView(colour, new LinearLayout.LayoutParams(dp(28), dp(28)));
            if ((colors[i] & 0xFFFFFF) == (selectedColor & 0xFFFFFF))
                swatch.setBackgroundResource(R.drawable._9_30500_pb_color_bg);
            swatch.setOnClickListener(new ColorOptionClickListener(this));
            rows[i < first ? 0 : 1].addView(swatch);
        }
        grid.addView(rows[0]);
        grid.addView(rows[1]);
        return grid;
    }

    /**
     * The options at the even children (an icon tagged with its child index, and the value), with
     * spaces between them.
     */
    private View createOpacityOptions() {
        LinearLayout options = new LinearLayout(context);
        for (int k = 0; k < values.length; k++) {
            if (k > 0)
                options.addView(new View(context), new LinearLayout.LayoutParams(dp(12), 1));
            LinearLayout option = new LinearLayout(context);
            option.setOrientation(LinearLayout.VERTICAL);
            ImageView icon = new ImageView(context);
            icon.setTag(String.valueOf(2 * k));
            icon.setImageResource(values[k] == mOpacity ? selectedIcons[k] : normalIcons[k]);
            icon.setOnClickListener(new ShapeOptionClickListener(this, options));
            TextView text = new TextView(context);
            text.setText(values[k] + "%");
            text.setTextColor(context.getResources().getColor(values[k] == mOpacity ? R.color.ux_text_color_button_colour : R.color.ux_color_dark));
            option.addView(icon);
            option.addView(text);
            options.addView(option);
        }
        return options;
    }

    /**
     * A slider of 1 to 12 points, and beside it the preview of the width in the colour.
     */
    private View createThickness() {
        LinearLayout content = new LinearLayout(context);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(11);
        seekBar.setProgress(Math.round(mLineWidth) - 1);
        LinearLayout preview = new LinearLayout(context);
        final PB_ThicknessImage image = new PB_ThicknessImage(context);
        image.setColor(selectedColor);
        image.setThickness(mLineWidth);
        preview.addView(image, new LinearLayout.LayoutParams(dp(32), dp(32)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                image.setThickness(progress + 1);
                if (propertyListener != null)
                    propertyListener.onValueChanged(4L, (float) (progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        content.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(preview);
        return content;
    }

    /**
     * A row of the font sizes, the chosen one in the selected colour.
     */
    private View createFontSizes() {
        final LinearLayout options = new LinearLayout(context);
        for (final float size : mFontSizes) {
            TextView text = new TextView(context);
            text.setText(String.valueOf((int) size));
            text.setPadding(dp(6), dp(6), dp(6), dp(6));
            text.setTextColor(context.getResources().getColor(size == mFontSize ? R.color.ux_text_color_button_colour : R.color.ux_color_dark));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < options.getChildCount(); i++)
                        ((TextView) options.getChildAt(i)).setTextColor(context.getResources().getColor(options.getChildAt(i) == v ? R.color.ux_text_color_button_colour : R.color.ux_color_dark));
                    propertyListener.onValueChanged(16L, size);
                }
            });
            options.addView(text);
        }
        return options;
    }

    /**
     * The annotation rows sit below anchor, or on a phone at the bottom of the frame: when they
     * would cover the anchor there, the pages move up by the difference (savedValue) and the
     * toolbars hide (needsReset) until the bar is dismissed.
     */
    @Override
    public void show(RectF anchor, boolean showArrow) {
        View content = mSupported != 0 ? container : mContentView;
        if (mPopup == null) {
            mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            mPopup.setOutsideTouchable(true);
            mPopup.setOnDismissListener(new PropertyBarDismissListener(this));
        } else if (!mPopup.isShowing()) {
            mPopup.setContentView(content);
        }
        int y = (int) anchor.bottom;
        if (mSupported != 0 && !AppHub.getInstance().getUtils().isTablet()) {
            content.measure(View.MeasureSpec.makeMeasureSpec(mParent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            y = mParent.getHeight() - content.getMeasuredHeight();
            if (anchor.bottom > y && savedValue == 0) {
                savedValue = anchor.bottom - y;
                AppHub.getInstance().getReaderManager().getDocViewer().setPageOffset((int) savedValue);
                if (AppHub.getInstance().getReaderManager().getMainFrame().getToolbarParent().getVisibility() == View.VISIBLE) {
                    AppHub.getInstance().getReaderManager().getMainFrame().hideToolbars();
                    needsReset = true;
                }
            }
        }
        if (mPopup.isShowing())
            mPopup.update(0, y, -1, -1);
        else
            mPopup.showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, 0, y);
    }

    @Override
    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void dismiss() {
        if (mPopup != null)
            mPopup.dismiss();
    }
}
