/*
 * On a successful result, maps the annotation's bounding box into the page view's coordinates,
 * grows it by field type and by a 5-unit margin, and asks the view to render that area. The
 * filler's refreshing flag gates the request so only one is outstanding at a time;
 * RefreshResetListener clears the flag when the view calls back.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FieldRegionRefresher implements AnnotResultCallback
{
    final FormFiller filler;
    final DM_Annot annot;
    final PageView view;

    FieldRegionRefresher(FormFiller filler, DM_Annot annot, PageView view)
    {
        this.filler = filler;
        this.annot = annot;
        this.view = view;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        if (success)
        {
            RectF highlight = annot.getBBox().toRectF();
            // With a null view nothing is rendered.
            if (view != null)
            {
                view.mapRect(highlight);

                // Field types 4 and 6 have their rectangle enlarged by different helpers; other
                // types keep the mapped box.
                if (((FF_Annot) annot).getFieldType() == 4)
                    FormFillerUtils.expandRectForText(highlight, view, annot);

                if (((FF_Annot) annot).getFieldType() == 6)
                    FormFillerUtils.widenRectForAnnot(highlight, view, annot);

                // Negative insets grow each side: a box from 10,10 to 50,30 becomes 5,5 to 55,35.
                highlight.inset(-5, -5);
                // only one scroll request at a time; reset by the callback
                if (!filler.refreshing)
                {
                    // Set before the request, so a second result arriving first is skipped.
                    filler.refreshing = true;
                    view.renderRect(RectConverter.toRect(highlight), true, false, new RefreshResetListener(this));
                }
            }
        }
    }
}
