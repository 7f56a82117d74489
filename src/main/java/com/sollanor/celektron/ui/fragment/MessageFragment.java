/*
 * Hosts four message tabs in a ViewPager (bike troubles, notices, activity, other) and keeps four
 * radio buttons in step with the selected page. A tab click calls setCurrentItem, and the page
 * listener then records the index and checks exactly one button, so both paths end in the same
 * state. The index also decides which child fragment receives this fragment's visibility and
 * hidden changes, letting the current child start its own reload when the message screen is shown.
 */
package com.sollanor.celektron.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rb_scooter)
    RadioButton rbScooter;
    @BindView(R.id.rb_notice)
    RadioButton rbNotice;
    @BindView(R.id.rb_activity)
    RadioButton rbActivity;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    @BindView(R.id.vp_message)
    ViewPager mViewPager;

    private FragmentPagerAdapter adapter;
    private Fragment mCurrentFragment;
    /**
     * Created once per MessageFragment. The pager and both forwarding methods use these same
     * instances, and their order fixes each tab's index from 0 to 3.
     */
    private final Fragment[] TAB_FRAGMENT = {new MessageExceptionFragment(), new MessageNoticeFragment(),
            new MessageActivityFragment(), new MessageOtherFragment()};

    /**
     * Index of the page last selected. It starts at 0, so the first tab opens first.
     */
    private int index = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        initFragmentAdapter();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    /**
     * 设置可见当前fragment可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards only to the tab at index, so the current child can refresh when this screen
        // becomes visible.
        TAB_FRAGMENT[index].setUserVisibleHint(isVisibleToUser);
    }

    /**
     * hidden改变时, 设置当前fragment也改变
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same forwarding for show and hide changes, again only to the tab at index.
        TAB_FRAGMENT[index].onHiddenChanged(hidden);
    }


    /**
     * 初始化viewpager适配器
     */
    private void initFragmentAdapter() {
        // Pages are added through the host activity's fragment manager, and getItem hands out the
        // prebuilt instance for each position.
        adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the buttons change so that later visibility forwarding targets the
                // new page. Each branch checks one button and clears the other three.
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
            public void onPageScrollStateChanged(int i) {

            }
        });

        // index is still 0 here, so the pager starts on the first tab.
        mViewPager.setCurrentItem(index);
    }

    @OnClick({R.id.img_back, R.id.rb_scooter, R.id.rb_notice, R.id.rb_activity, R.id.rb_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_scooter:
                // Each radio id maps to its page, and the page listener then updates the checked
                // states.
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
