/*
 * Attaches the three views MessageOtherFragment uses, found by ID in source, and detaches them
 * again. Each lookup goes through Utils.findRequiredViewAsType, which throws when a view is absent
 * or of the wrong type. unbind nulls the same fields and must be called only once.
 */
package com.sollanor.celektron.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.celektron.R;

public class MessageOtherFragment_ViewBinding implements Unbinder {
    private MessageOtherFragment target;

    public MessageOtherFragment_ViewBinding(MessageOtherFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mNoMessageLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_message, "field 'mNoMessageLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageOtherFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated unbind finds it null and throws
        // IllegalStateException.
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.mNoMessageLayout = null;
    }
}
