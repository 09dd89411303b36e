/*
 * Click handler for a row's function layout. It reports the row's current position to the
 * adapter's callback through onMenuItemSelected, then collapses the selected row.
 */
package com.ralderia.home.cloud;

import android.view.View;

class FuncClickListener extends PositionClickListener
{
	final FileListAdapter owner2;
	FuncClickListener(FileListAdapter owner, View view, int position)
	{
		super(owner, view, position);
		owner2 = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		owner2.callback.onMenuItemSelected(getPosition());
		owner2.clearSelectedHolder();
	}

}
