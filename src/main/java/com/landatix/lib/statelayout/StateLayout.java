/*
 * Wraps the content declared inside it together with state views it inflates on first use. These
 * are one tip view shared by loading, empty, error and no-network, one result view for submit
 * success or failure, and an optional caller-supplied custom view. Every show method ends in
 * showOnly, which makes its target VISIBLE and all other children GONE. For the tip view, a text
 * or icon argument of 0 falls back to a per-type default. Tip clicks go to OnViewRefreshListener
 * except while loading, and the result buttons go to OnViewClickBtnListener.
 */
package com.landatix.lib.statelayout;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landatix.lib.R;

/**
 * 页面状态切换布局: 布局里的子View是内容, 加载中/空数据/出错/无网络/提交结果等状态页按需创建,
 * 同一时刻只显示其中一个
 */
public class StateLayout extends FrameLayout {
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_NO_NETWORK = 3;
    public static final int TYPE_LOADING = 4;

    private View customView;
    /**
     * Inflated and added once by showTip, then reused and reconfigured for each tip type.
     */
    private View tipView;
    private ImageView tipImage;
    private ProgressBar tipProgress;
    private TextView tipText;
    private View resultView;
    /**
     * The type last shown in the tip view, read by its click handler at click time.
     */
    private int tipType;
    /**
     * Default tip text for each TYPE constant, used whenever showTip receives null text.
     */
    private final SparseArray<CharSequence> tipTexts = new SparseArray<>();
    private OnViewRefreshListener refreshListener;
    private OnViewClickBtnListener clickBtnListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipTexts.put(TYPE_ERROR, "加载失败，点击重试");
        tipTexts.put(TYPE_EMPTY, "暂无数据");
        tipTexts.put(TYPE_NO_NETWORK, "网络连接不可用，点击重试");
        tipTexts.put(TYPE_LOADING, "加载中...");
    }

    public void setRefreshListener(OnViewRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setViewClickBtnListener(OnViewClickBtnListener listener) {
        this.clickBtnListener = listener;
    }

    /**
     * 设置某种状态的默认提示文字, type取TYPE_ERROR/TYPE_EMPTY/TYPE_NO_NETWORK/TYPE_LOADING
     */
    public void setTipText(int type, @StringRes int textRes) {
        // Any int key is stored, but showTip only looks up the four TYPE constants. The string is
        // read now, not when it is displayed.
        tipTexts.put(type, getResources().getString(textRes));
    }

    public void showContentView() {
        // 内容是第一个不由本布局创建的子View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content declared in the layout is added at inflation, before any view this class
            // adds, so it is found first.
            if (child != tipView && child != resultView && child != customView) {
                showOnly(child);
                return;
            }
        }
        // Without such a child, showOnly(null) hides every child.
        showOnly(null);
    }

    /**
     * 用给定的View(如空白页)盖住内容
     */
    public void showCustomView(View view) {
        // A different earlier custom view is removed; passing the same view again keeps it without
        // re-adding it.
        if (customView != null && customView != view) {
            removeView(customView);
        }
        customView = view;
        // addView throws if the view still belongs to another parent, so the caller must detach it
        // first.
        if (view.getParent() != this) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showOnly(view);
    }

    public void showLoadingView() {
        // 0 means no resource, so the default loading text from tipTexts is shown.
        showLoadingView(0);
    }

    public void showLoadingView(@StringRes int msgRes) {
        showTip(TYPE_LOADING, text(msgRes), 0);
    }

    public void showEmptyView() {
        showEmptyView(0, 0);
    }

    public void showEmptyView(@StringRes int msgRes) {
        showEmptyView(msgRes, 0);
    }

    /**
     * A null msg also falls back to the default empty text.
     */
    public void showEmptyView(String msg) {
        showTip(TYPE_EMPTY, msg, 0);
    }

    public void showEmptyView(@StringRes int msgRes, @DrawableRes int iconRes) {
        showTip(TYPE_EMPTY, text(msgRes), iconRes);
    }

    public void showErrorView() {
        showErrorView(0, 0);
    }

    public void showErrorView(String msg) {
        showTip(TYPE_ERROR, msg, 0);
    }

    public void showErrorView(@StringRes int msgRes, @DrawableRes int iconRes) {
        showTip(TYPE_ERROR, text(msgRes), iconRes);
    }

    public void showNoNetworkView(@StringRes int msgRes) {
        showNoNetworkView(msgRes, 0);
    }

    public void showNoNetworkView(@StringRes int msgRes, @DrawableRes int iconRes) {
        showTip(TYPE_NO_NETWORK, text(msgRes), iconRes);
    }

    /**
     * 提交成功页: 标题与说明取默认文字
     */
    public void showDataSucessView() {
        // These literal texts bypass tipTexts, which applies only to the tip view.
        showResult(true, "提交成功", "我们会尽快为您处理", "完成", 0);
    }

    public void showDataSucessView(@StringRes int titleRes, @StringRes int descRes) {
        showResult(true, text(titleRes), text(descRes), "完成", 0);
    }

    public void showDataFailView(@StringRes int titleRes, @StringRes int descRes, @StringRes int sureTextRes) {
        showDataFailView(titleRes, descRes, sureTextRes, 0);
    }

    /**
     * 提交失败页, iconRes为0时用默认图标
     */
    public void showDataFailView(@StringRes int titleRes, @StringRes int descRes, @StringRes int sureTextRes,
                                 @DrawableRes int iconRes) {
        // Here a 0 text resource gives null, which leaves that TextView empty rather than showing
        // a default; only iconRes 0 gets a default.
        showResult(false, text(titleRes), text(descRes), text(sureTextRes), iconRes);
    }

    private CharSequence text(int res) {
        // 0 is the no-resource value. getText is used rather than getString, so styled text keeps
        // its styling.
        return res == 0 ? null : getResources().getText(res);
    }

    private void showTip(int type, CharSequence msg, int iconRes) {
        if (tipView == null) {
            // attachToRoot is false, so the view gets layout params from this layout and is added
            // once by addView below, after the content.
            tipView = LayoutInflater.from(getContext()).inflate(R.layout.landatix_state_tip, this, false);
            tipImage = (ImageView) tipView.findViewById(R.id.iv_state_tip);
            tipProgress = (ProgressBar) tipView.findViewById(R.id.pb_state_tip);
            tipText = (TextView) tipView.findViewById(R.id.tv_state_tip);
            tipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 加载中不响应点击
                    if (tipType != TYPE_LOADING && refreshListener != null) {
                        refreshListener.refreshClick(v);
                    }
                }
            });
            addView(tipView);
        }
        tipType = type;
        // For example, showErrorView() passes 0 and 0: text(0) is null, so the error default text
        // shows, and the icon falls back to the error drawable.
        tipText.setText(msg != null ? msg : tipTexts.get(type));
        if (type == TYPE_LOADING) {
            tipProgress.setVisibility(VISIBLE);
            tipImage.setVisibility(GONE);
        } else {
            tipProgress.setVisibility(GONE);
            tipImage.setVisibility(VISIBLE);
            if (iconRes == 0) {
                // TYPE_ERROR, and any type other than empty or no-network, falls through to the
                // error icon.
                iconRes = type == TYPE_EMPTY ? R.drawable.landatix_ic_state_empty
                        : type == TYPE_NO_NETWORK ? R.drawable.landatix_ic_state_no_network
                        : R.drawable.landatix_ic_state_error;
            }
            tipImage.setImageResource(iconRes);
        }
        showOnly(tipView);
    }

    private void showResult(boolean success, CharSequence title, CharSequence desc, CharSequence sureText, int iconRes) {
        if (resultView == null) {
            resultView = LayoutInflater.from(getContext()).inflate(R.layout.landatix_state_result, this, false);
            // Listeners are attached once and read clickBtnListener at click time, so a listener
            // set after the first show still receives clicks.
            resultView.findViewById(R.id.tv_state_result_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickBtnListener != null) {
                        clickBtnListener.onClickCancelButton(v);
                    }
                }
            });
            resultView.findViewById(R.id.tv_state_result_sure).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickBtnListener != null) {
                        clickBtnListener.onClickSureButton(v);
                    }
                }
            });
            addView(resultView);
        }
        // For example, showDataSucessView() passes 0 and gets the success icon, while a fail page
        // with 0 gets the fail icon.
        if (iconRes == 0) {
            iconRes = success ? R.drawable.landatix_ic_state_success : R.drawable.landatix_ic_state_fail;
        }
        ((ImageView) resultView.findViewById(R.id.iv_state_result)).setImageResource(iconRes);
        ((TextView) resultView.findViewById(R.id.tv_state_result_title)).setText(title);
        ((TextView) resultView.findViewById(R.id.tv_state_result_desc)).setText(desc);
        ((TextView) resultView.findViewById(R.id.tv_state_result_sure)).setText(sureText);
        showOnly(resultView);
    }

    private void showOnly(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Afterwards exactly one child is visible, or none if shown is not a child.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    /**
     * 出错/空数据/无网络页被点击时回调refreshClick; 本布局没有登录状态页, 不回调loginClick
     */
    public interface OnViewRefreshListener {
        void refreshClick(View view);

        void loginClick(View view);
    }

    /**
     * 提交结果页的两个按钮
     */
    public interface OnViewClickBtnListener {
        void onClickCancelButton(View view);

        void onClickSureButton(View view);
    }
}
