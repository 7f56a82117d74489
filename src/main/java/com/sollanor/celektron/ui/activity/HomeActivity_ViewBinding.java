/*
 * Connects the activity's tab layout and pager fields to their views in the layout, looked up by
 * id and type, and nulls both fields again on unbind.
 */
package com.sollanor.celektron.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;
import com.sollanor.celektron.widget.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // Without an explicit root view, lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws instead of passing silently, because the target was cleared the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTablayout = null;
        target.viewPager = null;

    }
}
