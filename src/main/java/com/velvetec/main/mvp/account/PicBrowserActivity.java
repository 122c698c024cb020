/*
 * Shows a swipeable pager of pictures whose URLs arrive in the launching intent, and lets the user
 * delete the picture on screen. initIntentData fills picUrlMap (key to URL) and picUrls (that
 * map's values, in order via FormatUtils). initData builds the pager and a text "delete" view,
 * initViews attaches the adapter and click handler to them, and onPrepareOptionsMenu places that
 * view in the toolbar. A click sends a removal request for the current picture; the success
 * callback broadcasts the key, drops the URL from picUrls, refreshes the pager and leaves once
 * nothing is left.
 */
package com.velvetec.main.mvp.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.extobj.SerializableMap;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.identity.AuthRequestManager;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 图片查看页面
 */
public class PicBrowserActivity extends BaseActivity implements HttpCallback {

    /**
     * Read only once in initTitleBar; a missing bundle string leaves null here, which the
     * concatenation there shows as "null".
     */
    private String pageTitle = "";
    Toolbar toolbar;
    TextView titleView;
    ViewPager viewPager;

    private List<String> picUrls;
    /**
     * Index of the page last reported by onPageSelected; starts at 0 to match the pager's first
     * page and tells the delete click which picture to remove.
     */
    private volatile int currentIndex = 0;
    /**
     * Key of the picture whose removal was last requested, set in deletePicture and read in
     * onSuccess; -1 means no request was sent yet.
     */
    private volatile int currentPicKey = -1;


    /**
     * Removing a picture takes its URL out of picUrls only, so this map keeps every key it arrived
     * with.
     */
    private Map<Integer, String> picUrlMap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_browser;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initViews attaches the click handler to this view and the adapter to viewPager, so
        // initData must run before it.
        menuView = getLayoutInflater().inflate(R.layout.toolbar_right_menu_textview, null);
        TextView menuTitle = (TextView) menuView.findViewById(R.id.tv_menu_title);
        menuTitle.setText(R.string.delete);

        viewPager = findView(R.id.pager);

        // Converts 15 dp to pixels for the gap between pages; at density 2.0 the gap is 30 px.
        int pagerMarginPx = (int) (getResources().getDisplayMetrics().density * 15);
        viewPager.setPageMargin(pagerMarginPx);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager.setAdapter(pagerAdapter);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePicture(currentIndex);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        toolbar = ((Toolbar) findView(R.id.toolbar));
        titleView = ((TextView) findView(R.id.tv_page_title));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Clears the built-in action bar title so only the custom title TextView shows text.
        setTitle("");
        titleView.setText("" + pageTitle);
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
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            pageTitle = bundle.getString("extra_bundle_key_str");//图片标题
            SerializableMap seralizableMap = (SerializableMap) bundle.getSerializable("extra_serializable_bundle_key");
            if (seralizableMap != null) {
                picUrlMap = seralizableMap.getMap();
                picUrls = FormatUtils.getValueList(picUrlMap);
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // Only responses with what equal to 708 are handled; other codes leave the pager
            // unchanged.
            case 708:
                ToastUtil.showSafe(this, msg);
                if (currentPicKey != -1) {
                    // Posts the removed key under this tag so subscribers elsewhere can update
                    // their own image lists.
                    EventBus.getDefault().post(currentPicKey, "update_img_tag");
                    if (pagerAdapter != null) {

                        // Only the list entry holding the URL of the deleted key is removed.
                        // picUrlMap keeps the key.
                        picUrls.remove(picUrlMap.get(currentPicKey));
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page,
                        // so the removed picture disappears and later pictures shift down one
                        // place.
                        pagerAdapter.notifyDataSetChanged();

                        // When the last picture has been removed the browser has nothing to show,
                        // so it closes.
                        if (pagerAdapter.getCount() <= 0) {
                            //一个也没有了，返回
                            exitPage();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        ToastUtil.showSafe(this, msg);
    }

    View menuView;//删除按钮

    private void deletePicture(int index) {
        // Only sends a request when both the list and the map hold entries and an index is set.
        if (index != -1 && picUrls != null && picUrls.size() != 0 && picUrlMap != null && picUrlMap.size() != 0) {
            // Finds the map key by looking up the URL shown at this index, since the pager only
            // knows list positions.
            currentPicKey = FormatUtils.findKeyByValue(picUrlMap, picUrls.get(index));
            Map map = ApiConstants.buildBaseHeaders(this);
            // The request body is the shared base headers plus the URL looked up again from the
            // key.
            map.put("picUrl", picUrlMap.get(currentPicKey));
            AuthRequestManager.getInstance(this).removeAuthImage(this, map);
        }
    }

    /**
     * 图片适配器
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Page count follows picUrls, so removing a URL there shrinks the pager after the next
            // notify.
            return picUrls == null ? 0 : picUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (picUrls != null && picUrls.size() != 0) {
                String url = picUrls.get(position);

                // Each page is a new zoomable PhotoView, enabled for gestures and fitted to the
                // screen.
                PhotoView imageView = new PhotoView(PicBrowserActivity.this);
                imageView.enable();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Glide loads the URL asynchronously and keeps both source and resized images in
                // its disk cache.
                Glide.with(PicBrowserActivity.this)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .into(imageView);

                // The view is added to the container and returned as its own key, which
                // isViewFromObject relies on.
                container.addView(imageView);

                return imageView;
            }

            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the view objects themselves, so identity comparison matches a
            // page to its view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the pager discard and recreate all pages on each
            // data change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 泵入界面菜单项目
        getMenuInflater().inflate(R.menu.home_fragment_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Hides the search item and turns the qrcode item into the delete text view, so the
        // toolbar shows only the delete action.
        MenuItem menuItem = menu.findItem(R.id.menu_main_search);
        menuItem.setVisible(false);
        MenuItem menuItem1 = menu.findItem(R.id.menu_main_qrcode);
        menuItem1.setVisible(true);
        menuItem1.setActionView(menuView);
        return super.onPrepareOptionsMenu(menu);
    }
}
