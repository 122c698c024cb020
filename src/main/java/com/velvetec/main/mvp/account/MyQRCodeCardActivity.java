/*
 * Shows the user's QR card: the avatar and name come from AccountManager's cached user, and the QR
 * image is built from a code fetched from the server. setListeners creates the presenter,
 * onPostCreate asks it for the card data, and onLoadQrCodeSuccess hands the returned code to
 * showQrCode, which renders it into the image view. The bitmap is kept in a field so that
 * releaseResources can recycle it and also cancel pending requests.
 */
package com.velvetec.main.mvp.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.callback.QrCodeCardView;
import com.velvetec.main.mvp.account.presenter.SimplePresenter;
import com.velvetec.main.mvp.account.identity.QrCodeCardPresenterImpl;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zxing.support.library.b.d;

public class MyQRCodeCardActivity extends BaseActivity implements QrCodeCardView {


    Toolbar toolbar;
    TextView nicknameView;
    ImageView qrCodeView;
    TextView pageTitleView;
    RoundedImageView avatarView;

    // qrcode Bitmap
    Bitmap qrBitmap = null;
    SimplePresenter qrCodePresenter;


    private void showQrCode(SimpleBaseResponse.DataBean dataBean) {
        if (dataBean != null) {
            // A null or empty code leaves the image view as it was. The code string and a 270dp
            // size in pixels for both dimensions go through the d.a builder calls; only a non-null
            // bitmap is stored and shown, while initData sizes the view itself to 190dp.
            if (!TextUtils.isEmpty(dataBean.getCode())) {
                // 二维码长和宽
                int QR_WIDTH = getResources().getDimensionPixelOffset(R.dimen.padding_270dp);
                int QR_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.padding_270dp);
                // 配置参数
                d.a options = new d.a();
                options.a(QR_WIDTH).b(QR_HEIGHT);
                qrBitmap = options.a().a(dataBean.getCode());
                if (qrBitmap != null) {
                    qrCodeView.setImageBitmap(qrBitmap);
                }
            }
        }
    }

    /**
     * 加载二维码名片数据
     */
    private void initSwipeBack() {
        // Requests the card with the base headers only; qrCodePresenter must already exist, and it
        // is created in setListeners.
        qrCodePresenter.loadData(ApiConstants.buildBaseHeaders(this));
    }

    @Override
    public void onRequestStart(int action) {
    }

    @Override
    public void onRequestFinish(int action) {

    }

    @Override
    public void onResponseError(int action, int http_code, String message) {
        // Failures are only logged, and only in debuggable builds, so the QR area stays empty for
        // the user.
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MyQRCodeCardActivity >>> loadQrCodeCardError what = " + action + " >>> respCode = " + http_code + " >>> error = " + message);
        }
    }

    @Override
    public void onLoadQrCodeSuccess(int action, SimpleBaseResponse result) {
        if (result != null) {
            SimpleBaseResponse.DataBean data = result.getData();
            if (data != null) {
                showQrCode(data);
            }
        }
    }

    @Override
    public void onRequestError(int what, String message) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MyQRCodeCardActivity >>> loadQrCodeCardError what =  >>> error = " + message);
        }
    }

    @Override
    public void onResultError(int action, String message, String errorText) {
        // Server-side errors show their text to the user, unlike network errors, which are only
        // logged.
        ToastUtil.showSafe(this, errorText);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        nicknameView = findView(R.id.tv_nickname);
        qrCodeView = findView(R.id.iv_qr_code);
        // The image view becomes a 190dp square with a 30dp top margin and no padding; the cast
        // requires its parent to be a LinearLayout.
        int QR_WIDTH = getResources().getDimensionPixelOffset(R.dimen.padding_190dp);
        int qr_margin_top = getResources().getDimensionPixelOffset(R.dimen.padding_30dp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeView.getLayoutParams();
        layoutParams.setMargins(0, qr_margin_top, 0, 0);
        layoutParams.width = QR_WIDTH;
        layoutParams.height = QR_WIDTH;
        qrCodeView.setLayoutParams(layoutParams);
        // 设置imageview内边距为0
        qrCodeView.setPadding(0, 0, 0, 0);
        avatarView = findView(R.id.riv_avatar);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qrcode_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // 显示返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitleView.setText(R.string.qrcode_card);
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
        // 初始化网络层presenter对象
        qrCodePresenter = new QrCodeCardPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        if (qrCodePresenter != null) {
            qrCodePresenter.cancelRequests();
            qrCodePresenter = null;
        }

        // The isRecycled check avoids recycling twice, and nulling the field makes later checks
        // see that the bitmap is gone.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after the creation hooks, including setListeners, have run.
        initSwipeBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar and name pick up changes made while this page was
        // covered. The avatar loads at a 70dp square with the default drawable on error, and the
        // name falls back to the user name when the nickname is empty.
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        if (userEntity != null && userEntity.getData() != null) {
            // 设置用户头像
            Glide.with(this).load(userEntity.getData().getPicUrl()).override(ScreenUtils.dpToPx(this, 70.0F), ScreenUtils.dpToPx(this, 70.0F))
                    .error(R.drawable.ic_avatar_default).into(avatarView);

            String userName = userEntity.getData().getNickName();
            if (TextUtils.isEmpty(userName)) {
                userName = userEntity.getData().getUserName();
            }
            nicknameView.setText(userName);
        }
    }

}
