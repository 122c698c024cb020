/*
 * Runs a three-level province, city and county picker. One list view swaps between three adapters,
 * while a tab row and a sliding indicator show which level is in view. Each level is fetched with
 * the same location-list request. The reply arrives in onSuccess and is routed by currentLevel,
 * which stores the list, switches the adapter and tab, and then refreshes tab visibility, the
 * progress bar and the indicator. A row click in onItemClick records the pick, clears the deeper
 * levels and requests the next one, while a tab click only switches to a list already held. An
 * optional initial selection is followed level by level as replies arrive, and confirm passes all
 * three picks to the listener.
 */
package com.velvetec.main.mvp.hotel.widget.addressselector.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.hotel.api.AddressApi;
import com.velvetec.main.mvp.hotel.bean.AreaListBean;
import com.velvetec.main.mvp.hotel.entity.AreaEntity;
import com.velvetec.main.mvp.hotel.widget.addressselector.util.ListUtils;

import java.util.List;
import java.util.Map;

public class AddressSelectorView implements AdapterView.OnItemClickListener, HttpCallback {

    private AddressSelectedListener selectionListener;

    private View rootView;

    private ProgressBar progressBar;

    private ListView listView;

    private View indicator;

    private LinearLayout tabLayout;

    private TextView provinceTab;

    private TextView cityTab;

    private TextView countyTab;

    private TextView confirmButton;

    private TextView cancelButton;

    /**
     * Lists from the latest replies. Each is null until its level loads, and cities and counties
     * are set back to null when a higher level is picked.
     */
    private List<AreaEntity> provinces;

    private List<AreaEntity> cities;

    private List<AreaEntity> counties;

    /**
     * Initial selection to restore. Each entry is matched by code when its level's list arrives
     * and is then set to null, so it applies only once.
     */
    private AreaEntity initialProvince;

    private AreaEntity initialCity;

    private AreaEntity initialCounty;

    /**
     * Positions in the matching list, where -1 means nothing is picked; deeper indices go back to
     * -1 whenever a higher level changes.
     */
    private int selectedProvinceIndex = -1;

    private int selectedCityIndex = -1;

    private int selectedCountyIndex = -1;
    private CountyAdapter countyAdapter;
    private CityAdapter cityAdapter;
    private ProvinceAdapter provinceAdapter;
    /**
     * Tab in view: 0 is province, 1 is city, 2 is county. It decides which adapter onItemClick
     * reads from and which tab is disabled and highlighted.
     */
    private int currentTab = 0;

    private Context context;

    private final LayoutInflater inflater;

    /**
     * Level of the request in flight, set before each request is sent; onSuccess routes the reply
     * by this value rather than by its what argument.
     */
    private int currentLevel;
    /**
     * Color resource ids; tab colors are applied only when both are non-zero.
     */
    private int inactiveTextColor;
    private int activeTextColor;
    /**
     * Hosting dialog, dismissed after a confirmed pick or on cancel.
     */
    private DialogFragment fragment;
    /**
     * Views and adapters must exist before loadProvinces runs, because it shows the progress bar
     * and sends the first request.
     */
    public AddressSelectorView(Context context, DialogFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);

        initViews();
        initAdapters();

        loadProvinces();

