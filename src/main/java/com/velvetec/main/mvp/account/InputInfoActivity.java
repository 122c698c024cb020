/*
 * Shows one editable field prefilled from a caller's bundle and returns its text to the caller.
 * initIntentData reads a title, hint, content and position number from the "extra_bundle_key"
 * bundle, and initData and initTitleBar put them into the views; position 3 switches the field to
 * digits only. Every text change re-checks whether the save button is enabled. Pressing save packs
 * the same position plus the current text into a result bundle under the same keys, sets RESULT_OK
 * and finishes.
 */
package com.velvetec.main.mvp.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.widget.ClearEditText;

public class InputInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are bound in initData and initTitleBar, not at declaration, so they stay null
     * until those hooks have run.
     */
    ClearEditText inputEdit;
    Button saveButton;
    TextView titleView;
    Toolbar toolbar;

    // toolbar title
    private String toolbarTitle = "";


    // edittext hint
    private String editHint = "";

    // edittext content
    private String editContent = "";

    // item position
    private int itemPosition = -1;

    // 内容编辑框输入操作回调
    private ClearEditText.OnTextChangeListener textWatcher = new ClearEditText.OnTextChangeListener() {
        @Override
        public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit re-runs the enable check, so clearing the field disables saving at once and
            // typing one character enables it again.
            initSwipeBack();
        }

        @Override
        public void onAfterTextChanged(Editable s) {

        }
    };

    /**
     * 根据输入内容更新保存按钮是否可用
     */
    private void initSwipeBack() {
        boolean passed = true;
        // Only emptiness is tested, so a single space still counts as content and enables saving.
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            passed = false;
        }
        // 内容为空时保存按钮不可用
        saveButton.setEnabled(passed);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        inputEdit = findView(R.id.cet_input_item);
        inputEdit.setHint(editHint);
        inputEdit.setText(editContent);

        // Position 3 is the only value that restricts input to digits; any other value, including
        // the default -1 when no position was passed, gets plain text input.
        if (itemPosition == 3) {
            // 只允许输入数字
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        ScreenUtils.initEditText(inputEdit);

        // The button must be bound before the enable check that follows writes to it. The check
        // reflects the prefilled content, so an empty prefill starts with saving disabled.
        saveButton = findView(R.id.btn_save);
        // 更新保存按钮是否可点击
        initSwipeBack();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inputEdit.setOnTextChangeListener(textWatcher);

        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // 显示返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(toolbarTitle);
        // 设置返回按钮监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        // Without this bundle, all four fields keep their defaults: empty strings and position -1.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            toolbarTitle = bundle.getString("extra_bundle_key_toolbar_title");
            editHint = bundle.getString("extra_bundle_key_edittext_hint");
            editContent = bundle.getString("extra_bundle_key_edittext_content");
            // -1 is also the fallback when the bundle is present but lacks the position key.
            itemPosition = bundle.getInt("extra_bundle_key_item_position", -1);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                submitResult();
                break;
            default:
                break;
        }
    }

    /**
     * 提交结果
     */
    private void submitResult() {
        String editContent1 = inputEdit.getText().toString();
        Bundle all = new Bundle();

        // The position goes back unchanged so the caller can tell which item was edited, and the
        // text travels under the same content key that supplied the input.
        all.putInt("extra_bundle_key_item_position", itemPosition);
        all.putString("extra_bundle_key_edittext_content", editContent1);
        Intent intent = new Intent();
        intent.putExtra("extra_bundle_key", all);
        // The caller gets RESULT_OK with data only when the page closes this way; the toolbar back
        // button goes through exitPage instead.
        setResult(RESULT_OK, intent);
        finish();
    }
}
