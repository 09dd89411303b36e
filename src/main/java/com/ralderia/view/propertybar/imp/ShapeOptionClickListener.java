/*
 * Handles a tap on one shape option in the property bar. Options sit at the even children of
 * optionLayout, each a layout holding an icon and a label. The tapped option gets its selected
 * icon and button text color, and the other options get their normal icon and dark text. The value
 * matching the tapped option is then reported with 2L.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.app.util.AppResource;

class ShapeOptionClickListener implements View.OnClickListener {
    final LinearLayout optionLayout;
    final PropertyBar propertyBar;

    ShapeOptionClickListener(PropertyBar propertyBar, LinearLayout linearLayout) {
        this.propertyBar = propertyBar;
        this.optionLayout = linearLayout;
    }

    @Override
    public void onClick(View view) {
        // The tag is parsed from its text, so an Integer tag or a numeric String tag both work.
        // The tapped view must be an ImageView, or the casts below throw.
        int parseInt = Integer.valueOf(view.getTag().toString()).intValue();
        for (int i = 0; i < this.optionLayout.getChildCount(); i++) {
            // Odd children are skipped, which is why icons and values are indexed by i / 2: child
            // 4 maps to entry 2.
            if (i % 2 == 0) {
                // The rows are reached through the tapped icon's grandparent, while the loop bound
                // comes from optionLayout, so the two must be the same layout.
                ImageView imageView = (ImageView) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((ImageView) view).getParent()).getParent()).getChildAt(i)).getChildAt(0);
                TextView textView = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((ImageView) view).getParent()).getParent()).getChildAt(i)).getChildAt(1);
                if (parseInt == i) {
                    ((ImageView) view).setImageResource(this.propertyBar.selectedIcons[i / 2]);
                    textView.setTextColor(this.propertyBar.context.getResources().getColor(AppResource.getResId(AppResource.R2.color, "ux_text_color_button_colour", com.Zaltero.Mobile.PDF.R.color.ux_text_color_button_colour)));
                } else {
                    imageView.setImageResource(this.propertyBar.normalIcons[i / 2]);
                    textView.setTextColor(this.propertyBar.context.getResources().getColor(AppResource.getResId(AppResource.R2.color, "ux_color_dark", com.Zaltero.Mobile.PDF.R.color.ux_color_dark)));
                }
            }
        }
        // A tag of 2 reports values[1].
        this.propertyBar.propertyListener.onValueChanged(2L, this.propertyBar.values[parseInt / 2]);
    }
}