        // Initial values
        if (initialProvince != null && initialCity != null && initialCounty != null) {
            provinceTab.setText(initialProvince.getName());
            cityTab.setText(initialCity.getName());
            countyTab.setText(initialCounty.getName());
        }
    }

    /**
     * Builds, without starting, an animation that slides the indicator from its current X to the
     * tab's X while stretching its width to the tab's measured width. For example, an indicator at
     * x 0 and 120 wide, moving to a tab at x 200 that is 90 wide, animates both values together
     * under one interpolator. Tab positions depend on layout, so callers go through
     * scheduleIndicatorAnimation.
     */
    private AnimatorSet animateIndicator(final TextView tab) {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), tab.getX());

        final ViewGroup.LayoutParams params = indicator.getLayoutParams();

        ValueAnimator va = ValueAnimator.ofInt(params.width, tab.getMeasuredWidth());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update width
                int value = (Integer) animation.getAnimatedValue();
                // The new width takes effect only when the changed params are passed back through
                // setLayoutParams on each frame.
                params.width = value;
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(oa1, va);
        return set;
    }

    /**
     * Requests the cities of one province: the base parameters plus provinceId, with currentLevel
     * set to 1 so the reply fills the city list.
     */
    private void loadCities(String provinceCode) {
        // Show indeterminate progress
        progressBar.setVisibility(View.VISIBLE);

        currentLevel = 1;
        Map<String, String> params = ApiConstants.buildBaseHeaders(context);
        params.put("provinceId", provinceCode);
        AddressApi.getInstance(context).loadLocationList(this, params);

    }

    /**
     * Initializes the views
     */
    private void initViews() {
        // Inflated without a parent; the dialog attaches it when onCreateView returns it.
        rootView = inflater.inflate(R.layout.address_selector, null);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        listView = (ListView) rootView.findViewById(R.id.listView);

        indicator = rootView.findViewById(R.id.indicator);

        tabLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab);
        provinceTab = (TextView) rootView.findViewById(R.id.textViewProvince);
        cityTab = (TextView) rootView.findViewById(R.id.textViewCity);
        countyTab = (TextView) rootView.findViewById(R.id.textViewCounty);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        // Tab bar click listeners
        provinceTab.setOnClickListener(new ProvinceClickListener());
        cityTab.setOnClickListener(new CityClickListener());
        countyTab.setOnClickListener(new CountyClickListener());

        // ListView
        listView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(new ConfirmClickListener());
        cancelButton.setOnClickListener(new ClearClickListener());

        // Posted so it runs after layout, when tab positions and widths are known.
        scheduleIndicatorAnimation();
    }

    /**
     * Requests the counties of a city. The province code comes from the province currently picked,
     * so a province index must already be set. The parameters carry both provinceId and cityId,
     * with currentLevel set to 2.
     */
    private void loadCounties(String cityCode) {
        // Show indeterminate progress
        progressBar.setVisibility(View.VISIBLE);

        currentLevel = 2;
        Map<String, String> params = ApiConstants.buildBaseHeaders(context);
        AreaEntity province = null;
        if (provinces != null && selectedProvinceIndex != -1) {
            province = provinces.get(selectedProvinceIndex);
        }
        params.put("provinceId", province.getCode());
        params.put("cityId", cityCode);
        AddressApi.getInstance(context).loadLocationList(this, params);
    }

    private void initAdapters() {
        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();
        countyAdapter = new CountyAdapter();
    }

    /**
     * Defers moving the indicator to the tab in currentTab until after the next layout pass, and
     * skips the move while initialProvince is still non-null.
     */
    private void scheduleIndicatorAnimation() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Indicator animation
                if (initialProvince == null) {
                    switch (currentTab) {
                        case 0:
                            animateIndicator(provinceTab).start();
                            break;
                        case 1:
                            animateIndicator(cityTab).start();
                            break;
                        case 2:
                            animateIndicator(countyTab).start();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Updates which tabs are visible/invisible depending on the data
     */
    private void updateTabVisibility() {
        // A tab is shown only when its list holds items, so the city and county tabs stay hidden
        // until their level has loaded.
        provinceTab.setVisibility(ListUtils.isNotEmpty(provinces) ? View.VISIBLE : View.GONE);
        cityTab.setVisibility(ListUtils.isNotEmpty(cities) ? View.VISIBLE : View.GONE);
        countyTab.setVisibility(ListUtils.isNotEmpty(counties) ? View.VISIBLE : View.GONE);
        // The tab in view is disabled, so tapping it again does nothing, while the other two stay
        // clickable.
        provinceTab.setEnabled(currentTab != 0);
        cityTab.setEnabled(currentTab != 1);
        countyTab.setEnabled(currentTab != 2);
        if (inactiveTextColor != 0 && activeTextColor != 0) {
            updateTabColors();
        }
    }

    /**
     * Gives the tab in view the active color and the other two the inactive color, resolving the
     * stored resource ids on each call.
     */
    private void updateTabColors() {
        if (currentTab != 0) {
            provinceTab.setTextColor(context.getResources().getColor(inactiveTextColor));
        } else {
            provinceTab.setTextColor(context.getResources().getColor(activeTextColor));
        }

        if (currentTab != 1) {
            cityTab.setTextColor(context.getResources().getColor(inactiveTextColor));
        } else {
            cityTab.setTextColor(context.getResources().getColor(activeTextColor));
        }

        if (currentTab != 2) {
            countyTab.setTextColor(context.getResources().getColor(inactiveTextColor));
        } else {
            countyTab.setTextColor(context.getResources().getColor(activeTextColor));
        }
    }

    /**
     * Loads the provinces
     */

    private void loadProvinces() {
        // Show indeterminate progress
        progressBar.setVisibility(View.VISIBLE);

        // The level 0 request carries only the base parameters, with no provinceId or cityId.
        currentLevel = 0;
        Map<String, String> params = ApiConstants.buildBaseHeaders(context);
        AddressApi.getInstance(context).loadLocationList(this, params);
    }

    /**
     * Confirms the current selection
     */
    private void confirmSelection() {
        // Without a listener the confirm click does nothing and the dialog stays open.
        if (selectionListener == null) {
            return;
        }

        AreaEntity selectedProvince = null;
        if (provinces != null && selectedProvinceIndex != -1) {
            selectedProvince = provinces.get(selectedProvinceIndex);
        }

        AreaEntity selectedCity = null;
        if (cities != null && selectedCityIndex != -1) {
            selectedCity = cities.get(selectedCityIndex);
        }

        AreaEntity selectedCounty = null;
        if (counties != null && selectedCountyIndex != -1) {
            selectedCounty = counties.get(selectedCountyIndex);
        }

        // All three levels are required; a partial pick shows a toast and leaves the dialog open.
        if (selectedProvince == null || selectedCity == null || selectedCounty == null) {
            ToastUtil.showSafe(context, "请选择所在省市区");
            return;
        }

        selectionListener.onAreaSelected(selectedProvince, selectedCity, selectedCounty);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    /**
     * Keeps the progress bar visible while the attached adapter has no rows and hides it once rows
     * exist; if no adapter is attached yet, the bar is left as it is. onItemClick ignores clicks
     * while the bar is visible.
     */
    private void updateEmptyState() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // The reply data is written to JSON and parsed back, which turns whatever object the
        // callback delivers into the area list bean.
        AreaListBean.DataBean areaListBean = JSON.parseObject(JSONObject.toJSONString(data),
                AreaListBean.DataBean.class);
        // Province, city and county replies share this one callback, so currentLevel, set when the
        // request was sent, decides which list is filled.
        switch (currentLevel) {
            case 0:

                provinces = areaListBean.getList();
                if (provinces != null) {
                    // Looks up the initial province by code; if several rows match, the last match
                    // wins.
                    for (int i = 0; i < provinces.size(); i++) {
                        if (initialProvince != null && initialProvince.getCode().equals(provinces.get(i).getCode())) {
                            selectedProvinceIndex = i;
                        }
                    }
                    // If initial provinces specified, load cities for this province and do not show list
                    if (initialProvince != null && selectedProvinceIndex != -1) {
                        provinceTab.setText(initialProvince.getName());
                        loadCities(initialProvince.getCode());
                        listView.setVisibility(View.INVISIBLE);
                        initialProvince = null;
                    } else {
                        initialProvince = null;
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                // The province list is refreshed and attached, and currentTab is left unchanged.
                provinceAdapter.notifyDataSetChanged();
                listView.setAdapter(provinceAdapter);

                break;
            case 1:
                cities = areaListBean.getList();
                // An empty or missing city list leaves the current adapter and tab as they were.
                if(ListUtils.isNotEmpty(cities)){
                    // Update list
                    cityAdapter.notifyDataSetChanged();
                    listView.setAdapter(cityAdapter);

                    // Update tab
                    currentTab = 1;

                    for(int i = 0; i < cities.size(); i++){
                        if(initialCity != null && initialCity.getCode().equals(cities.get(i).getCode())){
                            selectedCityIndex = i;
                        }
                    }

                    // This chains on initialCity whether or not a row matched, so counties are
                    // requested with that city's code either way.
                    if(initialCity != null){
                        cityTab.setText(initialCity.getName());
                        loadCounties(initialCity.getCode());
                        listView.setVisibility(View.INVISIBLE);
                        initialCity = null;
                    }else {
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                // The county reply always shows the list again, which ends any chained load, even
                // when the county list comes back empty.
                listView.setVisibility(View.VISIBLE);
                counties = areaListBean.getList();
                if(ListUtils.isNotEmpty(counties)){
                    // Update list
                    countyAdapter.notifyDataSetChanged();
                    listView.setAdapter(countyAdapter);

                    // Update tab
                    currentTab = 2;

                    for(int i = 0; i < counties.size(); i++){
                        if(initialCounty != null && initialCounty.getCode().equals(counties.get(i).getCode())){
                            selectedCountyIndex = i;
                        }
                    }

                    // The last chained step only labels the tab; no further request follows.
                    if(initialCounty != null){
                        countyTab.setText(initialCounty.getName());
                        initialCounty = null;
                    }
                }
                break;
        }
        // Runs after every reply, whichever level it filled.
        updateTabVisibility();
        updateEmptyState();

        // Indicator animation
        scheduleIndicatorAnimation();
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // A failed request hides the progress bar and shows the list again, so picks can be made;
        // lists already loaded are kept.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // HttpCallback passes the result code second and the message third.
        ToastUtil.showSafe(context, msg);
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Takes effect as replies arrive: the province is matched when onSuccess handles a level 0
     * reply, then the city and county follow in the replies after it. It must therefore be set
     * before the province reply is handled.
     */
    public void setInitialSelection(AreaEntity selectedProvince, AreaEntity selectedCity, AreaEntity selectedCounty) {
        this.initialProvince = selectedProvince;
        this.initialCity = selectedCity;
        this.initialCounty = selectedCounty;
    }

    public void setSelectionListener(AddressSelectedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking at one level resets every deeper level (its list, index and tab text) and
        // requests the next level.
        // While a request is loading, its reply is routed by currentLevel, so picks wait for it.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // currentTab, not the clicked view, decides which list the position refers to.
        switch (currentTab) {
            case 0:
                AreaEntity province = provinceAdapter.getProvinceItem(position);
                provinceTab.setText(province.getName());
                cityTab.setText("请选择");
                countyTab.setText("请选择");
                loadCities(province.getCode());
                cities = null;
                counties = null;
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
                // For example, picking the fourth province sets this index to 3 and both deeper
                // indices to -1, so confirm fails until a city and a county are picked again.
                selectedProvinceIndex = position;
                selectedCityIndex = -1;
                selectedCountyIndex = -1;
                provinceAdapter.notifyDataSetChanged();
                break;
            case 1:
                AreaEntity city = cityAdapter.getCityItem(position);
                cityTab.setText(city.getName());
                countyTab.setText("请选择");
                loadCounties(city.getCode());
                counties = null;
                countyAdapter.notifyDataSetChanged();
                selectedCityIndex = position;
                selectedCountyIndex = -1;
                cityAdapter.notifyDataSetChanged();
                break;
            case 2:
                // The last level only records the pick and sends no request; confirm reports it.
                AreaEntity county = countyAdapter.getCountyItem(position);
                countyTab.setText(county.getName());
                selectedCountyIndex = position;
                // Redraws the rows so the picked county's row turns disabled.
                countyAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Adapter for the listview
     */
    class ProvinceAdapter extends BaseAdapter {

        public AreaEntity getProvinceItem(int location) {
            return provinces.get(location);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Reports no rows while provinces is null, which is the case before the first reply.
            return provinces == null ? 0 : provinces.size();
        }

        @Override
        public Object getItem(int location) {
            return getProvinceItem(location);
        }

        @Override
        public long getItemId(int id) {
            // The row id is just the position.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused with their holder, so every call must reset
            // both the text and the enabled state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area,
                        parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaEntity area = getProvinceItem(position);
            holder.nameView.setText(area.getName());

            boolean enabled = true;
            // The row whose code equals the picked province's code is disabled, which marks the
            // current pick in the list.
            if (selectedProvinceIndex != -1) {
                AreaEntity selectedProvince = provinces.get(selectedProvinceIndex);
                if (selectedProvince.getCode().equals(area.getCode())) {
                    enabled = false;
                }
            }
            holder.nameView.setEnabled(enabled);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;

        }
    }

    /**
     * Adapter for the listview
     */
    class CityAdapter extends BaseAdapter {

        public AreaEntity getCityItem(int location) {
            return cities.get(location);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Reports no rows while cities is null, which is the case before a city reply or after
            // a new province pick.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int location) {
            return getCityItem(location);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area,
                        parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaEntity area = getCityItem(position);
            holder.nameView.setText(area.getName());

            boolean enabled = true;
            // Marks the picked city by disabling the row whose code matches it, the same way as
            // the province list.
            if (selectedCityIndex != -1) {
                AreaEntity selectedCity = cities.get(selectedCityIndex);
                if (selectedCity.getCode().equals(area.getCode())) {
                    enabled = false;
                }
            }
            holder.nameView.setEnabled(enabled);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }

    /**
     * Adapter for the county list
     */
    class CountyAdapter extends BaseAdapter {

        public AreaEntity getCountyItem(int location) {
            return counties.get(location);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Reports no rows while counties is null, which is the case before a county reply or
            // after a new province or city pick.
            return counties == null ? 0 : counties.size();
        }

        @Override
        public Object getItem(int location) {
            return getCountyItem(location);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area,
                        parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaEntity area = getCountyItem(position);
            holder.nameView.setText(area.getName());

            boolean enabled = true;
            if (selectedCountyIndex != -1) {
                // Marks the picked county by disabling the row whose code matches it.
                AreaEntity selectedCounty = counties.get(selectedCountyIndex);
                if (selectedCounty.getCode().equals(area.getCode())) {
                    enabled = false;
                }
            }
            holder.nameView.setEnabled(enabled);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }

    /**
     * Click handler for the province tab
     */
    class ProvinceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches back to the province list without sending a request; the previous pick
            // stays marked.
            currentTab = 0;
            // Update list
            listView.setAdapter(provinceAdapter);
            if (selectedProvinceIndex != -1) {
                // Scrolls so the picked province is in view.
                listView.setSelection(selectedProvinceIndex);
            }
            // Update tab
            updateTabVisibility();
            scheduleIndicatorAnimation();
        }
    }

    /**
     * Click handler for the city tab
     */
    class CityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches to the city list already held, without sending a request.
            currentTab = 1;
            // Update list
            listView.setAdapter(cityAdapter);
            if (selectedCityIndex != -1) {
                listView.setSelection(selectedCityIndex);
            }
            // Update tab
            updateTabVisibility();

            scheduleIndicatorAnimation();
        }
    }

    /**
     * Click handler for the county tab
     */
    class CountyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches to the county list already held, without sending a request.
            currentTab = 2;
            // Update list
            listView.setAdapter(countyAdapter);
            if (selectedCountyIndex != -1) {
                listView.setSelection(selectedCountyIndex);
            }
            updateTabVisibility();

            scheduleIndicatorAnimation();
        }
    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            confirmSelection();
        }
    }

    private class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel drops all three indices and closes the dialog without calling the listener.
            selectedProvinceIndex = -1;
            selectedCityIndex = -1;
            selectedCountyIndex = -1;

            if (fragment != null) {
                fragment.dismiss();
            }
        }
    }
}
