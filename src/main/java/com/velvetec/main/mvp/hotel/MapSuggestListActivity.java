/*
 * Lets the user search places in one city with the Baidu POI search library and returns the picked
 * place to the screen that opened it. The city comes from the intent bundle. Each non-empty change
 * to the search field starts a city search and records the keyword in a JSON history list kept in
 * ACache under "history_search_key", newest first. While the field is empty, up to five past
 * keywords are listed, and tapping one refills the field, which searches again through the text
 * watcher. Picking a result posts its PoiInfo on EventBus with tag "event_bus_refresh_address" and
 * closes the screen.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.mvp.excluservice.adapter.PoiSuggestAdapter;
import com.velvetec.main.widget.MeasureListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Implements the adapter's selection callback so rows in the search result list report the chosen
 * PoiInfo back to this activity.
 */
public class MapSuggestListActivity extends BaseActivity implements View.OnClickListener, PoiSuggestAdapter.OnPoiSelectedListener{
    /**
     * Created lazily in initSwipeBack; saveSearchHistory uses it without a null check, so it
     * relies on initSwipeBack having run before the first search.
     */
    private ACache prefHelper;
    /**
     * historyAdapter rows hold only keyword names, while searchAdapter rows hold full search
     * results; each adapter is created the first time it is needed.
     */
    private PoiSuggestAdapter historyAdapter, searchAdapter;
    private MeasureListView historyListView;
    private MeasureListView searchListView;
    /**
     * Holds at most five keywords, newest first, as loaded at start; searches made on this screen
     * do not update it.
     */
    private List<String> historyKeywords;
    private EditText searchKeyEdit;
    private ImageView clearImg;
    private TextView historyTxt;
    /*****百度地图搜索********/
    private String city;
    /**
     * Built in initIntentData and released in onDestroy; its results arrive asynchronously in
     * poiSearchListener.
     */
    private PoiSearch poiSearch;
    private StateLayout stateLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        historyListView = findView(R.id.history_list);
        historyTxt = findView(R.id.history_txt);
        searchListView = findView(R.id.search_list);
        searchKeyEdit = findView(R.id.et_search_key);
        clearImg = findView(R.id.clear_img);
        stateLayout = findView(R.id.statelayout);
        findView(R.id.back_btn).setOnClickListener(this);
        clearImg.setOnClickListener(this);
        initSwipeBack();
    }

    @Override
    public void onPoiSelected(PoiInfo info) {
        // Only receivers registered under this exact tag get the selected place.
        EventBus.getDefault().post(info, "event_bus_refresh_address");
        finish();
    }

    private void callPhone(String keyword) {
        // Called on every non-empty text change, so each keystroke issues a new search;
        // pageCapacity limits one result page to 20 places.
        poiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(keyword)
                .pageCapacity(20));
        saveSearchHistory(keyword);
    }

    /**
     * Reads the stored list, removes the first entry equal to key, then puts key at the front.
     * Example: ["a","b","c"] with key "b" becomes ["b","a","c"]. Because searches run per
     * keystroke, typing "ab" stores "a" and then "ab", giving ["ab","a",...]. The stored list has
     * no size limit; only the display is capped.
     */
    private void saveSearchHistory(String key){
        String data = prefHelper.getAsString("history_search_key");
        List<String> temp;
        if (TextUtils.isEmpty(data)) {
            temp = new ArrayList<>();
        } else {
            temp = JSON.parseObject(data, ArrayList.class);
        }
        for (String k : temp) {
            if (TextUtils.equals(k, key)) {
                temp.remove(k);
                // Leaving the loop right after the removal keeps the for-each iterator from
                // advancing over a modified list, which would throw.
                break;
            }
        }
        temp.add(0, key);
        String t = JSON.toJSONString(temp);
        prefHelper.put("history_search_key", t);
    }
    /**
     * Loads the saved keywords and shows them as the history list; nothing is shown when the
     * stored string is empty or the list is empty.
     */
    private void initSwipeBack(){
        if(prefHelper==null){
            prefHelper = ACache.getInstance(this);
        }
        String data = prefHelper.getAsString("history_search_key");
        if (!TextUtils.isEmpty(data)) {
            historyKeywords = JSON.parseObject(data, ArrayList.class);
            // Up to the five newest keywords are shown.
            if (historyKeywords.size() > 0) {
                historyListView.setVisibility(View.VISIBLE);
                historyTxt.setVisibility(View.VISIBLE);
                // subList takes a view of the first entries: eight stored keywords show five, and
                // three stored keywords show all three.
                historyKeywords = historyKeywords.subList(0, Math.min(5, historyKeywords.size()));
                // Each keyword is wrapped in a PoiInfo that has only its name set, so the same
                // adapter class can display history rows.
                List<PoiInfo> temp = new ArrayList<>();
                for (String s : historyKeywords) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.name = s;
                    temp.add(poiInfo);
                }
                if(historyAdapter==null){
                    historyAdapter = new PoiSuggestAdapter(this, new PoiSuggestAdapter.OnTextSelectedListener() {
                        @Override
                        public void onTextSelected(String text) {
                            // Setting the text fires the text watcher, which starts a search for
                            // that keyword.
                            searchKeyEdit.setText(text);
                        }
                    });
                    historyListView.setAdapter(historyAdapter);
                }
                historyAdapter.setPoiList(temp);
            }
        }
    }
    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_sugesstlist_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Relies on initData having already assigned searchKeyEdit and the other views.
        searchKeyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence searchKey, int i, int i1, int i2) {
                // With text present, the screen switches from history to results; with no text,
                // results are hidden and history returns only if any keywords were loaded.
                if (searchKey.length() > 0) {
                    callPhone(searchKey.toString());
                    historyListView.setVisibility(View.GONE);
                    historyTxt.setVisibility(View.GONE);
                    clearImg.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    if (historyKeywords != null && historyKeywords.size() > 0) {
                        historyListView.setVisibility(View.VISIBLE);
                        historyTxt.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearImg.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        // With no bundle, city stays null and searches are sent with a null city.
        Bundle bundle = this.getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null){
            city = bundle.getString("extra_bundle_key_str");
        }

        poiSearch = PoiSearch.newInstance();
        // The listener must be set here, before any search, or results would go unhandled.
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_img:
                stateLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                if (historyKeywords != null && historyKeywords.size() > 0) {
                    historyListView.setVisibility(View.VISIBLE);
                    historyTxt.setVisibility(View.VISIBLE);
                }
                // Clearing the text also runs the watcher's empty branch, which repeats the
                // visibility changes made above.
                searchKeyEdit.setText("");
                break;
        }
    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null result or null place list shows the empty view; otherwise the results replace
            // the current list.
            if (poiResult == null || poiResult.getAllPoi() == null){
                stateLayout.showEmptyView();
            }else{
                stateLayout.showContentView();
                stateLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.VISIBLE);
                if(searchAdapter==null){
                    searchAdapter = new PoiSuggestAdapter(MapSuggestListActivity.this, MapSuggestListActivity.this);
                    searchListView.setAdapter(searchAdapter);
                }
                searchAdapter.setPoiList(poiResult.getAllPoi());
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object created in initIntentData.
        poiSearch.destroy();
    }
}
