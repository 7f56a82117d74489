/*
 * Connects FeedbackActivity's annotated fields and click method to the views of its layout. The
 * constructor looks up each view by id, failing when one is missing, and wires three clicks to
 * onViewClicked. unbind undoes all of this, and it can run only once.
 */
package com.sollanor.celektron.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.celektron.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Kept so unbind can clear the listeners on these three views.
     */
    private View view2131296519;
    private View view2131296611;
    private View view2131296343;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Searches from the window's decor view, so every view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mFeedbackTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'mFeedbackTypeTv'", TextView.class);
        target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDescriptionEt'", EditText.class);
        target.mRecyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'mRecyclerViewPic'", RecyclerView.class);
        target.mPhotoLimit = Utils.findRequiredViewAsType(source, R.id.photoLimit, "field 'mPhotoLimit'", TextView.class);
        target.mEdLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'mEdLimit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view2131296519 = view;
        // All three clickable views forward to the same onViewClicked, which switches on the
        // clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback_type, "method 'onViewClicked'");
        view2131296611 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second call throws IllegalStateException because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeedbackTypeTv = null;
        target.mDescriptionEt = null;
        target.mRecyclerViewPic = null;
        target.mPhotoLimit = null;
        target.mEdLimit = null;

        // Clearing the listeners drops the views' references to the activity through the anonymous
        // listeners.
        view2131296519.setOnClickListener(null);
        view2131296519 = null;
        view2131296611.setOnClickListener(null);
        view2131296611 = null;
        view2131296343.setOnClickListener(null);
        view2131296343 = null;
    }
}
