/*
 * Shows the about screen: it fills in the version and contact texts, turns the agreement text into
 * two tappable links, and dials the contact number once the CALL_PHONE permission is held.
 * initView binds the views before loadData reads mAgreementTv. Tapping the contact view runs
 * initPermission, which either dials at once or asks for the permission; EasyPermissions calls
 * initPermission again on grant through its annotation. Both agreement links and toWebView open
 * WebViewActivity with a title and a numeric titleId in the extras.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.util.AppUtil;
import com.sollanor.celektron.util.BtnClickUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tv_version_name)
    TextView mVersionNameTv;
    @BindView(R.id.tv_weibo)
    TextView mWeiboTv;
    @BindView(R.id.tv_wechat)
    TextView mWechatTv;
    @BindView(R.id.tv_website)
    TextView mWebsiteTv;
    @BindView(R.id.tv_contact_way)
    TextView mContactWayTv;
    @BindView(R.id.tv_agreement)
    TextView mAgreementTv;
    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation; the
     * two must match for the retry to fire.
     */
    public static final int REQUEST_PHONE_PERM = 101;

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // The version string is prefixed with V, e.g. 1.2.0 is shown as V1.2.0.
        mVersionNameTv.setText("V" + AppUtil.getVersionName(this));
        mWeiboTv.setText(getResources().getString(R.string.about_weibo));
        mWechatTv.setText(getResources().getString(R.string.about_wechat));
        mWebsiteTv.setText(getResources().getString(R.string.about_website));
        mContactWayTv.setText(getResources().getString(R.string.about_mobile));

    }





    @Override
    protected void loadData() {
        //设置字符串中点击事件
        String []titleStr=mAgreementTv.getText().toString().split("&");
        // The text is split at &; e.g. "Terms&Privacy" gives links over 0..5 and 6..13, leaving
        // the & itself unlinked. Without an & there is only one part and no links are added. With
        // more than one &, the second link runs to the end of the text while its title is only the
        // second part.
        if (titleStr.length>1){
            SpannableString spannableString=new SpannableString(mAgreementTv.getText());

            ClickableSpan clickableSpan1=new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", titleStr[0]);
                    // The first link sends titleId 7 and the second link below sends titleId 6,
                    // each with its own part of the text as the page title.
                    bundle.putInt("titleId", 7);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(self, WebViewActivity.class);
                    startActivity(intent);
                }
            };
            spannableString.setSpan(clickableSpan1,0,titleStr[0].length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan2=new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", titleStr[1]);
                    bundle.putInt("titleId", 6);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(self, WebViewActivity.class);
                    startActivity(intent);
                }
            };

            spannableString.setSpan(clickableSpan2,titleStr[0].length()+1,mAgreementTv.getText().toString().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what makes the ClickableSpans receive taps, and the
            // transparent highlight hides the press colour.
            mAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementTv.setHighlightColor(getResources().getColor(R.color.transparent));
            mAgreementTv.setText(spannableString);
        }
    }



    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_contact_way})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil.IsFastClick flags are dropped before either action runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_contact_way:
                initPermission();
                break;
        }
    }

    /**
     * 软件许可协议
     */
    public void toWebView() {

        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.software_licensing_service_agreement));
        bundle.putInt("titleId", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * 拨打电话
     */
    public void toCallPhone() {
        try {
            // ACTION_DIAL only opens the dialer with the trimmed contact text as the number; the
            // user still places the call.
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + mContactWayTv.getText().toString().trim()));
            //启动
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because the annotated initPermission already handles a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.CALL_PHONE);
    }

    /**
     * After a grant, EasyPermissions calls this method again, so the second pass finds the
     * permission and dials.
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPermission() {
        if (hasPhonePermission()) {
            toCallPhone();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog, because the system no longer
        // shows the prompt then; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
