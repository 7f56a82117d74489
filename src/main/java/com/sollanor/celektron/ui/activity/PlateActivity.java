/*
 * Shows a screen of nine switches, each tied to one boolean preference key through PrefUtil.
 * initView sets the layout, binds the views, shows or hides two rows depending on the saved bike
 * condition's equipment type, and loads every switch from its key through initPlate. Only after
 * that does it attach listeners that write each toggle back to the same key. Leaving through the
 * back image or the hardware back key posts a PlateEvent with updateAll set on the default
 * EventBus.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.PlateEvent;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.PrefUtil;

import org.greenrobot.eventbus.EventBus;

public class PlateActivity extends BaseActivity {

    /**
     * Each switch is paired with one key: ALARM, START, SEAT, MAP, TRACK, DATA, SETTINGS, TUTORIAL
     * and SELF-CHECKING. The same pairing is written out again in initPlate and in the listeners,
     * so a new switch needs an entry in both places.
     */
    @BindView(R.id.sb_theft_alarm)
    SwitchButton mTheftAlarmSb;
    @BindView(R.id.sb_start)
    SwitchButton mStartSb;
    @BindView(R.id.sb_seat)
    SwitchButton mSeatSb;
    @BindView(R.id.sb_map)
    SwitchButton mMapSb;
    @BindView(R.id.sb_track)
    SwitchButton mTrackSb;
    @BindView(R.id.sb_riding_data)
    SwitchButton mRidingDataSb;
    @BindView(R.id.sb_scooter_settings)
    SwitchButton mScooterSettingsSb;
    @BindView(R.id.sb_tutorial)
    SwitchButton mTutorialSb;
    @BindView(R.id.sb_self_checking)
    SwitchButton mSelfCheckingSb;
    /**
     * Row containers that initView always hides or shows together as a pair.
     */
    @BindView(R.id.vehicle_setting_rl)
    RelativeLayout vehicle_setting_rl;
    @BindView(R.id.self_check_rl)
    RelativeLayout self_check_rl;

    /**
     * No intent extras are read, because this screen's state comes only from the preference keys.
     */
    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, because binding looks up every
        // annotated view in it and throws if one is missing.
        setContentView(R.layout.activity_plate);
        ButterKnife.bind(this);
        // Both rows are hidden only when saveEBikeCondition exists and getEquiType() returns 2. A
        // null condition, or any other type such as 1, shows them.
        if (App.getApplication().saveEBikeCondition != null && App.getApplication().saveEBikeCondition.getEquiType() == 2) {
            vehicle_setting_rl.setVisibility(View.GONE);
            self_check_rl.setVisibility(View.GONE);
        } else {
            vehicle_setting_rl.setVisibility(View.VISIBLE);
            self_check_rl.setVisibility(View.VISIBLE);
        }

        // Switch states are loaded before any listener is attached, so the setChecked calls in
        // initPlate do not write back to the preferences.
        initPlate();
        // Each listener stores isChecked under its key on every toggle, so a change is saved at
        // once rather than when the screen is left.
        mTheftAlarmSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "ALARM", true);
                else
                    PrefUtil.putBoolean(self, "ALARM", false);
            }
        });
        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "START", true);
                else
                    PrefUtil.putBoolean(self, "START", false);
            }
        });

        mSeatSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "SEAT", true);
                else
                    PrefUtil.putBoolean(self, "SEAT", false);
            }
        });
        mMapSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "MAP", true);
                else
                    PrefUtil.putBoolean(self, "MAP", false);
            }
        });

        mScooterSettingsSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "SETTINGS", true);
                else
                    PrefUtil.putBoolean(self, "SETTINGS", false);
            }
        });
        mTrackSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "TRACK", true);
                else
                    PrefUtil.putBoolean(self, "TRACK", false);
            }
        });
        mRidingDataSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "DATA", true);
                else
                    PrefUtil.putBoolean(self, "DATA", false);
            }
        });
        mTutorialSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "TUTORIAL", true);
                else
                    PrefUtil.putBoolean(self, "TUTORIAL", false);
            }
        });
        mSelfCheckingSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    PrefUtil.putBoolean(self, "SELF-CHECKING", true);
                else
                    PrefUtil.putBoolean(self, "SELF-CHECKING", false);
            }
        });

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    /**
     * Nothing is fetched or released here, since the screen works only on local preference keys.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    /**
     * Sets each switch from its key, with true as the default for a key that was never written, so
     * on a first visit every switch starts on. For example, if ALARM was never stored,
     * getBoolean(self, "ALARM", true) gives true and the alarm switch shows on. Once the user
     * turns it off, false is stored and the next visit shows it off.
     */
    private void initPlate() {
        if (PrefUtil.getBoolean(self, "ALARM", true)) {
            mTheftAlarmSb.setChecked(true);
        } else {
            mTheftAlarmSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "START", true)) {
            mStartSb.setChecked(true);
        } else {
            mStartSb.setChecked(false);
        }

        if (PrefUtil.getBoolean(self, "SEAT", true)) {
            mSeatSb.setChecked(true);
        } else {
            mSeatSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "MAP", true)) {
            mMapSb.setChecked(true);
        } else {
            mMapSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "TRACK", true)) {
            mTrackSb.setChecked(true);
        } else {
            mTrackSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "DATA", true)) {
            mRidingDataSb.setChecked(true);
        } else {
            mRidingDataSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "SETTINGS", true)) {
            mScooterSettingsSb.setChecked(true);
        } else {
            mScooterSettingsSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "TUTORIAL", true)) {
            mTutorialSb.setChecked(true);
        } else {
            mTutorialSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "SELF-CHECKING", true)) {
            mSelfCheckingSb.setChecked(true);
        } else {
            mSelfCheckingSb.setChecked(false);
        }
    }

    /**
     * Back image handler. A click for which BtnClickUtil.IsFastClick() returns true is dropped.
     * Otherwise a PlateEvent with updateAll = true is posted before finish(), so subscribers on
     * the default EventBus get it as the screen closes.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        PlateEvent event = new PlateEvent();
        event.updateAll = true;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * The hardware back key posts the same PlateEvent as the back image but leaves the closing to
     * the superclass. Every key code, back included, is passed on to super so the usual handling
     * still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlateEvent plateEvent = new PlateEvent();
            plateEvent.updateAll = true;
            EventBus.getDefault().post(plateEvent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
