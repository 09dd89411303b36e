package com.ralderia.annot.tm.squiggly;

import com.ralderia.annot.textmarkup.underline.UNL_Annot;
import com.ralderia.doc.model.DM_RectF;

/**
 * Squiggly annotation: quads of four points under the text, like an underline.
 */
public class SQG_Annot extends UNL_Annot {
    public SQG_Annot(DM_RectF rect, int color) {
        super(null, "Squiggly", rect, color);
    }
}
