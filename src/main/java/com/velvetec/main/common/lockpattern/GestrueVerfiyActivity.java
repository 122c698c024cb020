/*
 * Verifies the user's identity by certificate number before the user sets a new gesture. A
 * user-info request is sent during setup, and a result tagged 706 fills in the certificate type
 * label. The confirm menu item sends the typed number to checkCardNo. A 7007 success opens
 * CreateGesturePwdActivity and closes this page. Every request goes through the HttpCallback
 * methods below, which show and hide a loading indicator around it.
 */
package com.velvetec.main.common.lockpattern;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.CommEditText;
import com.velvetec.main.listener.HttpCallback;

import java.util.Map;

public class GestrueVerfiyActivity extends BaseActivity implements HttpCallback {

    private CommEditText authNoInput;
    private TextView authTypeView;
    private String pageMode;

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what){
            case 706:
                // The untyped data is serialized to JSON and parsed back, so any map or object the
                // requester returns becomes a DataBean.
                UserEntity.DataBean certificate = JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);
                if(certificate != null){
                    int authStatusStrId = ApiConstants.getCardTypeRes(Integer.valueOf(certificate.getCardType()).intValue());
                    // A lookup result of 0 or -1 counts as no matching label, and the view keeps
                    // its current text.
                    if(authStatusStrId != 0 && authStatusStrId != -1){
                        authTypeView.setText(getResources().getString(authStatusStrId));
                    }
                }
                break;
            case 7007:
                // Shows the server's message, opens gesture creation with no bundle, and finishes
                // this page so Back does not return to it.
                ToastUtil.showSafe(GestrueVerfiyActivity.this, msg);
                openActivityWithBundle(CreateGesturePwdActivity.class, null);
                finish();
                break;
            default:
                break;
        }
    }



    @Override
    public void onFailure(int what, String code, String msg) {
        // Failures only show the message. The page stays open so the user can edit the number and
        // confirm again.
        ToastUtil.showSafe(GestrueVerfiyActivity.this, msg);
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gestrue_verfiy_layout;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initIntentData() {
        // With no bundle, pageMode stays null, and initData then shows the default verify texts.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if(bundle != null){
            pageMode = bundle.getString("extra_bundle_key_str");
        }
    }

    @Override
    protected void setListeners() {
        // The user-info request starts here, and its result arrives in onSuccess as the 706 case,
        // which writes to authTypeView.
        UserInfoRequester.getInstance(this).loadUserInfo((HttpCallback) this, (Map) null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView tvPageTitle = findView(R.id.tv_page_title);
        TextView tipTxt = findView(R.id.tip_txt);
        // "pwd": page opened to reset a forgotten gesture
        if(pageMode != null && pageMode.equals("pwd")){
            tvPageTitle.setText(R.string.gesture_forget_gesture);
            tipTxt.setText(R.string.gesture_verfy_pwd_tip);
        }else {
            tvPageTitle.setText(R.string.gesture_verfy_title);
            tipTxt.setText(R.string.gesture_verfy_tip);
        }
        Toolbar toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the action bar title so that only the layout's own tv_page_title text shows.
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // onSuccess writes the certificate type into this view, and authNoInput is read when
        // confirm is pressed.
        authTypeView = findView(R.id.cet_auth_type);
        authNoInput = findView(R.id.cet_auth_no);
        authNoInput.getHinView().setText(R.string.auth_input_cert_no);
    }


    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_room_plane_menus, menu);
        // Reuses an existing menu resource and renames its first item to the confirm label.
        menu.getItem(0).setTitle(R.string.confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of the super call is ignored, so every selected item, the navigation
        // included, runs the certificate check below.
        super.onOptionsItemSelected(item);
        String text = authNoInput.getText().toString();
        // An empty entry sends no request and shows the input hint as a toast instead.
        if(text != null && !text.equals("")){
            UserInfoRequester.getInstance(this).checkCardNo(this, text);
        }else {
            ToastUtil.showShort(GestrueVerfiyActivity.this, R.string.auth_input_cert_no);
        }
        // Returning true marks the selection as handled.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
