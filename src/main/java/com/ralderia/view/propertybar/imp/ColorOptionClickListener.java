/*
 * Handles a tap on one color swatch in the property bar. It reads the swatch index from the view's
 * tag and stores the matching entry of the colors array as selectedColor. It then highlights the
 * tapped swatch, clears the background of every other swatch, and reports the color to the
 * property listener. If a "Border" section is shown, its thickness preview is recolored to match.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;

class ColorOptionClickListener implements View.OnClickListener {
    final PropertyBar propertyBar;

    ColorOptionClickListener(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof LinearLayout) {
            // The tag must be an Integer index into propertyBar.colors; a missing or non-Integer
            // tag throws before anything changes.
            int intValue = ((Integer) view.getTag()).intValue();
            this.propertyBar.selectedColor = this.propertyBar.colors[intValue];
            AppLogger.debug("jdoe", "onclick-color: " + intValue + "-> " + this.propertyBar.selectedColor);
            // Both swatch rows are children of the tapped swatch's grandparent. With 5 colors,
            // index 3 lands in row 1 as child 3 - (5/2 + 1) = 0; with 6 colors, index 3 is child 3
            // - 6/2 = 0 of row 1.
            for (int i = 0; i < this.propertyBar.colors.length; i++) {
                if (i == intValue) {
                    view.setBackgroundResource(AppResource.getResId(AppResource.R2.drawable, "_9_30500_pb_color_bg", com.Zaltero.Mobile.PDF.R.drawable._9_30500_pb_color_bg));
                } else {
                    // The colors are split over two rows; an odd count puts the extra one in the first row
                    (this.propertyBar.colors.length % 2 == 0 ? i < this.propertyBar.colors.length / 2 ? (LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) view).getParent()).getParent()).getChildAt(0)).getChildAt(i) : (LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) view).getParent()).getParent()).getChildAt(1)).getChildAt(i - (this.propertyBar.colors.length / 2)) : i < (this.propertyBar.colors.length / 2) + 1 ? (LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) view).getParent()).getParent()).getChildAt(0)).getChildAt(i) : (LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) ((LinearLayout) view).getParent()).getParent()).getChildAt(1)).getChildAt(i - ((this.propertyBar.colors.length / 2) + 1))).setBackgroundColor(0);
                }
            }
            // Fires with 1L as the first argument even when the tapped swatch was already
            // selected.
            this.propertyBar.propertyListener.onValueChanged(1L, this.propertyBar.selectedColor);
            // The Border section's position among container's children is taken to equal its index
            // in titles; the preview is child 0 of child 1 of child 1 of that section.
            if (this.propertyBar.titles.contains("Border")) {
                ((PB_ThicknessImage) ((LinearLayout) ((LinearLayout) ((LinearLayout) this.propertyBar.container.getChildAt(this.propertyBar.titles.indexOf("Border"))).getChildAt(1)).getChildAt(1)).getChildAt(0)).setColor(this.propertyBar.selectedColor);
            }
        }
    }
}
