/*
 * Shows a payment-details page whose content is one RentalPayDetailFragment placed in fl_container
 * under the tag content_fragment. initIntentData copies a nested bundle (key extra_bundle_key)
 * into fields, and initViews repacks those fields as the fragment's arguments, so it needs them
 * filled first. The visible title lives in a separate TextView that EventBus posts on tag
 * update_title can change, using an int resource id or a String. When the page is released, or
 * finished through its finish tag with code 0, it posts room_reserve_title on update_title.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.fragments.RentalPayDetailFragment;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RentalPayDetailActivity extends BaseActivity {
    Toolbar toolbar;
    TextView titleView;
    TrackBean trackBean;
    TrackBean.DataBean trackData;
    String extraString = "";

    BaseFragment contentFragment;

    ContractEntity contract;

    @Subscriber(tag = "event_bus_tag_finish_self_pay_detail")
    private void finishSelf(int requestCode) {
        // Only request code 0 closes the page; any other value posted on this tag is ignored.
        if (requestCode == 0) {
            EventBus.getDefault().post(Integer.valueOf(R.string.room_reserve_title), "update_title");
            finish();
        }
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
        // The track object is added only when present, while the contract below is stored even
        // when null, so its key always exists in the arguments.
        if (this.trackBean != null) {
            args.putSerializable("extra_serializable_bundle_key", this.trackBean);
        }
        args.putString("extra_bundle_key_str_3", this.extraString);
        args.putSerializable("extra_serializable_bundle_key_1", this.contract);
        // After recreation the fragment manager already holds the fragment under content_fragment,
        // so reusing it avoids adding a second copy; an added one is only shown again.
        this.contentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                "content_fragment");
        if (this.contentFragment == null) {
            this.contentFragment = RentalPayDetailFragment.newInstance(args);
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
        setTitle("");
        this.titleView = findView(R.id.tv_page_title);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.titleView.setText(R.string.payment_details);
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
    protected void releaseResources() {
        // Sends a string resource id to every update_title subscriber, such as
        // RoomReserveActivity.updateTitle(int), which then shows the room reserve title.
        EventBus.getDefault().post(Integer.valueOf(R.string.room_reserve_title), "update_title");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            // The string is read only when the track object key is present; without that key
            // extraString keeps its empty default even if extra_bundle_key_str_3 was sent.
            if (bundle.containsKey("extra_serializable_bundle_key")) {
                this.extraString = bundle.getString("extra_bundle_key_str_3", this.extraString);
            }
            if (bundle.containsKey("extra_serializable_bundle_key")) {
                this.trackBean = (TrackBean) bundle.getSerializable("extra_serializable_bundle_key");
                if (this.trackBean != null) {
                    this.trackData = this.trackBean.getData();
                }
            }
            if (bundle.containsKey("extra_serializable_bundle_key_1")) {
                this.contract = (ContractEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
            }
        }
    }

    /**
     * Takes int resource ids posted on update_title, while the String overload below takes text
     * posts on the same tag; an id of 0, or a post before initTitleBar sets titleView, is skipped.
     */
    @Subscriber(tag = "update_title")
    public void updateTitle(int title) {
        if (title != 0 && this.titleView != null) {
            this.titleView.setText(getResources().getString(title));
        }
    }

    /**
     * A web page's own title, posted by NotesInShowFragment when the page reports it.
     */
    @Subscriber(tag = "update_title")
    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title) && this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When FragmentUtil reports the press as handled, the page stays open and its title
        // returns to payment details; otherwise the page exits.
        if (!FragmentUtil.handleBackPressed(this)) {
            exitPage();
        } else {
            this.titleView.setText(getResources().getString(R.string.payment_details));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; only its first press (repeat count 0) goes to
        // onBackPressed and is consumed, while held-key repeats and other keys get default
        // handling.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }
}
