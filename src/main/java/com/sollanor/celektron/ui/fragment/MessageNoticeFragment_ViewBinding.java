/*
 * Attaches the three views MessageNoticeFragment uses from the inflated layout and detaches them
 * again. The constructor looks each one up by ID in source through Utils.findRequiredViewAsType,
 * which throws when a view is missing or has another type. unbind nulls the same three fields.
 */
package com.sollanor.celektron.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.celektron.R;

public class MessageNoticeFragment_ViewBinding implements Unbinder {
    private MessageNoticeFragment target;

    public MessageNoticeFragment_ViewBinding(MessageNoticeFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mNoMessageLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_message, "field 'mNoMessageLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call throw instead of running
        // twice.
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.mNoMessageLayout = null;
    }
}
