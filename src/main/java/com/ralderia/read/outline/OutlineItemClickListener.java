/*
 * Jumps the reader to a tapped outline entry's page and stored x/y through the panel's outline
 * provider, then hides the main frame's panel so the document shows.
 */
package com.ralderia.read.outline;

import android.view.View;

import com.ralderia.app.AppHub;

class OutlineItemClickListener implements View.OnClickListener {
    final OutlineAdapter adapter;
    final int position;

    OutlineItemClickListener(OutlineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.panel.outlineProvider.gotoPage(adapter.panel.visibleItems.get(position).mPageIndex, adapter.panel.visibleItems.get(position).mX, adapter.panel.visibleItems.get(position).mY, true);
        AppHub.getInstance().getReaderManager().getMainFrame().hidePanel();
    }
}
