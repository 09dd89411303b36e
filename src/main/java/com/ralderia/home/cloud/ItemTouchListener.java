/*
 * Touch listener attached to every account row. While a row is selected, a down event is consumed
 * so the row does not react to it. The following up or cancel clears the selection, so a tap
 * anywhere only collapses the open row.
 */
package com.ralderia.home.cloud;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener
{
	final FileListAdapter owner;
	ItemTouchListener(FileListAdapter owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN && owner.selectedHolder != null)
		{
			return true;
		}
		else
		{
			// With no selection, down returns false and the touch goes on as usual; up and cancel
			// still clear the selection, which does nothing when none is set.
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
			{
				owner.clearSelectedHolder();
			}
			return false;
		}
	}

}
