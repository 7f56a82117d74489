/*
 * Binds UserActivity. Fifteen view fields are filled from their ids, then one debouncing click
 * listener is attached per id in CLICKED, each forwarding to onViewClicked. The clicked views are
 * kept in an array parallel to CLICKED so unbind can detach them. Some ids, such as ly_logo, are
 * looked up twice: once as a field and once as a click target.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.roundedimageview.RoundedImageView;

/**
 * Binds UserActivity's profile views and routes the taps on its rows, back and the password and
 * account-removal items to onViewClicked.
 */
public class UserActivity_ViewBinding implements Unbinder {
    /**
     * Ten tappable ids. Adding a tappable view only needs its id here, plus a case in
     * onViewClicked.
     */
    private static final int[] CLICKED = {R.id.ly_logo, R.id.ly_email, R.id.ly_phone, R.id.ly_area, R.id.img_back,
            R.id.ly_Id_number, R.id.layout_change_password, R.id.ly_gender, R.id.ly_age, R.id.layout_logout};
    private UserActivity target;
    /**
     * Sized from CLICKED, so index i always holds the view for CLICKED[i].
     */
    private final View[] clickedViews = new View[CLICKED.length];

    public UserActivity_ViewBinding(final UserActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
        target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImg'", RoundedImageView.class);
        target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mEmailTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
        target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mAreaTv'", TextView.class);
        target.mIdNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'mIdNumberTv'", TextView.class);
        target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderTv'", TextView.class);
        target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mBackImg'", ImageView.class);
        target.mLogoLayout = Utils.findRequiredViewAsType(source, R.id.ly_logo, "field 'mLogoLayout'", LinearLayout.class);
        target.mEmailLy = Utils.findRequiredViewAsType(source, R.id.ly_email, "field 'mEmailLy'", LinearLayout.class);
        target.mPhoneLy = Utils.findRequiredViewAsType(source, R.id.ly_phone, "field 'mPhoneLy'", LinearLayout.class);
        target.mAreaLayout = Utils.findRequiredViewAsType(source, R.id.ly_area, "field 'mAreaLayout'", LinearLayout.class);
        target.mdNumberLayout = Utils.findRequiredViewAsType(source, R.id.ly_Id_number, "field 'mdNumberLayout'", LinearLayout.class);
        target.mGenderLayout = Utils.findRequiredViewAsType(source, R.id.ly_gender, "field 'mGenderLayout'", LinearLayout.class);
        target.mAgeLayout = Utils.findRequiredViewAsType(source, R.id.ly_age, "field 'mAgeLayout'", LinearLayout.class);
        for (int i = 0; i < CLICKED.length; i++) {
            // The description names only the method because these lookups fill no field.
            clickedViews[i] = Utils.findRequiredView(source, CLICKED[i], "method 'onViewClicked'");
            clickedViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // The activity tells the ten views apart by the clicked view's id.
                    target.onViewClicked(clickedView);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Removing each listener stops the views from keeping the activity reachable through
        // target.
        for (View view : clickedViews) view.setOnClickListener(null);
    }
}
