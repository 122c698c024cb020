/*
 * Shows the outcome page after a bank card is added, or after a withdrawal request when launched
 * with a source type equal to TAG. initIntentData reads sourceType from the bundle under
 * "extra_bundle_key". initData, initTitleBar and onPrepareOptionsMenu each branch on sourceType to
 * pick the message, the title, the result-info visibility and whether the confirm item shows.
 * Leaving through the toolbar or the confirm item goes through exitPage, which posts the finish
 * event that closes AddBankCardActivity as well.
 */
package com.velvetec.main.mvp.account.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;

import org.simple.eventbus.EventBus;

/**
 * Description:添加提现结果
 */
public class AddBankCardResultActivity extends BaseActivity {
    //定义页面的请求code
    public static final String TAG = AddBankCardResultActivity.class.getSimpleName();
    Toolbar toolbar;
    TextView pageTitle;
    TextView infoText;
    LinearLayout resultInfo;
    /**
     * Defaults to empty, which selects the add-card texts; a non-empty value other than TAG
     * matches neither branch, so the layout's own defaults stay.
     */
    String sourceType = "";

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card_result;

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        infoText = (TextView) this.findView(R.id.tv_info);
        resultInfo = (LinearLayout) this.findView(R.id.ll_result_info);
        // Needs initIntentData to have filled sourceType before this runs; otherwise the empty
        // default always selects the add-card message with the result info hidden.
        if (TextUtils.isEmpty(sourceType)) {
            infoText.setText(R.string.add_bank_card_success);
            resultInfo.setVisibility(View.GONE);
        }
        //银行卡提现，也就成功
        if (!TextUtils.isEmpty(sourceType) && TextUtils.equals(sourceType, TAG)) {
            infoText.setText(R.string.submit_withdraw_apply);
            resultInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        toolbar = (Toolbar) this.findView(R.id.toolbar);
        super.setTitle("");
        pageTitle = (TextView) this.findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Same two-way choice as in initData: empty gives the add-card title, TAG gives the
        // balance-withdraw title.
        if (TextUtils.isEmpty(sourceType)) {
            pageTitle.setText(R.string.add_bank_card);
        }
        if (!TextUtils.isEmpty(sourceType) && TextUtils.equals(sourceType, TAG)) {
            pageTitle.setText(R.string.title_balance_withdraw);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        //通知添加银行卡关闭自己
        EventBus.getDefault().post("finish", "finish_self");
        EventBus.getDefault().post("finish", "finish_self ");
        // Both posts go out before the base exit runs, so AddBankCardActivity's finishSelf,
        // subscribed to "finish_self", closes that page alongside this one.
        super.exitPage();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            // A bundle without the key falls back to "", keeping the add-card mode.
            sourceType = bundle.getString("extra_bundle_key_str", "");
        }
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
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Confirm leaves through exitPage so the finish event is sent; the item is still
            // passed to super afterwards.
            case R.id.menu_confirm:
                exitPage();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //获取文本
        String text = getResources().getString(R.string.confirm);
        //实例化一个SpannableString对象
        SpannableString ss = new SpannableString(text);
        //设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tolbar_right_textcolor_01));
        // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the colour span and the size span below both
        // cover the whole confirm label.
        ss.setSpan(colorSpan, 0, text.length(), 0x21);
        //设置字体大小为15sp,也可以为相对大小(相对于默认字体大小)
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp));
        ss.setSpan(absoluteSizeSpan, 0, text.length(), 0x21);
        menu.findItem(R.id.menu_confirm).setTitle(ss);
        //银行卡提现不显示完成
        if (!TextUtils.isEmpty(sourceType) && TextUtils.equals(sourceType, TAG)) {
            // Withdrawal mode hides confirm and add-card mode shows it; any other source type
            // leaves the visibility set by the menu resource.
            menu.findItem(R.id.menu_confirm).setVisible(false);
        }

        //添加银行卡，显示完成
        if (TextUtils.isEmpty(sourceType)) {
            menu.findItem(R.id.menu_confirm).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
