/*
 * Shows the saved signatures in a full-height popup and lets the user apply, edit, add or delete
 * them. The constructor loads margins, builds a toolbar, wires the click listeners and loads
 * signItems from SignStorage before attaching the adapter; the listener and adapter classes then
 * read and change the package-private fields directly. Each item's showBorder flag is its
 * edit-mode selection, and editMode decides which buttons and rows are visible, with updateButtons
 * and updateSelectionState bringing the views in line. Dismissing empties the thumbnail cache and
 * the list.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SignListPopupWindow extends PopupWindow {
	/**
	 * Left row margin in pixels; the constructor calls loadMargins, which overwrites it from a
	 * dimension resource before any row or checkbox reads it.
	 */
	int horzLeftMargin = 16;
	private ITB_BaseItem titleItem, editItem, deleteItem, closeItem, backItem;
	private ListView listView;
	private ITB_BaseBar toolBar;
	private View selectAllLayout, addView;
	CheckBox selectAllCheckBox;
	/**
	 * Right row padding in pixels, set by loadMargins like horzLeftMargin.
	 */
	int horzRightMargin = 9;
	private boolean isPad = AppHub.getInstance().getUtils().isPad();
	SignatureCallback callback;
	/**
	 * True while items are being selected for deletion; rows, toolbar buttons and item clicks all
	 * read it.
	 */
	boolean editMode;
	/**
	 * One config per saved signature title, in the order SignStorage.getKeys returns them; cleared
	 * on dismiss.
	 */
	List<SignatureConfig> signItems = new ArrayList<SignatureConfig>();
	/**
	 * Thumbnails keyed by signature title, held weakly so memory pressure can free them; the
	 * adapter reloads any that are gone.
	 */
	Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
	/**
	 * Created during field initialization, so it exists before the constructor body runs; it reads
	 * signItems only when rows are drawn.
	 */
	BaseAdapter adapter = new SignItemAdapter(this);

	SignListPopupWindow(View contentView, SignatureCallback callback) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.callback = callback;
		// Forces the window height to match its parent; the width is set just after.
		this.setWindowLayoutMode(0, ViewGroup.LayoutParams.MATCH_PARENT);
		if (isPad) {
			// Tablet width is a share of the screen width: 33.8% in landscape and 53.5% in
			// portrait. A 2000 px landscape screen gives 676 px and a 1200 px portrait screen
			// gives 642 px; phones fill the width.
			if (AppHub.getInstance().getUtils().getScreenWidth() > AppHub.getInstance().getUtils().getScreenHeight()) {
				this.setWidth((int) (AppHub.getInstance().getUtils().getScreenWidth() * 0.338F));
			} else {
				this.setWidth((int) (AppHub.getInstance().getUtils().getScreenWidth() * 0.535F));
			}
		} else {
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		this.setBackgroundDrawable(new ColorDrawable(0xBB888888));
		this.setAnimationStyle(com.Zaltero.Mobile.PDF.R.style.View_Animation_RtoL);

		this.editMode = false;

		// Margins must be loaded before the select-all checkbox margin and the first rows use
		// them.
		loadMargins();
        // The toolbar items must exist before updateButtons runs at the end of the constructor.
        initToolBar(contentView);

        this.selectAllCheckBox = (CheckBox) contentView
                .findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_selected_all_checkbox);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selectAllCheckBox
                .getLayoutParams();
        lp.leftMargin = horzLeftMargin;
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        selectAllLayout = contentView.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_selected_all_layout);
        selectAllLayout.setOnClickListener(new SelectAllLayoutClickListener(this));

        addView = contentView.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sig_add);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(new AddSignClickListener(this));

        listView = (ListView) contentView.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_lv);

        // Items are loaded before the adapter is attached, so the first layout already has them.
        loadItems();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SignItemClickListener(this));

        this.setContentView(contentView);

        // Runs after loadItems so the edit button is hidden when there are no saved signatures; it
        // also needs listView, selectAllLayout and addView, all found above.
        updateButtons(editMode);
        this.setFocusable(true);
        // A tap outside the popup dismisses it, which also clears its items.
        this.setOutsideTouchable(true);
    }

	/**
	 * Builds the popup's toolbar: close, back and title at the left/top position, edit and delete
	 * at the right/bottom, then adds it to the rd_sign_top layout. Colors, text size and icons are
	 * resolved through AppResource by name, with the compiled resource id passed alongside.
	 */
	private void initToolBar(View contentView) {
		Context context = AppHub.getInstance().getContext();
		toolBar = new SignToolBar(context);
		toolBar.getView().setBackgroundResource(AppResource.getResourceId(
				AppResource.R2.color,
				"ux_bg_color_toolbar_colour",
				com.Zaltero.Mobile.PDF.R.color.ux_bg_color_toolbar_colour));

		titleItem = new ToolbarItem(context);
		titleItem.setText(AppResource.getString("rd_sign_list", com.Zaltero.Mobile.PDF.R.string.rd_sign_list));
		titleItem.setTextColor(context.getResources().getColor(AppResource.getResourceId(
				AppResource.R2.color,
				"ux_text_color_title_light",
				com.Zaltero.Mobile.PDF.R.color.ux_text_color_title_light)));
		titleItem.setTextSize(AppHub.getInstance().getUtils().px2dp(AppHub.getInstance().getContext().getResources()
				.getDimensionPixelOffset(AppResource.getResourceId(
						AppResource.R2.dimen,
						"ux_text_height_title",
						com.Zaltero.Mobile.PDF.R.dimen.ux_text_height_title))));

		editItem = new ToolbarItem(context);
		editItem.canDisplay(AppResource.getResourceId(AppResource.R2.drawable, "hm_edit_selector", com.Zaltero.Mobile.PDF.R.drawable._30500_hm_edit_selector));
		editItem.setOnClickListener(new EditModeClickListener(this));

		closeItem = new ToolbarItem(context);
		closeItem.canDisplay(AppResource.getResourceId(AppResource.R2.drawable, "rd_sign_close_selector", com.Zaltero.Mobile.PDF.R.drawable._30500_rd_sign_close_selector));
		closeItem.setOnClickListener(new ClosePopupClickListener(this));

		backItem = new ToolbarItem(context);
		backItem.canDisplay(AppResource.getResourceId(AppResource.R2.drawable, "cloud_back", com.Zaltero.Mobile.PDF.R.drawable._30500_cloud_back));
		backItem.setOnClickListener(new ExitEditModeClickListener(this));

		deleteItem = new ToolbarItem(context);
		deleteItem.canDisplay(AppResource.getResourceId(AppResource.R2.drawable, "rd_sg_delete_selector", com.Zaltero.Mobile.PDF.R.drawable._30500_rd_sg_delete_selector));
		// Delete starts hidden and is shown by selection changes once at least one item is
		// checked.
		deleteItem.setItemVisible(false);
		deleteItem.setOnClickListener(new DeleteSelectedClickListener(this));

		// Back and close share the left side; updateButtons shows at most one of them at a time.
		toolBar.addItem(closeItem, TB_Position.Position_LT);
		toolBar.addItem(backItem, TB_Position.Position_LT);
		toolBar.addItem(titleItem, TB_Position.Position_LT);
		toolBar.addItem(editItem, TB_Position.Position_RB);
		toolBar.addItem(deleteItem, TB_Position.Position_RB);
		RelativeLayout topLayout = (RelativeLayout) contentView.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_top);
		topLayout.addView(toolBar.getView());
	}

	/**
	 * Places the select-all row and the list under the toolbar. While editing, the row sits right
	 * below the toolbar at one-line item height, and the list moves down by toolbar height plus
	 * row height; otherwise the row is gone and the list starts right below the toolbar. With a 48
	 * px toolbar and a 56 px row, the list's top margin is 104 px while editing and 48 px
	 * otherwise.
	 */
	private void updateEditLayout(boolean isInEditing) {
        if (isInEditing) {
            selectAllLayout.setVisibility(View.VISIBLE);
            if(isPad){
    			RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
    			plp.topMargin  = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_toolbar_height_pad",com.Zaltero.Mobile.PDF.R.dimen.ux_toolbar_height_pad))
                        + AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_list_item_height_1l_pad",com.Zaltero.Mobile.PDF.R.dimen.ux_list_item_height_1l_pad));
    			selectAllLayout.getLayoutParams().height = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_list_item_height_1l_pad",com.Zaltero.Mobile.PDF.R.dimen.ux_list_item_height_1l_pad));
    			plp = (RelativeLayout.LayoutParams) selectAllLayout.getLayoutParams();
    			plp.topMargin = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_toolbar_height_pad",com.Zaltero.Mobile.PDF.R.dimen.ux_toolbar_height_pad));
    		}else{
    			RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) listView
    					.getLayoutParams();
    			plp.topMargin  = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_toolbar_height_phone",com.Zaltero.Mobile.PDF.R.dimen.ux_toolbar_height_phone))
                        + AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_list_item_height_1l_phone",com.Zaltero.Mobile.PDF.R.dimen.ux_list_item_height_1l_phone));
    			selectAllLayout.getLayoutParams().height = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_list_item_height_1l_phone",com.Zaltero.Mobile.PDF.R.dimen.ux_list_item_height_1l_phone));
    			plp = (RelativeLayout.LayoutParams) selectAllLayout.getLayoutParams();
    			plp.topMargin = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_toolbar_height_phone",com.Zaltero.Mobile.PDF.R.dimen.ux_toolbar_height_phone));
    		}         
        }else
        {
            selectAllLayout.setVisibility(View.GONE);
            if(isPad){
    			RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) listView
    					.getLayoutParams();
    			plp.topMargin = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_toolbar_height_pad",com.Zaltero.Mobile.PDF.R.dimen.ux_toolbar_height_pad));
    
    		}else{
    			RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) listView
    					.getLayoutParams();
    			plp.topMargin = AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen,"ux_toolbar_height_phone",com.Zaltero.Mobile.PDF.R.dimen.ux_toolbar_height_phone));
    		}            
        }                
    }
    /**
     * Reads the left and right row margins for tablet or phone, truncating the dimension values to
     * whole pixels.
     */
    private void loadMargins(){
		if(isPad)
		{
			horzLeftMargin = (int) AppHub.getInstance().getContext().getResources().getDimension(com.Zaltero.Mobile.PDF.R.dimen.ux_horz_left_margin_pad);
		}else
		{
			horzLeftMargin = (int) AppHub.getInstance().getContext().getResources().getDimension(com.Zaltero.Mobile.PDF.R.dimen.ux_horz_left_margin_phone);
		}
		if(isPad){
			horzRightMargin = (int) AppHub.getInstance().getContext().getResources().getDimension(com.Zaltero.Mobile.PDF.R.dimen.ux_horz_right_margin_pad);
		}else
		{
			horzRightMargin = (int) AppHub.getInstance().getContext().getResources().getDimension(com.Zaltero.Mobile.PDF.R.dimen.ux_horz_right_margin_phone);
		}
	}
    /**
     * Shows back and delete while editing. Otherwise it shows edit, the add view and, on phones
     * only, close. It also redoes the select-all row and list layout for the mode.
     */
    void updateButtons(boolean isInEditing) {
        if (isInEditing) {
            backItem.getView().setVisibility(View.VISIBLE);
            deleteItem.getView().setVisibility(View.VISIBLE);

            closeItem.getView().setVisibility(View.GONE);
            editItem.getView().setVisibility(View.GONE);
            addView.setVisibility(View.GONE);

            updateEditLayout(isInEditing);
        } else {
            backItem.getView().setVisibility(View.GONE);
            deleteItem.getView().setVisibility(View.GONE);

            if(AppHub.getInstance().getUtils().isPad()){
                closeItem.getView().setVisibility(View.GONE);
            }else{
            	closeItem.getView().setVisibility(View.VISIBLE);
            }
            editItem.getView().setVisibility(View.VISIBLE);
            addView.setVisibility(View.VISIBLE);
            updateEditLayout(isInEditing);
        }

        // Beyond the view visibility above, the edit item is marked visible only outside edit mode
        // and with at least one signature; an empty list hides it.
        editItem.setItemVisible(!isInEditing && signItems.size() != 0);
    }

    /**
     * Counts checked items to drive the delete button and the select-all checkbox. With 3 items
     * and 2 checked, delete shows and the checkbox is cleared; with all 3 checked, the checkbox is
     * set; with none checked, both are off.
     */
    final void updateSelectionState() {
        int numToBeDeleted = 0;
        for (SignatureConfig item : signItems) {
            if (item.showBorder)
                numToBeDeleted++;
        }

        if (numToBeDeleted > 0) {
            deleteItem.setItemVisible(true);
            if (numToBeDeleted == signItems.size()) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }

        } else {
            deleteItem.setItemVisible(false);
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * Sets every item's selection to the given value, redraws the rows and makes the delete button
     * visible exactly when selected is true; the checkbox is left to the caller.
     */
    final void selectAll(boolean selected) {
        for (SignatureConfig item : signItems) {
            item.showBorder = selected;
        }

        adapter.notifyDataSetChanged();
        if (selected == false) {
            deleteItem.setItemVisible(selected);
        } else {
            int number = 0;
            for (SignatureConfig item : signItems) {
                if (item.showBorder)
                    number++;
            }

            deleteItem.setItemVisible(selected);
        }
    }

    /**
     * Appends to signItems without clearing it. The first recent key marks its item locked; a null
     * or empty recent list locks nothing.
     */
    void loadItems() {
        // The most recently used signature is marked in the list
        List<String> list = SignStorage.getRecentKeys();
        // Only the first recent key counts as the default; titles equal to it are locked, so the
        // adapter shows a lock on them outside edit mode.
        String defaultSignature = list == null ? null : list.get(0);
        List<String> titles = SignStorage.getKeys();
        if (titles != null) {
            for (String title : titles) {
                SignatureConfig item = new SignatureConfig();
                // A null default matches no title, so nothing is locked then.
                if (title.equals(defaultSignature)) {
                    item.locked = true;
                }

                item.title = title;
                signItems.add(item);
            }
        }
    }

    /**
     * Copies the stored bitmap, bounds, color and stroke width for the item's title into the item.
     * The map must hold entries under "bitmap", "rect", "color" and "diameter"; the last two are
     * unboxed, so a missing color or diameter throws.
     */
    void loadItemInfo(SignatureConfig item) {
        HashMap<String, Object> map = SignStorage.getSignData(item.title);
        item.bitmap = (Bitmap) map.get("bitmap");
        item.bounds = (Rect) map.get("rect");
        item.strokeColor = (Integer) map.get("color");
        item.strokeWidth = (Float) map.get("diameter");
    }

    /**
     * Loads a 120 by 100 dp thumbnail for the item and caches it weakly under its title for later
     * rows. An OutOfMemoryError is caught and printed, and a failed load returns null.
     */
    Bitmap loadBitmap(SignatureConfig item) {
        Bitmap bitmap = null;
        try {
            bitmap = SignStorage.getThumbnail(item.title, AppHub.getInstance().getUtils().dp2px(120F), AppHub.getInstance().getUtils().dp2px(100F));
            WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
            bitmapCache.put(item.title, ref);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    /**
     * super.dismiss runs first, which calls the dismiss listener; then the weak references and the
     * cache are cleared and signItems is emptied. Anything reading the list after dismiss sees it
     * empty, so the click listeners load item data before dismissing.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        for (WeakReference<Bitmap> ref : bitmapCache.values()) {
            ref.clear();
        }
        bitmapCache.clear();
        signItems.clear();
    }
}
