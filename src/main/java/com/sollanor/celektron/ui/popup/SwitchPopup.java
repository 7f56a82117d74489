/*
 * Builds a focusable popup that lists Ebike entries in a vertical RecyclerView with an add button.
 * It dismisses itself and then reports either the chosen row position or the add tap to an
 * OnDialogClickListener. The constructor fades the owning activity's window to 30% opacity right
 * away, and the dismiss listener brings it back to full opacity.
 */
package com.sollanor.celektron.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.PopupAdapter;
import com.sollanor.celektron.bean.Ebike;

import java.util.List;

public class SwitchPopup extends PopupWindow implements PopupAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Must be non-null, because both click handlers call it without a check.
     */
    private OnDialogClickListener mListener;

    public SwitchPopup(Activity context, List<Ebike> list, OnDialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_scooter_list, null);
        mListener = listener;
        RecyclerView recyclerView = view.findViewById(R.id.rv_garage);
        ImageView mImgAdd = view.findViewById(R.id.img_add);
        mImgAdd.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        PopupAdapter popupAdapter = new PopupAdapter(list, context);
        popupAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(popupAdapter);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent background still gives the PopupWindow a background drawable, which
        // older platform versions need before the popup closes on outside touches.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // This is set in the constructor, so the fade applies even before show is called;
        // onDismiss undoes it.
        params.alpha = 0.3f;
        context.getWindow().setAttributes(params);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores the window opacity before the listener opens anything.
        dismiss();
        mListener.OnAddClick();
    }


    @Override
    public void onItemClickListener(int position) {
        dismiss();
        mListener.OnItemClick(position);
    }

    /**
     * OnItemClick receives the adapter position of the tapped row, and OnAddClick handles the add
     * image.
     */
    public interface OnDialogClickListener {
        void OnItemClick(int position);

        void OnAddClick();
    }
}
