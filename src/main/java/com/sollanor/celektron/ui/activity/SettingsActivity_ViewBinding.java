/*
 * Connects SettingsActivity's two annotated fields and its onViewClicked handler to the layout in
 * ButterKnife's generated style. The constructor stores the cache TextView and the language row in
 * the activity, then attaches a debouncing listener that calls onViewClicked to each of the eight
 * clickable views. Every clickable view is kept in a field of its own so unbind can detach its
 * listener and release it, and unbind may be called only once.
 */
package com.sollanor.celektron.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * One field per clickable view, held only so that unbind can remove its listener.
     */
    private View mMultiLanguageView;
    private View mImgBackView;
    private View mChangePasswordView;
    private View mChangePhoneView;
    private View mMessageSettingsView;
    private View mClearCacheView;
    private View mSubmitView;
    private View mChangeUnitView;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Looks views up from the decor view, which works only after setContentView has run in
        // initView.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        // The cache label is a field only and gets no click listener.
        target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mCacheTv'", TextView.class);
        View view;
        // The language row is bound both as a field and as a click target, so it is cast and also
        // given a listener.
        view = Utils.findRequiredView(source, R.id.multi_language, "field 'mMultiLanguage' and method 'onViewClicked'");
        target.mMultiLanguage = Utils.castView(view, R.id.multi_language, "field 'mMultiLanguage'", RelativeLayout.class);
        mMultiLanguageView = view;
        // Every listener sends the clicked view to onViewClicked, which tells the rows apart by
        // their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The back image has no field in the activity; only its listener is kept.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        mImgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // From here on, each row repeats the same find, store and listen steps, and the order of
        // registration has no effect on behaviour.
        view = Utils.findRequiredView(source, R.id.layout_change_password, "method 'onViewClicked'");
        mChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_change_phone, "method 'onViewClicked'");
        mChangePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_message_settings, "method 'onViewClicked'");
        mMessageSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_clear_cache, "method 'onViewClicked'");
        mClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This is the logout button, which onViewClicked handles by opening the logout
        // confirmation dialog.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        mSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The change-unit row is wired last but works the same way as the others.
        view = Utils.findRequiredView(source, R.id.layout_change_unit, "method 'onViewClicked'");
        mChangeUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A null target means unbind already ran, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call sees the binding as gone.
        this.target = null;

        // The activity's bound fields are set to null, and code that runs after unbind must not
        // read them.
        target.mCacheTv = null;
        target.mMultiLanguage = null;

        // Removing each listener drops its anonymous class's reference to the activity, and then
        // the stored view is released.
        mMultiLanguageView.setOnClickListener(null);
        mMultiLanguageView = null;
        mImgBackView.setOnClickListener(null);
        mImgBackView = null;
        mChangePasswordView.setOnClickListener(null);
        mChangePasswordView = null;
        mChangePhoneView.setOnClickListener(null);
        mChangePhoneView = null;
        mMessageSettingsView.setOnClickListener(null);
        mMessageSettingsView = null;
        mClearCacheView.setOnClickListener(null);
        mClearCacheView = null;
        mSubmitView.setOnClickListener(null);
        mSubmitView = null;
        mChangeUnitView.setOnClickListener(null);
        mChangeUnitView = null;
    }
}
