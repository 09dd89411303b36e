/*
 * Updates one task's size text from a progress message: what is the index into fileSizeViews and
 * obj is a Point.
 */
package com.ralderia.home.cloud;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ProgressTextHandler extends Handler {
	final CloudHomeModule owner;

	ProgressTextHandler(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// y is shown before the slash and x after it; Point(2048, 1024) shows formatSize("1024") +
		// "/" + formatSize("2048").
		Point pro = (Point) msg.obj;

		((TextView) owner.fileSizeViews.get(what)).setText(CloudUtils
				.formatSize(String.valueOf(pro.y))
				+ "/"
				+ CloudUtils.formatSize(String.valueOf(pro.x)));
	}
}
