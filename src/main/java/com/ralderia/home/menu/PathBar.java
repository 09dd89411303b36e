package com.ralderia.home.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.home.listener.PathListener;

/**
 * Row above a file list that shows the folder being listed after an "up" arrow. A tap on the row
 * hands the folder above the shown one to the listener; a trailing separator is ignored, so
 * "/a/b/" and "/a/b" both lead to "/a", and the root leads to itself.
 */
public class PathBar extends LinearLayout implements View.OnClickListener {
    private TextView pathText;
    private String path;
    private PathListener listener;

    public PathBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppHub.getInstance().getUtils().dp2px(12);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppHub.getInstance().getUtils().dp2px(40));
        ImageView upView = new ImageView(context);
        upView.setImageResource(R.drawable._30500_pathctl_back);
        addView(upView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pathText = new TextView(context);
        pathText.setSingleLine(true);
        // The end of a long path names the folder, so the start is cut.
        pathText.setEllipsize(TextUtils.TruncateAt.START);
        pathText.setTextColor(getResources().getColor(R.color.fb_item_name_color));
        LayoutParams textParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        textParams.leftMargin = padding;
        addView(pathText, textParams);
        setOnClickListener(this);
    }

    public View getView() {
        return this;
    }

    public void setPath(String path) {
        this.path = path;
        pathText.setText(path);
    }

    public String getPath() {
        return path;
    }

    public void setListener(PathListener listener) {
        this.listener = listener;
    }

    public void setOnPathClickListener(PathListener listener) {
        setListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (listener == null || path == null || path.length() == 0) {
            return;
        }
        String current = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int separator = current.lastIndexOf('/');
        listener.onPathSelected(separator > 0 ? current.substring(0, separator) : "/");
    }
}
