/*
 * Builds the outline panel's views once in loadModule, adds its toolbar button and registers three
 * listener objects, each given this component: one for the document view, one for the document
 * manager and one for the reader's lifecycle. The fields are package-visible so those listeners
 * and the OutlinePanel can fill the list, the empty view, the level controls and the title.
 * onClick only shows what they have put there.
 */
package com.ralderia.read.outline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.config.IconRes;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadModule;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.util.ArrayList;

/**
 * The outline panel of the reader: a toolbar button shows it, each opened document gets a new
 * OutlinePanel loading that document's outline into the list, and a tapped entry goes to its page.
 */
public class OutlineComponent implements AppModule, View.OnClickListener {
    Context context;
    /**
     * loadModule sets both holders to the same reader.
     */
    ReadModule docViewHolder;
    ReadModule viewHolder;
    OutlinePanel panel;
    /** The level of the outline now listed; 0 is the top. */
    int panelState;
    /**
     * The entries of the outline level now listed.
     */
    ArrayList<DM_Document.OutlineItem> outlineItems = new ArrayList<>();
    private View rootView;
    View contentView;
    ListView listView;
    TextView emptyView;
    View expandView;
    View collapseView;
    ImageView toggleView;
    TextView phoneTitleView;
    private OutlineVisibilityAnimation showAnimation;

    @Override
    public String getName() {
        return "OutlineModule";
    }

    @Override
    public boolean loadModule() {
        context = AppHub.getInstance().getContext();
        docViewHolder = viewHolder = AppHub.getInstance().getReaderManager();
        rootView = View.inflate(context, R.layout._30500_rv_panel_outline, null);
        contentView = rootView.findViewById(R.id.rv_panel_outline_content);
        listView = (ListView) rootView.findViewById(R.id.rv_panel_outline_list);
        emptyView = (TextView) rootView.findViewById(R.id.rv_panel_outline_empty);
        expandView = rootView.findViewById(R.id.rv_panel_outline_up);
        collapseView = rootView.findViewById(R.id.rv_panel_outline_up_line);
        toggleView = (ImageView) rootView.findViewById(R.id.rv_panel_outline_up_icon);
        phoneTitleView = (TextView) rootView.findViewById(R.id.rv_panel_outline_title);
        rootView.findViewById(R.id.rv_panel_outline_close).setOnClickListener(new OutlineCloseClickListener(this));
        // Wraps the panel root so that onClick can run its show step after the main frame has the
        // panel.
        showAnimation = new OutlineVisibilityAnimation(this, android.R.anim.slide_in_left, rootView, null, android.R.anim.fade_out);

        ITB_BaseItem outlineButton = new ToolbarItem(context);
        outlineButton.setTag(IconRes.OUTLINE);
        outlineButton.setText(context.getString(R.string.rv_panel_phone_top_outline));
        outlineButton.setOnClickListener(this);
        viewHolder.getMainFrame().getToolbar().addItem(outlineButton, ITB_BaseBar.TB_Position.Position_LT);

        // The three registrations come after every view field is set, since their callbacks can
        // reach those fields.
        viewHolder.getDocumentView().registerDocumentListener(new OutlineDocumentListener(this));
        viewHolder.getDocumentManager().registerDocumentEventListener(new OutlineDocEventListener(this));
        viewHolder.registerLifecycleListener(new OutlineLifecycleListener(this));
        return true;
    }

    /**
     * The toolbar button: shows the panel with the outline of the open document, sliding it in.
     */
    @Override
    public void onClick(View v) {
        // Until an OutlinePanel exists the button does nothing, so no panel is shown.
        if (panel != null) {
            viewHolder.getMainFrame().showPanel(rootView);
            showAnimation.onShow();
        }
    }
}
