/*
 * A sort option in a toolbar menu with two independent states. The checked state is saved as a
 * boolean home preference under the item's key and is shown by swapping the image. The selected
 * state is shown by the check icon's visibility. The constructor reads the saved value and applies
 * it through select or deselect, and both of those write the preference back every time.
 */
package com.ralderia.home.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.data.PreferenceNames;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.item.ToolbarItem;

class SortMenuItem extends ToolbarItem {
    private boolean selected;
    private int selectedColor;
    private int normalColor;
    private String prefKey;
    private boolean checked;

    public SortMenuItem(Context context, String text, int selectedColor, int normalColor, String prefKey) {
        // The normal color argument goes to the base class in the image slot. selectedColor and
        // normalColor are later passed to setImageResource, so they serve as image resource ids.
        super(context, text, normalColor, 10);
        // The selected text color is looked up by resource name, with a fallback id passed to
        // getResourceId.
        this.selectedTextColor = AppHub.getInstance().getContext().getResources().getColor(AppResource.getResourceId(AppResource.R2.color, "home_sort_select", R.color.ux_text_color_subhead_colour));
        this.normalTextColor = Color.BLACK;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.prefKey = prefKey;
        // With no stored value the default is false, so the item starts deselected.
        this.checked = this.loadPreference(prefKey);
        if(this.checked) {
            this.select();
        } else {
            this.deselect();
        }

        this.setTextSize(18.0F);
    }

    private void savePreference(String key, boolean value) {
        AppHub.getInstance().getPrefs().putBoolean(PreferenceNames.HOME, key, value);
    }

    private boolean loadPreference(String key) {
        return AppHub.getInstance().getPrefs().getBoolean(PreferenceNames.HOME, key, false);
    }

    public void select() {
        this.setImageResource(this.selectedColor);
        this.checked = true;
        // Every call writes the preference, including the one made from the constructor.
        this.savePreference(this.prefKey, true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        if(this.selected) {
            this.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the check icon but keeps its layout space.
            this.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void deselect() {
        this.setImageResource(this.normalColor);
        this.checked = false;
        this.savePreference(this.prefKey, false);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // The padding goes to the inner content view, and nothing happens while that view is null.
        if(this.contentView != null) {
            this.contentView.setPadding(left, top, right, bottom);
        }

    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Selected is tracked apart from checked. Setting one never changes the other.
     */
    public boolean isSelected() {
        return this.selected;
    }
}
