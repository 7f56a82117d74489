/*
 * Connects EbikeSettingsActivity's layout to its code. It looks up five clickable views, stores
 * two of them in the activity's fields, and sends every click to onViewClicked. It also keeps its
 * own reference to each view, so unbind can remove the listeners and clear the references. unbind
 * may run only once per binding.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class EbikeSettingsActivity_ViewBinding implements Unbinder {
    private EbikeSettingsActivity target;

    private View theftView;
    private View timeView;
    private View weilanView;
    private View controlView;

    private View backView;

    public EbikeSettingsActivity_ViewBinding(EbikeSettingsActivity target) {
        // Searches the activity's whole decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public EbikeSettingsActivity_ViewBinding(EbikeSettingsActivity target, View source) {
        this.target = target;
        View view;
        // Throws if the id is absent from the layout; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.rl_theft, "field 'mTheftLayout' and method 'onViewClicked'");
        target.mTheftLayout = Utils.castView(view, R.id.rl_theft, "field 'mTheftLayout'", RelativeLayout.class);
        this.theftView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, in addition to the
        // activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_time, "field 'rlTime' and method 'onViewClicked'");
        target.rlTime = Utils.castView(view, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
        this.timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The back, fence and control rows get only click listeners and no activity fields.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_weilan, "method 'onViewClicked'");
        this.weilanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_control, "method 'onViewClicked'");
        this.controlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EbikeSettingsActivity target = this.target;
        // target is nulled on the first call, so a second unbind fails here instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTheftLayout = null;
        target.rlTime = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable after unbinding.
        this.theftView.setOnClickListener(null);
        this.theftView = null;
        this.timeView.setOnClickListener(null);
        this.timeView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.weilanView.setOnClickListener(null);
        this.weilanView = null;
        this.controlView.setOnClickListener(null);
        this.controlView = null;
    }
}
