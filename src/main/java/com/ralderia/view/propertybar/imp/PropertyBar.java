package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;

import com.ralderia.view.propertybar.PropertyChangeListener;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The property bar as a popup over the reader's main frame. Its controls are built from the
 * values set, in property order: an Integer gets a 0..255 slider, a Boolean a switch.
 */
public class PropertyBar implements com.ralderia.view.propertybar.PropertyBar {
    private final Context mContext;
    private final View mParent;
    private final LinearLayout mContentView;
    private final TreeMap<Integer, View> mControls = new TreeMap<Integer, View>();
    private final ArrayList<PropertyChangeListener> mListeners = new ArrayList<PropertyChangeListener>();
    private PopupWindow mPopup;
    /** True while setValue moves a control, so listeners hear only the user's changes. */
    private boolean mSetting;

    public PropertyBar(Context context, View parent) {
        mContext = context;
        mParent = parent;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(0xFFFFFFFF);
    }

    public View getContentView() {
        return mContentView;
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
            SeekBar seekBar = new SeekBar(mContext);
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
            Switch toggle = new Switch(mContext);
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

    @Override
    public void addListener(PropertyChangeListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void show(RectF anchor, boolean showArrow) {
        if (mPopup == null) {
            mPopup = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            mPopup.setOutsideTouchable(true);
        }
        if (mPopup.isShowing())
            mPopup.update(0, (int) anchor.bottom, -1, -1);
        else
            mPopup.showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, 0, (int) anchor.bottom);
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
