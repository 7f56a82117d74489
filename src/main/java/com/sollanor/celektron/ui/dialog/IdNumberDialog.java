/*
 * Collects a personal ID number and passes it to the caller only after
 * ValidUtil.personIdValidation accepts it. The input shows the caller's hint, or did_not_fill as a
 * fallback. okTv validates and reports through OnOkTvClick, while cancelTv only closes the dialog.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.util.ValidUtil;
import com.sollanor.celektron.widget.ToastView;

public class IdNumberDialog extends Dialog {

    @BindView(R.id.inputEt)
    EditText mInputEt;
    @BindView(R.id.okTv)
    TextView mOkTv;
    @BindView(R.id.cancelTv)
    TextView mCancelTv;

    private Context mContext;
    private OnDialogClickListener mListener;

    public IdNumberDialog(Context context, String hint, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_idnumber, null);
        setContentView(view);
        ButterKnife.bind(this);
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the did_not_fill
        // string.
        mInputEt.setHint(TextUtils.isEmpty(hint) ? mContext.getResources().getString(R.string.did_not_fill) : hint);
    }

    @OnClick({R.id.cancelTv, R.id.okTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;

            case R.id.okTv:
                // Input is trimmed before every check, so an entry of only spaces counts as empty
                // and closes the dialog without calling the listener.
                if(mInputEt.getText().toString().trim().isEmpty()){
                    dismiss();
                }else {
                    // With no listener, the ok tap does nothing at all, not even validation.
                    if (mListener != null) {
                        if(ValidUtil.personIdValidation(mInputEt.getText().toString().trim())){
                            // The listener receives the trimmed text; for example, " 12 " arrives
                            // as "12".
                            mListener.OnOkTvClick(mInputEt.getText().toString().trim());
                            dismiss();
                        }else {
                            // A rejected number keeps the dialog open and shows the
                            // id_card_incorrect toast, so the user can correct the entry.
                            ToastView.ShowText(mContext, mContext.getResources().getString(R.string.id_card_incorrect));
                        }
                    }
                }
                break;
        }
    }

    public interface OnDialogClickListener {

        void OnOkTvClick(String idNumber);

    }
}
