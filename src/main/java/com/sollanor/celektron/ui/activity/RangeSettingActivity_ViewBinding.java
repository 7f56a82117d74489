/*
 * Connects RangeSettingActivity's fields and click handling to its layout. The constructor looks
 * up both check boxes and the save view by id, failing if a required view is missing or of the
 * wrong type. It routes clicks on save and back to onViewClicked. The two clicked views are kept
 * so unbind can clear their listeners along with the activity's view fields.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class RangeSettingActivity_ViewBinding implements Unbinder {
    private RangeSettingActivity target;

    private View viewSave;
    private View viewBack;

    /**
     * Uses the window's decor view as the root, so the ids are searched across the whole activity
     * layout.
     */
    public RangeSettingActivity_ViewBinding(RangeSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RangeSettingActivity_ViewBinding(final RangeSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mKilometer = Utils.findRequiredViewAsType(source, R.id.cb_unit_kilometer, "field 'mKilometer'", CheckBox.class);
        target.mMile = Utils.findRequiredViewAsType(source, R.id.cb_unit_mile, "field 'mMile'", CheckBox.class);
        // The save view is both the mSave field and a click target, so it is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
        target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
        viewSave = view;
        // The debouncing listener filters rapid repeat clicks before the activity's own
        // BtnClickUtil check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RangeSettingActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mKilometer = null;
        target.mMile = null;
        target.mSave = null;

        // Clearing the listeners lets these views drop their references to the activity.
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
