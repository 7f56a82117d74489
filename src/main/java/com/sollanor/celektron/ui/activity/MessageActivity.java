/*
 * Hosts a four-tab message screen in which a ViewPager shows one fragment per category and a row
 * of radio buttons acts as the tab bar. Clicking a button calls onViewClicked, which moves the
 * pager to that page. Both that move and a user swipe end in onPageSelected, which checks the
 * matching button and clears the others, so the buttons always follow the pager. The fragment
 * array, the page numbers in onPageSelected and the cases in onViewClicked all use the same order:
 * 0 scooter, 1 notice, 2 activity, 3 other.
 */
package com.sollanor.celektron.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.ui.fragment.MessageActivityFragment;
import com.sollanor.celektron.ui.fragment.MessageExceptionFragment;
import com.sollanor.celektron.ui.fragment.MessageNoticeFragment;
import com.sollanor.celektron.ui.fragment.MessageOtherFragment;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.rb_scooter)
    RadioButton rbScooter;
    @BindView(R.id.rb_notice)
    RadioButton rbNotice;//通知
    @BindView(R.id.rb_activity)
    RadioButton rbActivity;//活动
    @BindView(R.id.rb_other)
    RadioButton rbOther;//其他

    @BindView(R.id.vp_message)
    ViewPager mViewPager;

    private FragmentPagerAdapter adapter;

    /**
     * The index into this array is the page number, so reordering it means changing onPageSelected
     * and onViewClicked too; the four fragments are built once per activity instance, when its
     * fields are set up.
     */
    private final Fragment[] TAB_FRAGMENT = {new MessageExceptionFragment(), new MessageNoticeFragment(), new MessageActivityFragment(), new MessageOtherFragment()};
    /**
     * Holds the last selected page; it starts at 0, so the first tab is shown when the screen
     * opens.
     */
    private int index = 0;
    private Fragment mCurrentFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because it uses mViewPager and, through the page
        // listener, the radio buttons.
        initFragmentAdapter();
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {

    }

    private void initFragmentAdapter() {
        // FragmentPagerAdapter asks getItem only for a position whose fragment is not yet in the
        // fragment manager, and it gets the fixed instance from TAB_FRAGMENT.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Records the fragment the adapter last asked for.
                mCurrentFragment = TAB_FRAGMENT[position];
                return TAB_FRAGMENT[position];
            }

            @Override
            public int getCount() {
                return TAB_FRAGMENT.length;
            }
        };
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch checks exactly one button: for example, swiping to page 2 checks
                // rbActivity and clears the other three; a position outside 0 to 3 leaves the
                // buttons as they are.
                index = position;
                Log.i(TAG, "onPageSelected: ");
                if (position == 0) {
                    rbScooter.setChecked(true);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(false);
                } else if (position == 1) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(true);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(false);
                } else if (position == 2) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(true);
                    rbOther.setChecked(false);
                } else if (position == 3) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // index is still 0 here, so this opens the scooter tab.
        mViewPager.setCurrentItem(index);

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.rb_scooter, R.id.rb_notice, R.id.rb_activity, R.id.rb_other})
    public void onViewClicked(View view) {
        // The back arrow closes the screen; each radio id only moves the pager, and the resulting
        // onPageSelected call updates the button states.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_scooter:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_notice:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_activity:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_other:
                mViewPager.setCurrentItem(3);
                break;
        }
    }
}
