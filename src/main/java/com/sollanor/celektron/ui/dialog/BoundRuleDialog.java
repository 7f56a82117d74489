/*
 * Shows the dialog_bound_rule layout with a single button that closes it. Binding uses the
 * inflated view as the search root, so btn_ok must be inside dialog_bound_rule. A tap reaches
 * onViewClicked, which dismisses the dialog.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class BoundRuleDialog extends Dialog {

    @BindView(R.id.btn_ok)
    Button btnOk;

    private Context mContext;

    public BoundRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bound_rule, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
