/*
 * Lets the user choose the base address stored in ApiConstants.apiBaseUrl and then opens
 * LoginActivity. initData looks up the views and initViews then wires them, so the fields must be
 * assigned before initViews runs. Each preset button writes its own label text into apiBaseUrl at
 * once. The edit button reveals a text field whose input is mirrored into currentApiView.
 * currentApiView acts as the pending value: OK copies whatever it shows into apiBaseUrl before
 * moving on to login.
 */
package com.velvetec.main.common;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.mvp.account.LoginActivity;

@Deprecated
public class APISettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preset buttons; the label text of each one is the exact address value it applies.
     */
    Button api212Button;
    Button api211Button;
    Button netQuanfengButton;
    Button editButton;
    Button okButton;
    /**
     * Hidden by the presets and shown by the edit button; each change to its text is copied into
     * currentApiView.
     */
    EditText apiInput;
    /**
     * Shows the pending address; the OK button commits its text, so it must always match the last
     * choice.
     */
    TextView currentApiView;

    Toolbar toolbar;
    TextView titleView;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_api_addr_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These lookups fill the fields that initViews and onClick use, so they must run first.
        api212Button = findView(R.id.btn_212);
        api211Button = findView(R.id.btn_211);
        netQuanfengButton = findView(R.id.btn_net_quanfeng);
        editButton = findView(R.id.btn_edit);
        okButton = findView(R.id.btn_ok);
        apiInput = findView(R.id.et_input_api);
        currentApiView = findView(R.id.tv_show_current_api);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        api212Button.setOnClickListener(this);
        api211Button.setOnClickListener(this);
        netQuanfengButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Appending an empty string turns a null address into the text "null" instead of passing
        // null to setText.
        currentApiView.setText(ApiConstants.apiBaseUrl + "");
        apiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every keystroke, so OK commits typed text; a preset clicked afterwards
                // overwrites it.
                currentApiView.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            // The window title and the action bar title are both blanked, so only titleView shows
            // page text.
            setTitle("");
            titleView = findView(R.id.tv_page_title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // titleView is looked up only when a toolbar exists and is then left blank.
            titleView.setText("");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
        }
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_212:
                // Presets hide the input field and apply immediately; updating currentApiView
                // keeps a later OK from restoring older typed text.
                apiInput.setVisibility(View.INVISIBLE);
                ApiConstants.apiBaseUrl = api212Button.getText().toString();
                currentApiView.setText(api212Button.getText().toString());
                break;

            case R.id.btn_211:
                apiInput.setVisibility(View.INVISIBLE);
                ApiConstants.apiBaseUrl = api211Button.getText().toString();
                currentApiView.setText(api211Button.getText().toString());
                break;

            case R.id.btn_net_quanfeng:
                apiInput.setVisibility(View.INVISIBLE);
                ApiConstants.apiBaseUrl = netQuanfengButton.getText().toString();
                currentApiView.setText(netQuanfengButton.getText().toString());
                break;

            case R.id.btn_edit:
                // Only reveals the field; nothing is stored until OK is pressed.
                apiInput.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_ok:
                // Commits what currentApiView shows: a preset label, typed text, or the address
                // shown at start. For example, pressing 211 and then OK stores the 211 label twice
                // with the same value.
                ApiConstants.apiBaseUrl = currentApiView.getText().toString();
                openActivity(LoginActivity.class);

                break;

        }
    }
}
