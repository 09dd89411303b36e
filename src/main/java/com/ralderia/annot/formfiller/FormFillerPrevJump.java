/*
 * Focuses the field the backward search found.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;

class FormFillerPrevJump implements Runnable {
	final FormFillerPrevPageCallback owner;final DM_Annot annot;
	FormFillerPrevJump(FormFillerPrevPageCallback pageCallback,DM_Annot targetAnnot){
		owner = pageCallback;
		annot = targetAnnot;
	}
	
	@Override
	public void run() {
		// Field type 4 also sets the handler's point to the box's left plus 5 and top minus 5.
		if (((FF_Annot) annot).getFieldType() == 4) {
			RectF rectF = annot.getBBox().toRectF();
			rectF.left += 5.0F;
			rectF.top -= 5.0F;
			owner.owner.handler.point.set(rectF.left, rectF.top);
		}
	
		owner.owner.handler.docView.getDocument().setCurrentAnnot(null, true);
		// prevPageIndex still names the found page, because the search returns before moving it.
		owner.owner.handler.docView.getDocument().jumpToAnnot(owner.owner.handler.prevPageIndex, annot.getNM());
	}
}
