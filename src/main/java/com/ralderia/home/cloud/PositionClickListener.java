/*
 * Base click listener that knows which adapter position its view currently stands for.
 */
package com.ralderia.home.cloud;

import android.view.View;

abstract class PositionClickListener implements View.OnClickListener
{
	final FileListAdapter owner;
	PositionClickListener(FileListAdapter owner, View view, int position)
	{
		this.owner = owner;
		// The constructor registers the listener on the view, so creating one is enough to wire
		// the click.
		view.setOnClickListener(this);
		this.position = position;
	}

	private int position;

	public int getPosition() {
		return position;
	}

	/**
	 * Called when FileListAdapter reuses a row, so the next click reports the new position.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
