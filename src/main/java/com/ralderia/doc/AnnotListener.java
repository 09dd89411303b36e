/*
 * Callbacks for annotation changes on a page: added, removed and modified, plus a replacement,
 * which passes both the old and the new annotation.
 */
package com.ralderia.doc;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

public interface AnnotListener {

    void onAnnotAdded(DM_Page page, DM_Annot annot);

    void onAnnotRemoved(DM_Page page, DM_Annot annot);

    void onAnnotModified(DM_Page page, DM_Annot annot);

    void onAnnotReplaced(DM_Annot oldAnnot, DM_Annot newAnnot);

}
