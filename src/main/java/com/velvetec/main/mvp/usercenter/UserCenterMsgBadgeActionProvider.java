/*
 * Supplies a toolbar action view, a square the height of the toolbar, that shows either an icon
 * with an unread badge or a text label. onCreateActionView() inflates the layout and caches its
 * three child views. setBadgeText and setTitleRes then switch the view to text mode, so they need
 * those views to exist first. A click on the view is forwarded to the registered listener together
 * with the stored badge id.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetec.main.R;

public class UserCenterMsgBadgeActionProvider extends ActionProvider {

    /**
     * Read only in onCreateActionView() to decide badge and icon visibility.
     */
    private int unreadCount = 0;
    /**
     * Returned unchanged to the listener on each click so it can tell which item was pressed.
     */
    private int badgeId;

    private ImageView iconView;
    private TextView badgeNum;
    private TextView menuText;

    private ClickListener listener;

    public UserCenterMsgBadgeActionProvider(Context context) {
        super(context);
    }

    public void setTitleRes(@StringRes int titleRes) {
        String title = getContext().getResources().getString(titleRes);
        setBadgeText(title);
    }

    public void setClickListener(int badgeId, ClickListener listener) {
        this.badgeId = badgeId;
        this.listener = listener;
    }

    /**
     * Switches to text mode, with the label visible and the icon and badge gone; menuText is null
     * until onCreateActionView() has run.
     */
    public void setBadgeText(CharSequence title) {
        menuText.setText(title);
        menuText.setVisibility(View.VISIBLE);

        iconView.setVisibility(View.GONE);
        badgeNum.setVisibility(View.GONE);
    }

    public void setTextColorRes(@ColorRes int colorRes) {

        // Guards against a call made before the view exists, in which case the colour is simply
        // not applied.
        if (menuText != null) {
            menuText.setTextColor(getContext().getResources().getColor(colorRes));
        }
    }

    public interface ClickListener {
        /**
         * @param view 当前点击控件
         * @param id   当前所点击控件描述id
         */
        void onItemClick(View view, int id);
    }

    @Override
    public View onCreateActionView() {

        // Both width and height use the toolbar height dimension, so the action view is square.
        int toolbarHeight =
                getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(toolbarHeight, toolbarHeight);

        View msgLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_usercenter_msg_badge, null, false);
        msgLayout.setLayoutParams(params);
        iconView = (ImageView) msgLayout.findViewById(R.id.iv_msg_icon);
        badgeNum = (TextView) msgLayout.findViewById(R.id.tv_badge_num);

        // Badge and icon are made visible only when unreadCount is above 0; otherwise the badge is
        // hidden and the icon keeps its inflated visibility.
        if (unreadCount > 0) {
            badgeNum.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        } else {
            badgeNum.setVisibility(View.GONE);
        }
        menuText = (TextView) msgLayout.findViewById(R.id.tv_msg_menu);

        msgLayout.setOnClickListener(clickHandler);

        return msgLayout;
    }

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener the click is ignored.
            if (listener != null) {
                listener.onItemClick(v, badgeId);
            }
        }
    };
}
