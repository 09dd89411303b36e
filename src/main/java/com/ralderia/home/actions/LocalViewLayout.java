/*
 * Full-screen RelativeLayout for the local file view. A search strip sits at the top, a white top
 * bar below it, and a bottom bar is pinned to the bottom. The content area fills the space between
 * the top and bottom bars. Callers fill the bars through the add methods and swap content with
 * setPrimaryContent or setSecondaryContent, each of which removes any attached content view first.
 * The divider is built once but appears only after showDividerOnly puts it into the top bar.
 */
package com.ralderia.home.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class LocalViewLayout extends RelativeLayout {
    /**
     * Created in initSearchView. getSearchView refreshes it every time the strip is fetched.
     */
    private com.ralderia.home.menu.SearchViewPresenter presenter;
    private RelativeLayout searchView;

    private RelativeLayout topBar;
    private RelativeLayout bottomBar;

    /**
     * At most one of these is attached after a swap. Both are remembered so either can be removed
     * on the next swap.
     */
    private View primaryContent;
    private View secondaryContent;
    private View divider;

    public LocalViewLayout(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Order matters: the top bar is placed BELOW the search view's id, so the search view must
        // exist first.
        initSearchView();

        initTopBar();
        initBottomBar();

        // divider line along the bottom edge
        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.ux_color_seperator_gray));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHub.getInstance().getUtils().dp2px(1.0F));
        // ALIGN_PARENT_BOTTOM takes effect inside the top bar, where showDividerOnly places the
        // divider, so the line sits on the bar's lower edge.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(lp);
    }

    private void initSearchView() {
        searchView = new RelativeLayout(getContext());
        // The ids set on the search view and bars are what the BELOW and ABOVE rules of other
        // views point to.
        searchView.setId(R.id.fb_local_view_searching);
        LayoutParams rlp;
        if(AppHub.getInstance().getUtils().isPhone()) {
            rlp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        } else {
            rlp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        }
        rlp.addRule(ALIGN_PARENT_TOP);
        addView(searchView, rlp);

        // The presenter is built from the home activity rather than this layout's context, and its
        // view is added left-aligned into the strip.
        presenter = new com.ralderia.home.menu.SearchViewPresenter(AppHub.getInstance().getHomeManager().getActivity());
        addToSearchView(presenter.getView());
    }

    private void initTopBar() {
        topBar = new RelativeLayout(getContext());
        topBar.setId(R.id.fb_local_view_top);
        topBar.setBackgroundColor(getResources().getColor(R.color.ux_color_white));
        LayoutParams rlp;
        if(AppHub.getInstance().getUtils().isPhone()) {
            rlp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        } else {
            rlp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        }
        rlp.addRule(RelativeLayout.BELOW, searchView.getId());
        addView(topBar, rlp);
        topBar.setGravity(RelativeLayout.CENTER_VERTICAL);
    }

    private void initBottomBar() {
        bottomBar = new RelativeLayout(getContext());
        bottomBar.setId(R.id.fb_local_view_bottom);
        bottomBar.setVisibility(View.VISIBLE);
        LayoutParams rlp;
        rlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom bar wraps its content in height and stays pinned to the parent bottom.
        rlp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, rlp);
        bottomBar.setGravity(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * Adds a full-width child, left-aligned and vertically centred. addToTopBarWrapped does the
     * same at the child's own width.
     */
    void addToTopBar(View view) {
        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(ALIGN_PARENT_LEFT);
        rlp.addRule(CENTER_VERTICAL);
        topBar.addView(view, rlp);
    }

    void setTopBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space in the layout.
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    boolean isTopBarVisible() {
        return topBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Removes everything previously added to the top bar, leaving only the divider, so earlier
     * views must be added again to reappear. Calling it twice works because removeAllViews
     * detaches the divider before it is added back.
     */
    void showDividerOnly() {
        topBar.removeAllViews();
        topBar.addView(divider);
    }

    void addToTopBarWrapped(View view) {
        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(ALIGN_PARENT_LEFT);
        rlp.addRule(CENTER_VERTICAL);
        topBar.addView(view, rlp);
    }

    void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    RelativeLayout getSearchView() {
        // Each call refreshes the presenter before handing back the strip.
        presenter.refresh();
        return searchView;
    }

    void addToSearchView(View view) {
        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(ALIGN_PARENT_LEFT);
        rlp.addRule(CENTER_VERTICAL);
        searchView.addView(view, rlp);
    }

    void setPrimaryContent(View view) {
        // Both slots are cleared, so setting primary also removes a showing secondary view. The
        // getParent checks skip views that are already detached.
        if (primaryContent != null && primaryContent.getParent() != null) {
            this.removeView(primaryContent);
        }

        if (secondaryContent != null && secondaryContent.getParent() != null) {
            this.removeView(secondaryContent);
        }

        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The new view fills the space between the top and bottom bars.
        rlp.addRule(RelativeLayout.BELOW, topBar.getId());
        rlp.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        this.addView(view, rlp);

        primaryContent = view;
    }

    /**
     * Same as setPrimaryContent, but records the view as secondary.
     */
    void setSecondaryContent(View view) {
        if (primaryContent != null && primaryContent.getParent() != null) {
            this.removeView(primaryContent);
        }

        if (secondaryContent != null && secondaryContent.getParent() != null) {
            this.removeView(secondaryContent);
        }

        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.BELOW, topBar.getId());
        rlp.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        this.addView(view, rlp);

        secondaryContent = view;
    }

    void addToBottomBar(View view) {
        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No placement rules are set, so each child sits at the bar's top left.
        bottomBar.addView(view,rlp);
    }
}
