/*
 * Attaches views in the reset screen's layout to the activity's fields and routes back-button
 * clicks to onViewClicked. The constructor looks up each required view by id from the source root,
 * and unbind clears the fields and removes the click listener.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.NoScrollViewPager;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    private View imgBackView;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
        target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
        imgBackView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRegisterVp = Utils.findRequiredViewAsType(source, R.id.resetVp, "field 'mRegisterVp'", NoScrollViewPager.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // Calling unbind a second time throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.mRegisterVp = null;
        target.mRadioGroup = null;

        // Removes the listener so the view stops holding a reference to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
