/*
 * Shows a bottom popup of share targets for a banner and shares the banner's title, text, link and
 * icon through JShare. show stores the banner, starts a background Glide download of its share
 * icon and toggles the popup; a button click picks a platform, and shareTo builds the ShareParams.
 * QQ and QZone get the icon URL, the other platforms the downloaded file path, which stays null
 * until the download finishes. Share results come back through shareListener and are posted to
 * handler, which shows a toast and closes the popup on the handler's thread.
 */
package com.velvetec.main.mvp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.excluservice.widget.BottomPopup;
import com.velvetec.main.mvp.home.entity.BannerListBean;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ShareDialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private BottomPopup popup;
    /**
     * Written on the AsyncTask thread and read by shareTo on the click thread; volatile makes the
     * latest write visible there.
     */
    private volatile String imagePath;
    /**
     * The banner currently being shared; compared by identity under this object's lock to discard
     * icon downloads that belong to an earlier banner.
     */
    private BannerListBean banner;

    public ShareDialog(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        contentView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        contentView.findViewById(R.id.share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.share_wechat_firends).setOnClickListener(this);
        contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.share_qq_group).setOnClickListener(this);
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so ShareDialog
     * must be created on a thread that has one, usually the main thread; share callbacks post here
     * so the toast and dismiss run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            ToastUtil.showSafe(context, message);
            if (popup != null) {
                popup.dismiss();
            }
        }
    };

    private PlatActionListener shareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享成功";
                handler.sendMessage(message);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                // Code 40009 gets the same not-installed text that onClick shows for Weibo; other
                // errors append the throwable's message when there is one.
                if (errorCode == 40009) {
                    message.obj = "未安装此客户端";
                } else {
                    message.obj = "分享失败:" + (error != null ? error.getMessage() : "");
                }
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享取消";
                handler.sendMessage(message);
            }
        }
    };

    private void shareTo(String platform) {
        // A null platform comes from a click that matched no case in onClick.
        if (platform == null || platform.equals("")) {
            return;
        }
        ShareParams shareParams = new ShareParams();
        // Without a banner the share is sent with empty parameters.
        if (banner != null) {
            String title = banner.getShareTitle();
            shareParams.setTitle(title == null || title.equals("") ? "标题" : title);
            String content = banner.getContent();
            shareParams.setText(content == null || content.equals("") ? "活动内容" : content);
            shareParams.setShareType(3);
            shareParams.setUrl(banner.getLinkUrl());
            // QQ and QZone take the remote icon URL; the other platforms take the local file path,
            // which is null if the download has not finished or has failed.
            if (platform.equals(QQ.Name) || platform.equals(QZone.Name)) {
                shareParams.setImageUrl(banner.getShareIcon());
            } else {
                shareParams.setImagePath(imagePath);
            }
        }
        JShareInterface.share(platform, shareParams, shareListener);
    }

    public void show(BannerListBean banner) {
        // Returns without showing or toggling anything when there is no banner or no link to
        // share.
        if (banner == null) {
            return;
        }
        String linkUrl = banner.getLinkUrl();
        if (linkUrl == null || linkUrl.equals("")) {
            return;
        }
        // Setting banner and clearing imagePath together under the lock pairs with the check in
        // loadShareIcon: if show(A) is followed by show(B) before A's icon arrives, A's task finds
        // the banner is B and drops its path.
        synchronized (this) {
            this.banner = banner;
            imagePath = null;
        }
        final BannerListBean iconBanner = banner;
        new AsyncTask() {

            private void postResult(String result) {
                // Delegates to the default onPostExecute; the result is always null, because
                // loadShareIcon only stores the path as a side effect.
                super.onPostExecute(result);
            }

            @Override
            protected void onPostExecute(Object o) {
                postResult((String) o);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return loadShareIcon((String[]) objects);
            }

            protected String loadShareIcon(String... params) {
                // future.get blocks this background thread until Glide has the file in its cache;
                // on interruption or failure the stack trace is printed and imagePath stays null.
                FutureTarget<File> future = Glide.with(context)
                        .load(iconBanner.getShareIcon())
                        .downloadOnly(50, 50);
                try {
                    File cacheFile = future.get();
                    synchronized (ShareDialog.this) {
                        if (ShareDialog.this.banner == iconBanner) {
                            imagePath = cacheFile.getAbsolutePath();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute(new String[0]);
        // The popup is created once and reused for later banners.
        if (popup == null) {
            popup = AppUtil.showExcluServicePopupBottom(context, contentView, 8);
        }

        // Each call toggles visibility, so calling show while the popup is open closes it, even
        // though the banner and download were already replaced above.
        if (popup.getDialog().isShowing()) {
            popup.dismiss();
        } else {
            popup.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every button, cancel included, before the platform is chosen.
        popup.dismiss();
        String platform = null;
        switch (v.getId()) {
            case R.id.cancle_btn:
                return;
            case R.id.share_qq:
                platform = QQ.Name;
                break;
            case R.id.share_weibo:
                // Weibo alone is checked by package name before sharing.
                if (!AppUtil.isAppInstalled("com.sina.weibo")) {
                    ToastUtil.showSafe(context, "未安装此客户端");
                    return;
                }
                platform = SinaWeibo.Name;
                break;
            case R.id.share_wechat:
                platform = Wechat.Name;
                break;
            case R.id.share_wechat_firends:
                platform = WechatMoments.Name;
                break;
            case R.id.share_qq_group:
                platform = QZone.Name;
                break;
        }
        shareTo(platform);
    }
}
