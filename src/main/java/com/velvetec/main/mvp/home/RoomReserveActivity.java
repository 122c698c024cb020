/*
 * Shows the room reservation page, whose content is one ReserveRoomFragment placed in fl_container
 * under the tag content_fragment. initIntentData copies the room, contract, check-in and check-out
 * times and three extra strings from the nested bundle extra_bundle_key into fields, and initViews
 * passes them on as fragment arguments, so it needs those fields filled first. The title in a
 * separate TextView follows int resource ids posted on update_title and resets on handled back
 * presses. On destroy it clears the room and room-style selections held by CitySelectionManager's
 * shared instance.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.ReserveRoomFragment;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;

import org.simple.eventbus.Subscriber;

/***
 * 预定房间页面
 */
public class RoomReserveActivity
        extends BaseActivity {
    Toolbar toolbar;
    TextView titleView;


    BaseFragment contentFragment;

    RoomEntity room;
    private ContractEntity contract;

    private String checkInTime;
    private String checkOutTime;

    private String extraStr = "";
    private String extraStr1 = "";
    private String extraStr2 = "";

    @Subscriber(tag = "event_bus_tag_finish_self_room_reserve")
    private void finishSelf(int requestCode) {
        // Closes the page for any request code, unlike the payment-details page, which requires 0.
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_reserve;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle args = new Bundle();
        // Every key is written even when its value is null; checkInTime and checkOutTime are null
        // if no bundle came with the intent but empty strings if the bundle lacked those keys, so
        // the fragment may see either.
        args.putSerializable("extra_serializable_bundle_key", this.room);
        args.putSerializable("extra_serializable_bundle_key_1", this.contract);
        args.putString("check_in_time", this.checkInTime);
        args.putString("check_out_time", this.checkOutTime);
        args.putString("extra_bundle_key_str", this.extraStr);
        args.putString("extra_bundle_key_str_1", this.extraStr1);
        args.putString("extra_bundle_key_str_2", this.extraStr2);
        // Reuses the fragment the manager restored after recreation instead of adding a duplicate;
        // a new one with these arguments is built only when the tag lookup finds nothing.
        this.contentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("content_fragment");
        if (this.contentFragment == null) {
            this.contentFragment = ReserveRoomFragment.newInstance(args);
        }
        if (this.contentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(this.contentFragment).commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container, this.contentFragment, "content_fragment")
                    .commit();
        }
    }

    @Override
    protected void initTitleBar() {
        this.toolbar = findView(R.id.toolbar);
        this.titleView = findView(R.id.tv_page_title);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        this.titleView.setText(getResources().getString(R.string.room_reserve_title));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            // Missing string keys fall back to empty strings, while missing serializable values
            // become null.
            this.extraStr = bundle.getString("extra_bundle_key_str", "");
            this.extraStr1 = bundle.getString("extra_bundle_key_str_1", "");
            this.extraStr2 = bundle.getString("extra_bundle_key_str_2", "");
            this.room = (RoomEntity) bundle.getSerializable("extra_serializable_bundle_key");
            this.contract = (ContractEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
            this.checkInTime = bundle.getString("check_in_time", "");
            this.checkOutTime = bundle.getString("check_out_time", "");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Subscriber(tag = "update_title")
    public void updateTitle(int title) {
        // An id of 0 is skipped, as is any post received before initTitleBar sets titleView.
        if (title != 0 && this.titleView != null) {
            this.titleView.setText(getResources().getString(title));
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // If FragmentUtil reports the press as handled, the page stays and its title returns to
        // the reserve title, replacing whatever an inner screen posted; otherwise the page exits.
        if (!FragmentUtil.handleBackPressed(this)) {
            exitPage();
        } else {
            this.titleView.setText(getResources().getString(R.string.room_reserve_title));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets both the first and second room and room-style selections to null.
        CitySelectionManager.getInstance().setRoomStyle((RoomStyleEntity) null);
        CitySelectionManager.getInstance().setRoom((RoomEntity) null);
        CitySelectionManager.getInstance().setSecondRoomStyle((RoomStyleEntity) null);
        CitySelectionManager.getInstance().setSecondRoom((RoomEntity) null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here and consumed; held-key repeats and other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
