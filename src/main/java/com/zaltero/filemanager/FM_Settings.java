/*
 * Shows a settings screen with three on/off options and a path entry, each kept in the shared
 * settings store under the "Settings" section. onCreate gets the store and the current path from
 * AppHelper, paints each toggle icon from its stored value and sends all four views' clicks to
 * onClick. onClick flips a toggle by drawing the new icon first and then writing the negated
 * stored value back, so icon and store always agree. Clicking the path opens a dialog with a
 * focused text box whose buttons are handled by separate listener classes.
 */
package com.Zaltero.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.common.AppHelper;
import com.Zaltero.config.SettingsStore;

import java.util.Timer;
import java.util.TimerTask;

public class FM_Settings extends Activity implements View.OnClickListener
{

	private AppHelper appHelper;

	private ImageView rememberPositionView;
	private ImageView highlightLinksView;
	private ImageView editToolBarView;
	EditText nameEdit;
	TextView pathView;
	private Button positiveButton;
	private Button negativeButton;
	/**
	 * Enabled is drawn with the settings_question_n image and disabled with settings_question; the
	 * other two icon setters follow the same mapping.
	 */
	private void setRememberLastPositionIcon(boolean position)
	{
		if (position)
		{
			rememberPositionView
					.setImageResource(R.drawable.settings_question_n);
		}
		else
		{
			rememberPositionView
					.setImageResource(R.drawable.settings_question);
		}
	}

	private boolean isHighlightLinks()
	{
		// Reads the remember_last_position key; onClick negates whatever this returns, so the
		// stored value is the only source of toggle state.
		return this.settings.readBoolean("Settings", "highlight_links");
	}

	private void setHighlightLinksIcon(boolean position)
	{
		if (position)
		{
			highlightLinksView
					.setImageResource(R.drawable.settings_question_n);
		}
		else
		{
			highlightLinksView
					.setImageResource(R.drawable.settings_question);
		}

	}

	private boolean isRememberLastPosition()
	{
		return this.settings.readBoolean("Settings", "remember_last_position");
	}
	private void setEditToolBarIcon(boolean position) 
	{
		if (position)
		{
			editToolBarView
					.setImageResource(R.drawable.settings_question_n);
		}
		else
		{
			editToolBarView
					.setImageResource(R.drawable.settings_question);
		}
	}
	private boolean isEditToolBar() {
		// Unlike the other two toggles, this reads with readFlag, while onClick writes the same
		// key with writeBoolean.
		return this.settings.readFlag("Settings", "edit_tool_bar");
	}

	// Hides the soft keyboard opened for the path dialog
	void hideSoftInput()
	{
		((InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.settings_rememberPosition:
				// Each toggle reads the stored value twice before writing, so both the icon and
				// the written value are the negation of the old value: stored false gives the _n
				// icon and writes true.
				setRememberLastPositionIcon(!isRememberLastPosition());
				boolean value = !isRememberLastPosition();
				this.settings.writeBoolean("Settings", "remember_last_position",
						value);
				break;
			case R.id.settings_highlightLinks:
				setHighlightLinksIcon(!isHighlightLinks());
				boolean value1 = !isHighlightLinks();
				this.settings.writeBoolean("Settings", "highlight_links",
						value1);
				break;
			case R.id.settings_toolbar:
				setEditToolBarIcon(!isEditToolBar());
				boolean value2 = !isEditToolBar();
				this.settings.writeBoolean("Settings", "edit_tool_bar", value2);
				break;
			case R.id.settings_path:
				// Each click builds a new dialog and reassigns nameEdit and both buttons, so those
				// fields always point at the most recently opened dialog.
				final Dialog dialog = new Dialog(this, R.style.my_dialog);
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(getResources().getLayout(R.layout.fm_settings_path), null);
				dialog.setContentView(dialogView);
				
				AppHelper.setupView(dialogView);
				nameEdit = (EditText) dialogView.findViewById(R.id.settings_layout_path_edit);
				positiveButton = (Button) dialogView.findViewById(R.id.settings_layout_path_positiveButton);
				negativeButton = (Button) dialogView.findViewById(R.id.settings_layout_path_negativeButton);
				
				// The box accepts at most 15 characters, and the whole current path is preselected
				// so typing replaces it.
				nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
				nameEdit.setText(filePath);
				nameEdit.selectAll();
				
				Window dialogWindow = dialog.getWindow();
				LayoutParams lp = dialogWindow.getAttributes(); 
				// The window attributes get the display width from AppHelper, and this happens
				// before show().
				lp.width = AppHelper.getInstance(FM_Settings.this).getDisplayInfo().getWidth(); 
				dialog.show();
				
				nameEdit.setFocusable(true);
				nameEdit.setFocusableInTouchMode(true);
				nameEdit.requestFocus();
				// Showing the keyboard is delayed by 500 ms after the box takes focus, and the
				// one-shot timer cancels itself once it has run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(nameEdit, 0);
						timer.cancel();
					}
				}, 500);
				// Both listeners get this activity and the dialog, so they can reach nameEdit and
				// close the dialog.
				positiveButton.setOnClickListener(new PositiveButtonListener(this,dialog));
				negativeButton.setOnClickListener(new NegativeButtonListener(this,dialog));
				break;
		}

	}

	/**
	 * Set in onCreate from AppHelper and used by every read and write of the toggles.
	 */
	SettingsStore settings;
	/**
	 * Current path taken from AppHelper in onCreate; it fills both the path label and the dialog's
	 * edit box.
	 */
	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_settings);

		appHelper = AppHelper.getInstance(this);
		this.settings = appHelper.getSettings();

		rememberPositionView = ((ImageView) findViewById(R.id.settings_rememberPosition));
		highlightLinksView = ((ImageView) findViewById(R.id.settings_highlightLinks));
		editToolBarView = ((ImageView) findViewById(R.id.settings_toolbar));
		pathView = ((TextView) findViewById(R.id.settings_path));
		AppHelper.setupView(findViewById(R.id.title_settings));

		// Icons must be painted from stored values before click listeners are attached, otherwise
		// a first click could flip against a stale icon.
		setRememberLastPositionIcon(isRememberLastPosition());
		setHighlightLinksIcon(isHighlightLinks());
		setEditToolBarIcon(isEditToolBar());

		rememberPositionView.setOnClickListener(this);
		highlightLinksView.setOnClickListener(this);
		editToolBarView.setOnClickListener(this);
		pathView.setOnClickListener(this);
		filePath = AppHelper.getInstance(this).getFilePath();
		pathView.setText(filePath);
	}
}
