/*
 * Returns the search overlay to its idle look each time a document finishes loading. The mask is
 * shown with the translucent background, while the shadow, result panel, hint and hint line are
 * hidden. SearchKeyListener switches the mask to the mask background colour and shows the shadow
 * and result panel on a first search; this listener undoes that for the new document.
 */
package com.ralderia.read.search;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.model.DM_Document;

class SearchDocumentListener implements DocumentLifecycleListener {
    final SearchModule module;

    SearchDocumentListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onDocumentLoading(DM_Document document) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
        module.searchView.maskLayout.setVisibility(View.VISIBLE);
        module.searchView.maskLayout.setBackgroundResource(AppResource.getResourceId(AppResource.R2.color, "ux_color_translucent", R.color.ux_color_translucent));
        module.searchView.shadowView.setVisibility(View.GONE);
        module.searchView.resultPanel.setVisibility(View.GONE);
        module.searchView.hintView.setVisibility(View.GONE);
        module.searchView.hintLineView.setVisibility(View.GONE);
    }
}
