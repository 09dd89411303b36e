package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.view.filebrowser.FileItemListener;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.io.File;

/**
 * Rows of the file list: a check box in selection mode, the folder or file icon (a rendered first
 * page for PDF files), name, date, size or folder count, a star on marked items, and on files a
 * function button. The button opens a panel on its row holding one toggle that marks the item
 * (onItemSelected) or, on a marked item, unmarks it (onItemDeselected); a file that is not on this
 * device (a cloud file) has delete (onItemSelected) and rename (onItemDeselected) there instead. A
 * long press on the button gives onItemLongPressed. While a panel is open, the next touch on the
 * list only closes it. A search hit's keyword, kept in the item's extension, is highlighted in its
 * name.
 */
class FileListAdapter extends BaseFileAdapter implements View.OnClickListener, View.OnLongClickListener, ThumbnailCallback, Handler.Callback {
    // icons are drawn this many times their list size
    private final int iconScale;
    // path of the item whose function panel is open, or null
    private String openPanelPath;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public FileListAdapter(FileListContext host) {
        this(host, 1);
    }

    protected FileListAdapter(FileListContext host, int iconScale) {
        super(host);
        this.iconScale = iconScale;
    }

    @Override
    public int getCount() {
        return host.getItems() == null ? 0 : host.getItems().size();
    }

    /**
     * Null for a position past the list, as a row the list view still shows after the items
     * changed may ask for (FileListContextImpl.refreshItemView skips it).
     */
    @Override
    public FileItem getItem(int position) {
        return position < getCount() ? host.getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(host.getContext(), R.layout._30500_fb_file_item_phone, null);
            holder = new FileItemViewHolder();
            holder.rootView = convertView;
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.fb_item_checkbox);
            holder.iconView = (ImageView) convertView.findViewById(R.id.fb_item_icon);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.fb_item_badge);
            holder.nameText = (TextView) convertView.findViewById(R.id.fb_item_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.fb_item_date);
            holder.sizeText = (TextView) convertView.findViewById(R.id.fb_item_size);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.fb_item_func);
            holder.arrowView.setOnClickListener(this);
            holder.arrowView.setOnLongClickListener(this);
            convertView.findViewById(R.id.fb_item_mark).setOnClickListener(this);
            convertView.findViewById(R.id.fb_item_rename).setOnClickListener(this);
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            params.width *= iconScale;
            params.height *= iconScale;
            convertView.setTag(holder);
        } else {
            holder = (FileItemViewHolder) convertView.getTag();
        }
        FileItem item = getItem(position);
        ImageView markView = (ImageView) convertView.findViewById(R.id.fb_item_mark);
        holder.arrowView.setTag(position);
        markView.setTag(position);
        convertView.findViewById(R.id.fb_item_rename).setTag(position);

        // Parent entries (256) and entries that open even in selection mode (65552) get no box.
        boolean selectable = item.flags != 256 && item.flags != 65552;
        holder.checkBox.setVisibility(host.isSelectionMode() && selectable ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.selected);

        // Local folders show how many entries they hold, which the pages keep in iconId.
        File file = item.path != null ? new File(item.path) : null;
        boolean local = file != null && file.exists();
        boolean folder = (item.flags & 0x10) != 0 || local && file.isDirectory();
        if (folder) {
            holder.iconView.setImageResource(R.drawable._30500_fb_file_dir);
            holder.sizeText.setText(local ? host.getContext().getResources().getQuantityString(R.plurals.fb_folder_count, item.iconId, item.iconId) : item.detail);
        } else {
            int iconRes = getFileIconRes(item.path != null ? item.path : item.name);
            Bitmap thumbnail = null;
            if (iconRes == -1) {
                iconRes = R.drawable._30500_fb_file_pdf;
                if (local) {
                    thumbnail = CacheHolder.cache.getThumbnail(item.path, this);
                }
            }
            if (thumbnail != null) {
                holder.iconView.setImageBitmap(thumbnail);
            } else {
                holder.iconView.setImageResource(iconRes);
            }
            holder.sizeText.setText(item.detail);
        }

        holder.nameText.setText(highlight(item.name, item.extension));
        holder.dateText.setText(item.date);
        holder.badgeView.setVisibility(item.hidden ? View.VISIBLE : View.GONE);

        boolean hasFunctions = host.getListener() != null && !host.isSelectionMode() && selectable && !folder;
        holder.arrowView.setVisibility(hasFunctions ? View.VISIBLE : View.GONE);
        boolean panelOpen = hasFunctions && item.path != null && item.path.equals(openPanelPath);
        convertView.findViewById(R.id.fb_item_func_layout).setVisibility(panelOpen ? View.VISIBLE : View.GONE);
        markView.setImageResource(!local ? R.drawable._30500_fb_delete_selector : item.hidden ? R.drawable._30500_fb_func_unfavorite : R.drawable._30500_fb_func_favorite);
        convertView.findViewById(R.id.fb_item_rename).setVisibility(local ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * The name with each case-insensitive occurrence of keyword coloured.
     */
    private CharSequence highlight(String name, String keyword) {
        if (name == null || keyword == null || keyword.length() == 0) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        int color = host.getContext().getResources().getColor(R.color.fb_keyword_color);
        String lower = name.toLowerCase();
        String key = keyword.toLowerCase();
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            text.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        FileItemListener listener = host.getListener();
        if (position >= getCount() || listener == null) {
            return;
        }
        FileItem item = getItem(position);
        if (v.getId() == R.id.fb_item_func) {
            if (item.path != null && item.path.equals(openPanelPath)) {
                closePanel();
                return;
            }
            openPanelPath = item.path;
            host.setTouchEnabled(true);
        } else {
            closePanel();
            if (item.hidden || v.getId() == R.id.fb_item_rename) {
                listener.onItemDeselected(item);
            } else {
                listener.onItemSelected(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        FileItemListener listener = host.getListener();
        if (position >= getCount() || listener == null) {
            return false;
        }
        listener.onItemLongPressed(getItem(position));
        return true;
    }

    private void closePanel() {
        openPanelPath = null;
        host.setTouchEnabled(false);
    }

    /**
     * A touch on the list while a panel is open closes the panel.
     */
    @Override
    protected void onTouchStart() {
        if (openPanelPath != null) {
            closePanel();
            notifyDataSetChanged();
        }
    }

    /**
     * Renders path's thumbnail again; callback hears when it is done.
     */
    public void loadThumbnail(String path, ThumbnailCallback callback) {
        CacheHolder.cache.reload(path, callback);
    }

    /**
     * Comes on the worker thread; the row is redrawn on the main thread.
     */
    @Override
    public void onThumbnailLoaded(boolean success, String path) {
        if (success) {
            handler.obtainMessage(0, path).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        host.refreshItemView((String) msg.obj);
        return true;
    }
}
