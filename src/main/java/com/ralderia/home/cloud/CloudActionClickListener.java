/*
 * Click listener that clears the file browser adapter's selection on the owning module whenever
 * its view is tapped.
 */
package com.ralderia.home.cloud;

import android.view.View;

class CloudActionClickListener implements View.OnClickListener {
    final CloudHomeModule owner;

    CloudActionClickListener(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void onClick(View view) {
        owner.fileBrowserAdapter.clearSelection();
    }
}
