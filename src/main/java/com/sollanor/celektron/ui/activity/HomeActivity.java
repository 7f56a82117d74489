/*
 * Hosts the four main tab pages and keeps a link to an MQTT client service for as long as the
 * screen is in the foreground. On resume it posts a bind loop every 5 s and a reconnect check
 * every 10 s, and registers a receiver for the service's status broadcasts. A connect-success
 * broadcast sets the shared link flag and subscribes to a downlink topic. Failure or loss clears
 * the flag and schedules a reconnect, and received payloads are decoded and reposted on EventBus
 * as MqttEvent. On pause the receiver, binding, service and all posted runnables are torn down
 * again, so each resume starts from scratch.
 */
package com.sollanor.celektron.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.MqttEvent;
import com.sollanor.celektron.event.NewMessageEvent;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.fragment.EbikeOverviewFragment;
import com.sollanor.celektron.ui.fragment.MeFragment;
import com.sollanor.celektron.ui.fragment.MessageFragment;
import com.sollanor.celektron.ui.fragment.NewsFragment;
import com.sollanor.celektron.util.CommonUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity {

    private static final int TAB_SCOOTER = 0;
    private static final int TAB_SERVICE = 1;
    private static final int TAB_INFORMATION = 2;
    private static final int TAB_ME = 3;

    /**
     * The three arrays are parallel: position i gives the icon, title and page of tab i.
     * Reordering one means reordering all three, and onEvent, which treats position 2 as the
     * message tab.
     */
    private final int[] TAB_IMGS = new int[]{R.drawable.tab_scooter, R.drawable.tab_information, R.drawable.tab_message, R.drawable.tab_me};
    private final int[] TAB_TITLES = new int[]{R.string.scooter, R.string.information, R.string.message, R.string.me};
    /**
     * Each page is created once with the activity, so the adapter returns the same fragment object
     * every time for a given position.
     */
    private final Fragment[] TAB_FRAGMENT = new Fragment[]{new EbikeOverviewFragment(), new NewsFragment(), new MessageFragment(), new MeFragment()};
    private FragmentManager fragmentManager;
    /**
     * Starts as an empty placeholder so that showFragment always has a non-null fragment to
     * compare against and hide.
     */
    private Fragment mCurrentFragment = new Fragment();
    private MqttClientService mMqttClientService;
    /**
     * Created while the activity is constructed, so the posted runnables below run on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Mirrors the result of the last bindService call and is updated by the connection callbacks;
     * unBindService unbinds only while it is true.
     */
    private boolean isBound = false;
    /**
     * Static, so it is shared by every instance of this activity. It becomes true only on a
     * connect-success broadcast while a service reference is held, and false on failure, loss or
     * unBindService; both reconnect runnables call connect() only while it is false.
     */
    private static boolean LINK_STATE_FLAG ;

    @BindView(R.id.container)
    NoScrollViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Registered here and unregistered in dismissData; the NewMessageEvent subscriber depends
        // on this registration.
        EventBus.getDefault().register(this);
        setTranslucentStatus(true);
        fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Hands out the prebuilt page for the position instead of creating a new one, so
                // page state lives in TAB_FRAGMENT.
                return TAB_FRAGMENT[position];
            }

            @Override
            public int getCount() {
                return TAB_FRAGMENT.length;
            }
        });
        // With four pages a limit of 3 keeps every other page within range of any selected one, so
        // all pages stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // Creates one tab per adapter page; setTabs must run after this because it fetches those
        // tabs by position to give them custom views.
        mTablayout.setupWithViewPager(viewPager);
        setTabs(mTablayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);

        // Runs once per creation of the activity, not on every resume.
        isNotificationOpen();
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches pages by hiding the current fragment and showing the requested one in a single
     * transaction, tagged with the tab's title string, and does nothing if it is already current.
     * If the manager already holds a fragment under that tag of the same class, only a show is
     * committed; otherwise the fragment is added under the tag first. For example, index 1 uses
     * the text of R.string.information as the tag.
     */
    private void showFragment(Fragment fragment, int index) {

        if (mCurrentFragment != fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(mCurrentFragment);
            mCurrentFragment = fragment;
            if (!fragment.isAdded()) {
                Fragment fragment1 = fragmentManager.findFragmentByTag(getResources().getString(TAB_TITLES[index]));
                if (fragment1 != null && fragment1.getClass().getName().equals(fragment.getClass().getName())) {
                    Log.e("tag", fragment1.getClass().getName() + "===" + fragment.getClass().getName());
                    ft.show(fragment).commit();
                } else {
                    ft.add(R.id.container, fragment, getResources().getString(TAB_TITLES[index]))
                            .show(fragment)
                            .commit();
                }
            } else {
                ft.show(fragment).commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first bind attempt runs after 100 ms and then repeats every 5 s; the reconnect check
        // starts at 10 s and repeats every 10 s.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
        // Only broadcasts from senders holding App.RECEIVER_PERMISSION are delivered to the
        // receiver.
        registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "HomeActivity onPause");
        // Mirrors onResume: the receiver is unregistered and the binding, service and runnables
        // are torn down until the next resume.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    private void setTabs(final TabLayout tabLayout, final LayoutInflater inflater, final int[] tabStrings, final int[] tabDrawables) {
        // Loops over the icon array, so it relies on tabStrings having at least as many entries.
        // Each tab gets the layout_tab_home view, which also holds the unread dot used by onEvent.
        for (int i = 0; i < tabDrawables.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                tab = tabLayout.newTab();
            }
            tab.setCustomView(R.layout.layout_tab_home);
            View view = tab.getCustomView();

            TextView tabTextView = (TextView) view.findViewById(R.id.tv_tab);
            tabTextView.setText(tabStrings[i]);

            ImageView tabImageView = (ImageView) view.findViewById(R.id.img_tab);
            tabImageView.setImageResource(tabDrawables[i]);
        }
    }

    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        // Stops the service even after unbinding, so a later bind recreates it through
        // BIND_AUTO_CREATE.
        if (null != mMqttClientService) {
            mMqttClientService.stopSelf();
        }
        // The stopped service's connection ends with it: the next one must connect again.
        LINK_STATE_FLAG = false;
        // Removing all three runnables stops every bind and reconnect attempt while paused;
        // onResume posts runnable and timerCheckRunnable again.
        if (null != mHandler) {
            mHandler.removeCallbacks(timerCheckRunnable);
            mHandler.removeCallbacks(lostRunnable);
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Action names are plain strings and must match exactly what MqttClientService broadcasts. The
     * receiver acts on only a few of them; the rest are only logged.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        return intentFilter;
    }

    /*订阅服务*/
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before the network check, so the 5 s cycle continues while offline.
            // Every tick with a network calls bindService again, and isBound takes the latest
            // result.
            mHandler.postDelayed(this, 5000);
            if (CommonUtil.checkNetwork(self)) {
                final Intent bindIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * Returns null until onServiceConnected has run, and again after a disconnect.
     */
    public MqttClientService getMqttClientService() {
        return mMqttClientService;
    }
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        /**
         * Called when a connection to the Service has been established, with
         * the {@link IBinder} of the communication channel to the Service.
         *
         * @param componentName The concrete component name of the service that has
         *                      been connected.
         * @param iBinder       The IBinder of the Service's communication channel.
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected");
            isBound = true;
            // The cast holds only for a binder returned by MqttClientService in this process.
            final MqttClientService.LocalBinder binder = (MqttClientService.LocalBinder) iBinder;
            mMqttClientService = binder.getService();
        }

        /**
         * Called when a connection to the Service has been lost.  This typically
         * happens when the process hosting the service has crashed or been killed.
         * This does <em>not</em> remove the ServiceConnection itself -- this
         * binding to the service will remain active, and you will receive a call
         * to {@link #onServiceConnected} when the Service is next running.
         *
         * @param componentName The concrete component name of the service whose
         *                      connection has been lost.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes both reconnect runnables and the connect-success branch
            // skip their work until the service connects again.
            mMqttClientService = null;
            isBound = false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Lets the fragments consume the back press first; the activity's default handling runs
        // only if none of them does.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onEvent(NewMessageEvent event) {
        // Position 2 is the message tab. The dot is shown or hidden according to the event's
        // hasNewMessage flag.
        View view = mTablayout.getTabAt(2).getCustomView();
        if (view == null) return;
        ImageView img_dot = (ImageView) view.findViewById(R.id.dot_unread);
        if (event.hasNewMessage) {
            img_dot.setVisibility(View.VISIBLE);
        } else {
            img_dot.setVisibility(View.GONE);
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to exit() and reported as not handled, without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Two presses within 1500 ms quit. Example: a press at t=0 shows the toast and stores 0; a
        // press at t=1200 ms finishes and ends the process; a press at t=1600 ms would show the
        // toast again and store 1600.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.exit_again_tip), Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private void isNotificationOpen() {
        // Below API 21 the check is skipped and no prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(this);
            boolean isEnabled = notification.areNotificationsEnabled();
            if (!isEnabled) {
                NormalDialog dialog = new NormalDialog(self, getResources().getString(R.string.dialog_open_notification),
                        getResources().getString(R.string.button_open), getResources().getString(R.string.cancel),
                        new NormalDialog.OnDialogClickListener() {
                            @Override
                            public void OnOkTvClick() {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    // Up to API 25 the settings screen is given the "app_package"
                                    // and "app_uid" extras; from API 26 the package goes under the
                                    // Settings.EXTRA_APP_PACKAGE key. The uid is added in both
                                    // cases.
                                    if (Build.VERSION.SDK_INT <= 25) {
                                        intent.putExtra("app_package", getPackageName());
                                    } else {
                                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                    }
                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the notification-settings screen cannot be started, this
                                    // opens the app's general details screen instead.
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }
                        });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * One-shot retry posted 5 s after a failure or loss broadcast. It connects only if the link is
     * still down by then and a service reference is held.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if(!LINK_STATE_FLAG && null != mMqttClientService){
                mMqttClientService.connect();
            }
        };

    };
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, making it a 10 s safety net that keeps retrying while the link
            // flag stays false.
            mHandler.postDelayed(this, 10000);
            if (null != mMqttClientService && !LINK_STATE_FLAG) {
               mMqttClientService.connect();
               Log.w("","===========================timerCheckRunnable");
            }
        }
    };

    /*命令广播接收*/
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                if (null != mMqttClientService) {
                    // The flag is set only while a service reference is held; without one, a
                    // success broadcast leaves it false, so the timer keeps calling connect().
                    LINK_STATE_FLAG = true;
                    // The topic ends with the user's chosen value: if getChoose() returns "X", the
                    // subscription is "columbia/aima-global/downlink/X" at QoS 2.
                    final String downTopic = "columbia/aima-global/downlink/" + App.user.getChoose();
                    mMqttClientService.subscribe(downTopic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.i(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.i(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // The timer check may also reconnect before this delayed retry runs.
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {//topic订阅成功
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {//接收到的信息
                Log.e(TAG, "ACTION_MQTT_DATA_RECEIVED");
                // The payload is stored under an extra whose key is the same string as the
                // ACTION_MQTT_EXTRA_DATA action. It is converted over its full length and posted
                // to EventBus subscribers as MqttEvent.data.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                MqttEvent event = new MqttEvent();
                event.data = HexUtil.asciiToString(data, data.length);
                EventBus.getDefault().post(event);
                Log.e(TAG, HexUtil.asciiToString(data, data.length));
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };
}
