/*
 * Builds the home screen's right-hand layout once, in the constructor, from the application
 * context. The layout has a top toolbar area and a content area below it. setTopContent and
 * setMainContent each replace the single child of their area, and handleCreateView hands back that
 * same prebuilt view. Because of this, the setters work even before the fragment's view has been
 * created.
 */
package com.ralderia.home.imp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.plat.BaseFragment;

public class HomeContentFragment extends BaseFragment {
    private RelativeLayout rootView;
    private RelativeLayout topBar;
    private RelativeLayout contentArea;

    public HomeContentFragment() {
        rootView = (RelativeLayout) View.inflate(AppHub.getInstance().getContext(), R.layout._30500_hf_home_right, null);
        topBar = (RelativeLayout) rootView.findViewById(R.id.toptoolbar);
        contentArea = (RelativeLayout) rootView.findViewById(R.id.contentview);
        RelativeLayout.LayoutParams contentLayoutParam = (RelativeLayout.LayoutParams) contentArea.getLayoutParams();
        // leave room for the top toolbar, which is taller on tablets
        if (AppHub.getInstance().getUtils().isPad()){
            contentLayoutParam.topMargin = AppHub.getInstance().getUtils().dp2px(64.0F);
        }else {
            contentLayoutParam.topMargin = AppHub.getInstance().getUtils().dp2px(56.0F);
        }
        // The params are reassigned so that the changed top margin takes effect.
        contentArea.setLayoutParams(contentLayoutParam);
    }

    @Override
    public View handleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container and saved state are ignored. The same view instance built in the
        // constructor is returned each time the fragment's view is created.
        return rootView;
    }

    public void setTopContent(View topContent) {
        if (topContent != null) {
            // A view that already has a parent must be detached first, because addView throws
            // IllegalStateException for a view with a parent.
            if (topContent.getParent() != null) {
                ((ViewGroup) topContent.getParent()).removeView(topContent);
            }

            // Clearing first keeps at most one child in the bar. A null argument leaves the
            // current content as it is.
            topBar.removeAllViews();
            topBar.addView(topContent);
        }
    }


    public void setMainContent(View fragmentToPlace) {
        if (fragmentToPlace != null) {
            if (fragmentToPlace.getParent() != null) {
                ((ViewGroup) fragmentToPlace.getParent()).removeView(fragmentToPlace);
            }

            // As with the top bar, only one content view is kept, and a null view is ignored.
            contentArea.removeAllViews();
            contentArea.addView(fragmentToPlace);
        }
    }
}
