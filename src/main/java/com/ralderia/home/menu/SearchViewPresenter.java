package com.ralderia.home.menu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.R;

/**
 * The row shown while a page searches the device for documents: a turning wait sign and a note.
 */
public class SearchViewPresenter {
    private View view;
    private ImageView waitView;

    public SearchViewPresenter(Context context) {
        view = View.inflate(context, R.layout._30500_hm_searching_view_phone, null);
        waitView = (ImageView) view.findViewById(R.id.hm_searching_iv);
    }

    public View getView() {
        return view;
    }

    /**
     * Starts the wait sign turning again from the top, one turn a second.
     */
    public void refresh() {
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        waitView.startAnimation(rotation);
    }
}
