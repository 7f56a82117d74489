/*
 * Connects ScanActivity's annotated fields and click handler to its views in ButterKnife's
 * generated style. The constructor finds the scanner view and the flashlight radio button, stores
 * them in the activity, and gives both the radio button and the back image a listener that calls
 * handleClicks. unbind undoes this once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.sollanor.celektron.R;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    private View mFlashlightView;
    private View mImgBackView;

    public ScanActivity_ViewBinding(ScanActivity target) {
        // Searches the whole window from the decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarView, "field 'mZBarView'", ZBarView.class);
        View view;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.mFlashlightRb, "field 'mFlashlight' and method 'handleClicks'");
        target.mFlashlight = Utils.castView(view, R.id.mFlashlightRb, "field 'mFlashlight'", RadioButton.class);
        mFlashlightView = view;
        // The debouncing listener drops rapid repeat clicks before they reach handleClicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'handleClicks'");
        mImgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleClicks(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // A second unbind throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mZBarView = null;
        target.mFlashlight = null;

        // Clearing the listeners drops the anonymous classes' hold on the activity.
        mFlashlightView.setOnClickListener(null);
        mFlashlightView = null;
        mImgBackView.setOnClickListener(null);
        mImgBackView = null;
    }
}
