/*
 * Lets the user choose kilometers or miles for range and stores the choice as the int preference
 * "range_unit". initView loads the stored unit and checks the matching box. loadData wires the two
 * boxes so that checking one clears the other. On save, onViewClicked writes the checked unit and
 * posts a RangeUnitChangeEvent only when the stored value differs from the one loaded.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.RangeUnitChangeEvent;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

import org.greenrobot.eventbus.EventBus;

public class RangeSettingActivity extends BaseActivity {

    @BindView(R.id.cb_unit_kilometer)
    CheckBox mKilometer;
    @BindView(R.id.cb_unit_mile)
    CheckBox mMile;
    @BindView(R.id.save)
    TextView mSave;

    /**
     * These are the values written to "range_unit": 1 for kilometers and 2 for miles. 1 is also
     * the default when nothing is stored.
     */
    public static int UNIT_KILOMETER = 1;
    public static int UNIT_MILE = 2;
    /**
     * Holds the unit loaded in initView, so that save can tell whether the setting changed.
     */
    private int currentUnit = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_range_setting);
        ButterKnife.bind(this);
        currentUnit = PrefUtil.getInt(this, "range_unit", UNIT_KILOMETER);
        // Any stored value other than 1 checks the mile box, not only 2.
        if (currentUnit == UNIT_KILOMETER) {
            mKilometer.setChecked(true);
        } else {
            mMile.setChecked(true);
        }
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

        // Checking one unit unchecks the other
        mKilometer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check is acted on. Unchecking a box directly leaves the other box as it
                // is.
                if (isChecked) {
                    mKilometer.setChecked(true);
                    mMile.setChecked(false);
                }
            }
        });
        mMile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMile.setChecked(true);
                    mKilometer.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.save})
    public void onViewClicked(View view) {
        // Drops clicks that come too soon after an earlier one, as judged by BtnClickUtil.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.save:

                // If neither box is checked, nothing is written and the preference keeps its
                // earlier value.
                if (mKilometer.isChecked()) {
                    PrefUtil.putInt(this, "range_unit", UNIT_KILOMETER);
                }
                if (mMile.isChecked()) {
                    PrefUtil.putInt(this, "range_unit", UNIT_MILE);
                }

                // Reads back the value just stored. For example, if 1 was loaded and miles is
                // checked, 2 is stored, so 1 != 2 and the event is posted. Saving the same unit
                // again posts nothing.
                if (currentUnit != PrefUtil.getInt(this, "range_unit", UNIT_KILOMETER)) {
                    EventBus.getDefault().post(new RangeUnitChangeEvent());
                }

                // The toast shows on every save, whether or not the unit changed.
                ToastView.ShowText(this, getResources().getString(R.string.setting_success));
                finish();
                break;
        }
    }
}
