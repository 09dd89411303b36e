/*
 * App module that builds the form navigation panel from a pad or phone layout, pins it to the
 * bottom of the main frame's root layout and exposes the panel and its pre, next, clear and finish
 * controls through getters. Nothing is built until loadModule() runs, so every getter returns null
 * before that. Form-filler listeners later hide the panel and reset its padding through
 * getPanel(). The lifecycle listener it registers overrides only two callbacks, both with empty
 * bodies.
 */
package com.ralderia.annot.formfiller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.ReadModule;

public class FormNavigationModule implements AppModule {

    private AppHub           app;

    private Context          context;

    private ReadModule       reader;

    private RelativeLayout          panel;

    private ImageView  preButton;
    private ImageView nextButton;
    private TextView         clearButton;
    private TextView finishButton;

    @Override
    public String getName() {
        return "FormNavigation";
    }

    private DocumentView     docView;

    /**
     * loadModule() must have run first; clearButton is null until then.
     */
    public void setClearEnabled(boolean enabled) {
        if (enabled) {
            clearButton.setEnabled(true);
        } else {
            clearButton.setEnabled(false);
        }
    }

    @Override
    public boolean loadModule() {
        app = AppHub.getInstance();
        reader = app.getReaderManager();
        context = app.getContext();
        docView = reader.getDocumentView();

        // listener is a field initialised at construction, so it already exists when registered
        // here even though it is declared further down.
        reader.addLifecycleListener(listener);

        if (AppHub.getInstance().getUtils().isPadLayout()) {
            panel = (RelativeLayout) View.inflate(context, R.layout._30500_rv_form_navigation_pad, null);
        } else {
            panel = (RelativeLayout) View.inflate(context, R.layout._30500_rv_form_navigation_phone, null);
        }

        preButton = (ImageView) panel.findViewById(R.id.rv_form_pre);
        nextButton = (ImageView) panel.findViewById(R.id.rv_form_next);
        clearButton = (TextView) panel.findViewById(R.id.rv_form_clear);
        finishButton = (TextView) panel.findViewById(R.id.rv_form_finish);

        // WRAP_CONTENT with ALIGN_PARENT_BOTTOM sizes the panel to its content and keeps it at the
        // bottom of the root layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The zero padding set here is the state AnnotSelectionListener restores when it hides the
        // panel.
        panel.setPadding(0, 0, 0, 0);

        reader.getMainFrame().getRootLayout().addView(panel, params);

        return true;
    }

    ActivityLifecycleListener listener = new NavigationActivityListener(this);

    /**
     * The getters return null until loadModule() has run.
     */
    public RelativeLayout getPanel() {
        return panel;
    }

    public ImageView getPreButton() {
        return preButton;
    }

    public ImageView getNextButton() {
        return nextButton;
    }

    public TextView getClearButton() {
        return clearButton;
    }

    public TextView getFinishButton() {
        return finishButton;
    }
}
