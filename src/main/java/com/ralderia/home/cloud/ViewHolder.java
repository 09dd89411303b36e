/*
 * Caches one account row's views, found once in FileListAdapter.getView and kept as the row's tag.
 * When the row is selected, funcIcon and funcLayout swap visibility.
 */
package com.ralderia.home.cloud;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder
{
	final FileListAdapter owner;
	
	public ViewHolder(FileListAdapter owner)
	{
		this.owner = owner;
	}
	
	public ImageView icon;
	public TextView nameView;
	public TextView dateView;
	public ImageView funcIcon;
	public LinearLayout funcLayout;

}
