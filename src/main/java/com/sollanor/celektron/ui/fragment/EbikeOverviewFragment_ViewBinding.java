/*
 * Connects the overview fragment's fields to views in its inflated layout and routes the clicks of
 * nine views to the fragment's single handleClick method. The constructor looks up each view by
 * resource id, casts it to the field's declared type and stores it on the target. Views that take
 * clicks also get a debouncing listener and are kept in fields of this class. unbind reverses this
 * once: it nulls every view field on the fragment, then detaches and drops each kept listener
 * view.
 */
package com.sollanor.celektron.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;

/**
 * One instance serves one binding of one view hierarchy, because unbind clears target and a second
 * call throws.
 */
public class EbikeOverviewFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private EbikeOverviewFragment target;

    /**
     * Each of these holds a view that was given a click listener, so unbind can later remove that
     * listener.
     */
    private View layoutSwitchClick;
    private View iconLanyaClick;
    private View batteryClClick;
    private View rangeClClick;
    private View imgWarningClick;
    private View layoutPlateTvClick;
    private View alarmTvClick;
    private View startTvClick;
    /**
     * The map background view has no fragment field, so this is the only reference kept to it,
     * used just to clear its listener.
     */
    private View mapBgClick;

    /**
     * source is the root of the inflated layout; every lookup below throws if its id is absent,
     * and the quoted text names the field or method in that error. target is final because the
     * anonymous listeners capture it.
     */
    public EbikeOverviewFragment_ViewBinding(final EbikeOverviewFragment target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        // Takes the untyped result of findRequiredView so the same object can be cast into a
        // fragment field and also kept for its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.layout_switch, "field 'mSwitchLayout' and method 'handleClick'");
        // castView checks the view against the given class and throws if it differs, e.g. if
        // layout_switch were not a LinearLayout.
        target.mSwitchLayout = Utils.castView(view, R.id.layout_switch, "field 'mSwitchLayout'", LinearLayout.class);
        layoutSwitchClick = view;
        // A debounced click reaches doClick only when no other debounced click is already being
        // handled, so a fast double tap reaches handleClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All nine listeners call the same handleClick with the clicked view, so
                // handleClick has to tell them apart from that view argument.
                target.handleClick(p0);
            }
        });
        target.mSwitchTv = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'mSwitchTv'", TextView.class);
        target.mSwitchImg = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'mSwitchImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iconLanya, "field 'mBluetoothImg' and method 'handleClick'");
        target.mBluetoothImg = Utils.castView(view, R.id.iconLanya, "field 'mBluetoothImg'", ImageView.class);
        iconLanyaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        // Display-only views are looked up and cast without listeners and need no field in this
        // class.
        target.mRemainderRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_remainder_range, "field 'mRemainderRangeTv'", TextView.class);
        target.mRemainderRangeUnit = Utils.findRequiredViewAsType(source, R.id.unit_remainder_range, "field 'mRemainderRangeUnit'", TextView.class);
        target.mBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'mBatteryLevelTv'", TextView.class);
        target.mBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.unit_battery_level, "field 'mBatteryLevelUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.batteryCl, "field 'batteryCl' and method 'handleClick'");
        target.batteryCl = Utils.castView(view, R.id.batteryCl, "field 'batteryCl'", ConstraintLayout.class);
        batteryClClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rangeCl, "field 'rangeCl' and method 'handleClick'");
        target.rangeCl = Utils.castView(view, R.id.rangeCl, "field 'rangeCl'", ConstraintLayout.class);
        rangeClClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        target.carImg = Utils.findRequiredViewAsType(source, R.id.carImg, "field 'carImg'", ImageView.class);
        target.batteryNoneImg = Utils.findRequiredViewAsType(source, R.id.batteryNoneImg, "field 'batteryNoneImg'", ImageView.class);
        target.warningCl = Utils.findRequiredViewAsType(source, R.id.warningCl, "field 'warningCl'", ConstraintLayout.class);
        target.mWarningRv = Utils.findRequiredViewAsType(source, R.id.warningRv, "field 'mWarningRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imgWarning, "field 'imgWarning' and method 'handleClick'");
        target.imgWarning = Utils.castView(view, R.id.imgWarning, "field 'imgWarning'", ImageView.class);
        imgWarningClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        target.mGPSImg = Utils.findRequiredViewAsType(source, R.id.img_gps, "field 'mGPSImg'", ImageView.class);
        target.mGSMImg = Utils.findRequiredViewAsType(source, R.id.img_gsm, "field 'mGSMImg'", ImageView.class);
        target.mRemoteStatusImg = Utils.findRequiredViewAsType(source, R.id.img_remote_status, "field 'mRemoteStatusImg'", ImageView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);

        // Each numbered item group binds a container, status text, SwitchButton and image;
        // renaming one group's ids means changing the matching lines here and in unbind.
        target.mapCl = Utils.findRequiredViewAsType(source, R.id.mapCl, "field 'mapCl'", ConstraintLayout.class);
        target.item1Cl = Utils.findRequiredViewAsType(source, R.id.item1Cl, "field 'item1Cl'", ConstraintLayout.class);
        target.item1Status = Utils.findRequiredViewAsType(source, R.id.item1Status, "field 'item1Status'", TextView.class);
        target.item1Sb = Utils.findRequiredViewAsType(source, R.id.item1Sb, "field 'item1Sb'", SwitchButton.class);
        target.item1Iv = Utils.findRequiredViewAsType(source, R.id.item1Iv, "field 'item1Iv'", ImageView.class);

        target.item2Cl = Utils.findRequiredViewAsType(source, R.id.item2Cl, "field 'item2Cl'", ConstraintLayout.class);
        target.item2Status = Utils.findRequiredViewAsType(source, R.id.item2Status, "field 'item2Status'", TextView.class);
        target.item2Sb = Utils.findRequiredViewAsType(source, R.id.item2Sb, "field 'item2Sb'", SwitchButton.class);
        target.item2Iv = Utils.findRequiredViewAsType(source, R.id.item2Iv, "field 'item2Iv'", ImageView.class);

        target.item3Cl = Utils.findRequiredViewAsType(source, R.id.item3Cl, "field 'item3Cl'", ConstraintLayout.class);
        target.item3Status = Utils.findRequiredViewAsType(source, R.id.item3Status, "field 'item3Status'", TextView.class);
        target.item3Sb = Utils.findRequiredViewAsType(source, R.id.item3Sb, "field 'item3Sb'", SwitchButton.class);
        target.item3Iv = Utils.findRequiredViewAsType(source, R.id.item3Iv, "field 'item3Iv'", ImageView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.layoutPlateTv, "field 'layoutPlateTv' and method 'handleClick'");
        target.layoutPlateTv = Utils.castView(view, R.id.layoutPlateTv, "field 'layoutPlateTv'", TextView.class);
        layoutPlateTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.alarmTv, "field 'alarmTv' and method 'handleClick'");
        // The cast requires the alarmTv element to be a Switch or a subclass; its click goes to
        // handleClick, while alarmToggle below gets no listener.
        target.alarmTv = Utils.castView(view, R.id.alarmTv, "field 'alarmTv'", Switch.class);
        alarmTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        target.alarmToggle = Utils.findRequiredViewAsType(source, R.id.alarmToggle, "field 'alarmToggle'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.startTv, "field 'startTv' and method 'handleClick'");
        target.startTv = Utils.castView(view, R.id.startTv, "field 'startTv'", Switch.class);
        startTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        target.startToggle = Utils.findRequiredViewAsType(source, R.id.startToggle, "field 'startToggle'", ToggleButton.class);
        target.gsmLl = Utils.findRequiredViewAsType(source, R.id.gsmLl, "field 'gsmLl'", LinearLayout.class);
        target.controlLl = Utils.findRequiredViewAsType(source, R.id.controlLl, "field 'controlLl'", LinearLayout.class);
        // Only a listener is wired here, so the description names just the method and no fragment
        // field receives this view.
        view = Utils.findRequiredView(source, R.id.mapBgView, "method 'handleClick'");
        mapBgClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EbikeOverviewFragment target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call trips the check above.
        this.target = null;

        // After this the fragment holds none of these views, and fragment code must not use them.
        target.mScrollView = null;
        target.mSwitchLayout = null;
        target.mSwitchTv = null;
        target.mSwitchImg = null;
        target.mBluetoothImg = null;
        target.mRemainderRangeTv = null;
        target.mRemainderRangeUnit = null;
        target.mBatteryLevelTv = null;
        target.mBatteryLevelUnit = null;
        target.batteryCl = null;
        target.rangeCl = null;
        target.carImg = null;
        target.batteryNoneImg = null;
        target.warningCl = null;
        target.mWarningRv = null;
        target.imgWarning = null;

        target.mGPSImg = null;
        target.mGSMImg = null;
        target.mRemoteStatusImg = null;
        target.mAddressTv = null;

        target.mapCl = null;
        target.item1Cl = null;
        target.item1Status = null;
        target.item1Sb = null;
        target.item1Iv = null;

        target.item2Cl = null;
        target.item2Status = null;
        target.item2Sb = null;
        target.item2Iv = null;

        target.item3Cl = null;
        target.item3Status = null;
        target.item3Sb = null;
        target.item3Iv = null;

        target.mRecyclerView = null;

        target.layoutPlateTv = null;
        target.alarmTv = null;
        target.alarmToggle = null;
        target.startTv = null;
        target.startToggle = null;
        target.gsmLl = null;
        target.controlLl = null;

        // Removing each listener drops the anonymous class that captured target, so the views no
        // longer reference the fragment. All nine kept fields are dereferenced, so this needs a
        // completed constructor.
        layoutSwitchClick.setOnClickListener(null);
        layoutSwitchClick = null;
        iconLanyaClick.setOnClickListener(null);
        iconLanyaClick = null;
        batteryClClick.setOnClickListener(null);
        batteryClClick = null;
        rangeClClick.setOnClickListener(null);
        rangeClClick = null;
        imgWarningClick.setOnClickListener(null);
        imgWarningClick = null;
        layoutPlateTvClick.setOnClickListener(null);
        layoutPlateTvClick = null;
        alarmTvClick.setOnClickListener(null);
        alarmTvClick = null;
        startTvClick.setOnClickListener(null);
        startTvClick = null;
        mapBgClick.setOnClickListener(null);
        mapBgClick = null;
    }
}
