/*
 * List adapter for the cloud server accounts, fed by CloudMenuCallback.getAccounts. It adds one
 * extra last row, a cached "add server" TextView. Each account row keeps its views in a ViewHolder
 * stored as the row's tag. At most one holder is selected, and that row shows its function layout
 * in place of its function icon. ItemFuncClickListener, FuncClickListener and ItemTouchListener
 * drive that selection through setSelectedHolder and clearSelectedHolder.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

public class FileListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Supplies the account list used for the count and each row's contents; FuncClickListener also
	 * reports menu picks through it.
	 */
	CloudMenuCallback callback;
	
	/**
	 * Built on first use and reused for every add row after that.
	 */
	private TextView addButton;
	
	public FileListAdapter(Context context, CloudMenuCallback callback)
	{
		inflater =  LayoutInflater.from(context);
		this.callback = callback;
	}
	
	@Override
	public int getCount()
	{
		// Adds one for the add row. For example, 3 accounts give a count of 4, and position 3 is
		// the add row.
		return callback.getAccounts().size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * The row whose function layout is open, or null when none is; it is package-visible so
	 * ItemTouchListener can read it.
	 */
	ViewHolder selectedHolder;
	/**
	 * Collapses the previously selected row before opening this one, so only one row is ever
	 * expanded.
	 */
	final void setSelectedHolder(ViewHolder holder)
	{
		if (selectedHolder != null)
		{
			selectedHolder.funcLayout.setVisibility(View.GONE);
			selectedHolder.funcIcon.setVisibility(View.VISIBLE);
		}
		holder.funcLayout.setVisibility(View.VISIBLE);
		holder.funcIcon.setVisibility(View.GONE);
		selectedHolder = holder;
	}
	
	/**
	 * Safe to call with no selection; it only resets the old row and clears the field.
	 */
	public void clearSelectedHolder()
	{
		if (selectedHolder != null)
		{
			selectedHolder.funcLayout.setVisibility(View.GONE);
			selectedHolder.funcIcon.setVisibility(View.VISIBLE);
		}
		selectedHolder = null;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Stays null for the add row, which skips the binding block below.
		ViewHolder holder = null;
		// The last row is the "add server" entry
		if (position == getCount()-1)
		{
				
			if (addButton == null)
			{
				addButton = new TextView(AppHub.getInstance().getContext());
				addButton.setText("+ " +  AppHub.getInstance().getContext().getString(R.string.cloud_add_server));
				addButton.setBackgroundColor(Color.WHITE);
				addButton.setTextColor(Color.BLACK);
				addButton.setGravity(Gravity.CENTER_VERTICAL);
				if (AppHub.getInstance().getUtils().isPad())
					addButton.setPadding( (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad), 0, 0, 0);
				else
				    addButton.setPadding( (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone), 0, 0, 0);
				addButton.setMinimumHeight(AppHub.getInstance().getUtils().dp2px(48.0f));
			}
			convertView = addButton;
		}
		else if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout._30500_cloudlist_file_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.fb_item_icon);
			holder.icon.setVisibility(View.VISIBLE);
			holder.nameView = (TextView)convertView.findViewById(R.id.fb_item_name);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.funcIcon = (ImageView)convertView.findViewById(R.id.fb_item_func);
			holder.funcIcon.setVisibility(View.VISIBLE);
			holder.dateView = (TextView)convertView.findViewById(R.id.fb_item_date);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.funcLayout = (LinearLayout)convertView.findViewById(R.id.fb_item_func_layout);
			// The FuncClickListener constructor registers itself as funcLayout's click listener,
			// and the tag keeps it so a recycled row can update its position.
			holder.funcLayout.setTag(new FuncClickListener(this, holder.funcLayout, position));
			
			convertView.setOnTouchListener(new ItemTouchListener(this));
			
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
			((PositionClickListener)holder.funcLayout.getTag()).setPosition(position);
			
			// A selected row that is recycled now shows another account, so the selection is
			// dropped instead of moving with it.
			if (holder == selectedHolder)
			{
				clearSelectedHolder();
			}
		}
			
		if (holder != null)
		{
			// The row's icon comes from the account's service, and the name and date fields show
			// the account's id and extra.
			holder.icon.setBackgroundResource(Integer.valueOf(callback.getAccounts().get(position).service.getIconResource(false)));
			holder.nameView.setText(callback.getAccounts().get(position).id);
			holder.dateView.setText(callback.getAccounts().get(position).extra);

			// A new ItemFuncClickListener is attached on each bind, so the icon always selects
			// this holder.
			holder.funcIcon.setOnClickListener(new ItemFuncClickListener(this, holder));
			if (selectedHolder == holder)
			{
				holder.funcIcon.setVisibility(View.INVISIBLE);
				holder.funcLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.funcIcon.setVisibility(View.VISIBLE);
				holder.funcLayout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
}
