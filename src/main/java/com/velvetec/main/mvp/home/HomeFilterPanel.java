/*
 * Drives the drop-down filter bar of the home screen: an apartment list, a price range, a check-in
 * date and a style, orientation and floor popup, each opened from an arrow button below a shared
 * anchor view. setFilterData must supply the anchor and the server filter data first; the
 * apartment, price and style toggles return early without it. Each toggle rotates its button with
 * rotateHalfAnim, highlights its tab indicator and builds its popup or view on first use, reusing
 * it after; confirming or dismissing rotates the button back with rotateFullAnim and hides all
 * indicators. Confirmed choices go out through the four listener interfaces, while the panel keeps
 * the last apartment, price and dates so a reopened popup shows them; resetFilters and
 * onSearchTagSelected clear that kept state.
 */
package com.velvetec.main.mvp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.home.adapter.FilterApartAdapter;
import com.velvetec.main.mvp.home.bean.SearchTagModel;
import com.velvetec.main.mvp.home.widget.DropDownPopupWindow;
import com.velvetec.main.mvp.home.widget.FilterPopupWindow;
import com.velvetec.main.mvp.home.widget.RangeDayPickerPopup;
import com.velvetec.main.mvp.home.widget.RangeSeekBar;
import com.velvetec.main.mvp.home.widget.SingleDayPickerPopup;
import com.velvetec.main.mvp.hotel.bean.SearchFilterResponse;

import java.util.Date;
import java.util.List;

public class HomeFilterPanel {

    private Activity activity;
    /**
     * Working price bounds for the popup that is open now: reset to the server range at each
     * opening, moved by the seek bar and sent on confirm.
     */
    String minPrice = "";
    String maxPrice = "";

    private DropDownPopupWindow apartPopup;
    private View apartView;
    private DropDownPopupWindow pricePopup;
    private FilterPopupWindow filterPopup;
    private RangeDayPickerPopup dateRangePopup;
    private SingleDayPickerPopup singleDatePopup;

    private TextView priceText;
    private Button sureButton;
    private View priceView;
    private Animation rotateFullAnim, rotateHalfAnim;

    private View anchorView;
    /**
     * Last confirmed bounds, or those passed to setPriceRange; togglePriceFilter restores them
     * only when both are non-null, and both must parse as floats.
     */
    private String selectedMinPrice;
    private String selectedMaxPrice;
    /**
     * Kept dates put into the picker bundle; they reach a picker only when that picker is first
     * created.
     */
    private String startDate;
    private String endDate;
    private SearchFilterResponse.ApartBean selectedApart;
    private RangeSeekBar priceSeekBar;
    public SearchFilterResponse filterResponse;

    private FilterApartAdapter apartAdapter;
    /**
     * Indicators indexed by tab as described in highlightTab, so the order of this list decides
     * which indicator each index lights.
     */
    private List<ImageView> tabIndicators;

    public HomeFilterPanel(Activity activity, List<ImageView> tabIndicators) {
        this.activity = activity;
        this.tabIndicators = tabIndicators;

        // setFillAfter keeps each arrow at its final rotation after the animation ends, so the
        // button stays turned while a popup is open and turned back after it closes.
        rotateFullAnim = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_degree_360_anim);
        rotateFullAnim.setFillAfter(true);
        rotateHalfAnim = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_degree_180_anim);
        rotateHalfAnim.setFillAfter(true);
    }

    /**
     * Each part is reset only if its view or popup has already been built, and the kept apartment,
     * prices and dates are cleared inside those guards; values given through setSelectedApart,
     * setPriceRange or setDateRange before the first opening therefore survive a reset. No
     * listener is called.
     */
    public void resetFilters() {
        if (apartAdapter != null) {
            selectedApart = null;
            apartAdapter.clearSelection();
        }

        // The text shows the raw server strings, without the thousands formatting used when the
        // popup opens; both server prices must parse as floats or parseFloat throws.
        if (priceText != null && priceSeekBar != null && filterResponse != null) {
            this.selectedMinPrice = null;
            this.selectedMaxPrice = null;

            SearchFilterResponse.PriceDto priceDto = filterResponse.getPriceDto();
            priceText.setText(String.format(activity.getResources()
                            .getString(R.string.price_range),
                    String.valueOf(priceDto.getMinRentPrice()),
                    String.valueOf(priceDto.getMaxRentPrice())));
            priceSeekBar.setRules(Float.parseFloat(priceDto.getMinRentPrice()),
                    Float.parseFloat(priceDto.getMaxRentPrice()));
            priceSeekBar.setValue(Float.parseFloat(priceDto.getMinRentPrice()),
                    Float.parseFloat(priceDto.getMaxRentPrice()));
        }

        if (dateRangePopup != null) {
            this.startDate = null;
            this.endDate = null;
            dateRangePopup.clearSelection();
        }

        if (singleDatePopup != null) {
            singleDatePopup.clearSelection();
        }

        if (filterPopup != null) {
            filterPopup.clearSelections();
        }
    }


    /**
     * 高亮对应的筛选索引标签
     * <p>
     * 0 户型
     * 1 价格
     * 2 时间
     * 3 风格筛选按钮
     *
     * @param selectedIndex 要高亮的标签索引，-1 表示全部隐藏
     */
    public void highlightTab(int selectedIndex) {
        // Any index outside the list, such as -1, makes every indicator invisible.
        for (int i = 0; i < tabIndicators.size(); i++) {
            if (i == selectedIndex) {
                // 选中状态
                tabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                tabIndicators.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Must run before the apartment, price and style toggles, which do nothing while
     * filterResponse is null.
     */
    public void setFilterData(View anchorView, SearchFilterResponse filterResponse) {
        this.anchorView = anchorView;
        this.filterResponse = filterResponse;
    }

    public void toggleStyleFilter(ImageView filterBtn, StyleFilterListener listener) {
        if (filterResponse == null) return;

        // 风格筛选按钮
        filterBtn.startAnimation(rotateHalfAnim);
        highlightTab(3);

        // The popup and its confirm callback are built once, with the filterResponse present then,
        // so the listener and button of the first call are the ones used on every later confirm.
        if (filterPopup == null) {
            filterPopup = new FilterPopupWindow(activity, filterResponse,
                    new FilterPopupWindow.FilterConfirmListener() {
                        @Override
                        public void onConfirm
                                (List<SearchFilterResponse.SytleList> selectedStyleBean,
                                 List<SearchFilterResponse.Towards> selectedTowards,
                                 List<SearchFilterResponse.FloorBean> selectedFloorBean) {
                            listener.onStylesFiltered(selectedStyleBean,
                                    selectedTowards,
                                    selectedFloorBean);
                            filterPopup.dismiss();
                            filterBtn.startAnimation(rotateFullAnim);
                            highlightTab(-1);
                        }
                    });
        }

        filterPopup.toggleDropDown(anchorView);


        // Set again on each call, so a dismiss rotates back the button passed most recently.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterBtn.startAnimation(rotateFullAnim);
                highlightTab(-1);
            }
        });

    }

    public void toggleApartFilter(ImageView filterBtn, ApartSelectListener listener) {
        if (filterResponse == null) return;

        // 箭头旋转动画
        filterBtn.startAnimation(rotateHalfAnim);
        // 目前筛选条件(0 户型 | 1 价格 | 2 时间 | 3 风格（不计）)
        highlightTab(0);


        // The list layout, adapter and popup are built once and reused; only the data, selection
        // and click handler are refreshed at each opening.
        if (apartView == null) {
            apartView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_apart_list, null);
        }
        View view = apartView;

        ListView filterApartList = (ListView) view.findViewById(R.id.apart_list);

        if (apartAdapter == null) {
            apartAdapter = new FilterApartAdapter(activity);
        }

        // Restores the apartment kept through setSelectedApart; a click below marks the row in the
        // adapter but does not write selectedApart.
        if (selectedApart != null) {
            apartAdapter.setSelectedApart(selectedApart);
        }

        filterApartList.setAdapter(apartAdapter);

        final List<SearchFilterResponse.ApartBean> apartList = filterResponse.getApartList();

        // Refilled from the current filterResponse each time, so new data from setFilterData shows
        // at the next opening.
        apartAdapter.setApartments(apartList);

        filterApartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes apartList, the same list just given to the adapter, so the item
                // sent matches the row clicked.
                listener.onApartSelected(apartList.get(position));
                apartAdapter.setSelectedApart(apartList.get(position));
                apartPopup.dismiss();
                filterBtn.startAnimation(rotateFullAnim);
                highlightTab(-1);
            }
        });

        if (apartPopup == null) {
            apartPopup = new DropDownPopupWindow(activity, view);
        }
        apartPopup.toggleDropDown(anchorView);
        apartPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterBtn.startAnimation(rotateFullAnim);
                highlightTab(-1);
            }
        });
    }

    public void togglePriceFilter(ImageView filterBtn, PriceChangeListener listener) {
        if (filterResponse == null) return;
        // 箭头旋转动画
        filterBtn.startAnimation(rotateHalfAnim);
        // 目前筛选条件(0 户型 | 1 价格 | 2 时间 | 3 风格（不计）)
        highlightTab(1);

        // Views are found once and kept in fields, which also lets resetFilters and
        // onSearchTagSelected reach the seek bar and text later.
        if (priceView == null) {
            priceView = LayoutInflater.from(activity).inflate(R.layout.hotel_filter_price_layout, null);
            priceView.findViewById(R.id.half_transparent_mask).setVisibility(View.VISIBLE);
            sureButton = (Button) priceView.findViewById(R.id.sure_button);
            sureButton.setVisibility(View.VISIBLE);
            priceSeekBar = (RangeSeekBar) priceView.findViewById(R.id.range_seekbar);
            priceText = (TextView) priceView.findViewById(R.id.tv_price_range);
        }

        SearchFilterResponse.PriceDto priceDto = filterResponse.getPriceDto();

        // Start from the full server range on each opening; a restored range or the range
        // listener below may change them before they are sent.
        maxPrice = priceDto.getMaxRentPrice();
        minPrice = priceDto.getMinRentPrice();

        priceText.setText(String.format(activity.getResources()
                        .getString(R.string.price_range),
                FormatUtils.formatThousands(priceDto.getMinRentPrice()),
                FormatUtils.formatThousands(priceDto.getMaxRentPrice())));
        // Both server prices must parse as floats, or parseFloat throws before the popup opens.
        priceSeekBar.setRules(Float.parseFloat(priceDto.getMinRentPrice()),
                Float.parseFloat(priceDto.getMaxRentPrice()));

        // Restores the earlier choice, confirmed or passed in through setPriceRange; both bounds
        // must be set.
        if (selectedMinPrice != null && selectedMaxPrice != null) {
            // The restored text shows the kept strings as they are, without formatThousands.
            priceText.setText(String.format(activity.getResources()
                            .getString(R.string.price_range), selectedMinPrice,
                    selectedMaxPrice));
            priceSeekBar.setValue(Float.valueOf(selectedMinPrice), Float.valueOf(selectedMaxPrice));
            minPrice = selectedMinPrice;
            maxPrice = selectedMaxPrice;
        }

        // Replaced at each opening, so only the current opening writes minPrice and maxPrice.
        priceSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                // leftValue 左侧值 rightValue 右侧值

                // 左侧值取低一级
                int leftV = FormatUtils.floorToUnit((int) leftValue, "2");
                // 右侧取高一级
                int rightV = FormatUtils.ceilToUnit((int) rightValue, "2");

                // The (int) casts truncate first, so 1999.7 becomes 1999 before rounding; the
                // single-price text is chosen by comparing the raw float values, not the rounded
                // ones.
                if (leftValue == rightValue) {
                    String choiceStatement = String.format(activity
                                    .getResources().getString(R.string.price_range_single),
                            FormatUtils.formatThousands(String.valueOf(leftV)));
                    priceText.setText(choiceStatement);
                } else {
                    String choiceStatement = String.format(activity
                                    .getResources().getString(R.string.price_range),
                            FormatUtils.formatThousands(String.valueOf(leftV)),
                            FormatUtils.formatThousands(String.valueOf(rightV)));
                    priceText.setText(choiceStatement);
                }

                // Stored as plain digit strings rather than the formatted text, so they can be
                // sent and later parsed by Float.valueOf when restored.
                maxPrice = String.valueOf(rightV);
                minPrice = String.valueOf(leftV);
            }
        });

        if (pricePopup == null) {
            pricePopup = new DropDownPopupWindow(activity, priceView);
        }

        // Set at each opening so the current listener and button are used; values move into
        // selectedMinPrice and selectedMaxPrice only on confirm, so closing without confirming
        // drops the seek bar moves.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPriceSelected(minPrice, maxPrice);
                selectedMinPrice = minPrice;
                selectedMaxPrice = maxPrice;
                pricePopup.dismiss();
                filterBtn.startAnimation(rotateFullAnim);
                highlightTab(-1);
            }
        });

        pricePopup.toggleDropDown(anchorView);
        pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterBtn.startAnimation(rotateFullAnim);
                highlightTab(-1);
            }
        });

    }

    /**
     * Clears one kept filter when its search tag is removed, without calling any listener: 0
     * apartment, 1 price, 2 dates, and 3 to 5 one style, orientation or floor by tag id. A null
     * type throws in the string switch; other values do nothing.
     */
    public void onSearchTagSelected(SearchTagModel tag) {
        switch (tag.getType()) {
            case "0":
                this.selectedApart = null;
                if (apartAdapter != null) {
                    apartAdapter.clearSelection();
                }

                break;
            case "1":
                // Same price reset as in resetFilters, so the raw server strings are shown.
                if (priceText != null && priceSeekBar != null && filterResponse != null) {
                    this.selectedMinPrice = null;
                    this.selectedMaxPrice = null;

                    SearchFilterResponse.PriceDto priceDto = filterResponse.getPriceDto();
                    priceText.setText(String.format(activity.getResources()
                                    .getString(R.string.price_range),
                            String.valueOf(priceDto.getMinRentPrice()),
                            String.valueOf(priceDto.getMaxRentPrice())));

                    priceSeekBar.setRules(Float.parseFloat(priceDto.getMinRentPrice()),
                            Float.parseFloat(priceDto.getMaxRentPrice()));
                    priceSeekBar.setValue(Float.parseFloat(priceDto.getMinRentPrice()),
                            Float.parseFloat(priceDto.getMaxRentPrice()));
                }

                break;
            case "2":
                if (dateRangePopup != null) {
                    this.startDate = null;
                    this.endDate = null;
                    dateRangePopup.clearSelection();
                }

                if (singleDatePopup != null) {
                    singleDatePopup.clearSelection();
                }

                break;
            case "3":
                if (filterPopup != null) {
                    filterPopup.deselectStyle(tag.getId());
                }
                break;
            case "4":
                if (filterPopup != null) {
                    filterPopup.deselectToward(tag.getId());
                }

                break;
            case "5":
                if (filterPopup != null) {
                    filterPopup.deselectFloor(tag.getId());
                }

                break;
            default:
                break;
        }
    }

    public void setSelectedApart(SearchFilterResponse.ApartBean selectedApart) {
        this.selectedApart = selectedApart;
    }

    /**
     * flag "1" opens the single-day picker and any other value the range picker; a null flag
     * throws. Unlike the other toggles this runs without filterResponse, passing a bundle that is
     * then empty.
     */
    public void toggleDateFilter(String flag,
                                 final ImageView filterBtn,
                                 final DateChangeListener listener) {
        // 箭头旋转动画
        filterBtn.startAnimation(rotateHalfAnim);
        // 目前筛选条件(0 户型 | 1 价格 | 2 时间 | 3 风格（不计）)
        highlightTab(2);

        // The bundle is built on every call but read only when a picker is first created, so later
        // dates or filter data do not reach an existing picker.
        Bundle bundle = new Bundle();
        if (filterResponse != null) {
            bundle.putSerializable("extra_bundle_key_str_2", filterResponse.getNowDate());
            bundle.putSerializable("extra_bundle_key_str_3", filterResponse.getSignScope());

            // Kept dates are passed only as a pair; one alone is left out.
            if (endDate != null && startDate != null) {
                bundle.putSerializable("extra_bundle_key_str", startDate);
                bundle.putSerializable("extra_bundle_key_str_1", endDate);
            }
        }


        if (flag.equals("1")) {
            if (singleDatePopup == null) {
                singleDatePopup = new SingleDayPickerPopup(activity, bundle);
            }

            singleDatePopup.toggleDropDown(anchorView);
            singleDatePopup.setOnDateSelectedListener(new SingleDayPickerPopup.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date startDate) {
                    // A null date is ignored and the popup stays open; otherwise the end date sent
                    // is null for a single day.
                    if (startDate != null) {
                        listener.onDateSelected(DateUtils.formatDate(startDate), null);
                        filterBtn.startAnimation(rotateFullAnim);
                        highlightTab(-1);
                        singleDatePopup.dismiss();
                    }
                }
            });

            singleDatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    filterBtn.startAnimation(rotateFullAnim);
                    highlightTab(-1);
                }
            });
        } else {
            if (dateRangePopup == null) {
                dateRangePopup = new RangeDayPickerPopup(activity, bundle);

            }
            dateRangePopup.toggleDropDown(anchorView);
            dateRangePopup.setOnRangeSelectedListener(new RangeDayPickerPopup.OnRangeSelectedListener() {
                @Override
                public void onRangeSelected(Date startDate, Date endDate) {
                    // Both dates must be non-null before anything is sent or the popup closes.
                    if (startDate != null && endDate != null) {
                        listener.onDateSelected(DateUtils.formatDate(startDate),
                                DateUtils.formatDate(endDate));
                        filterBtn.startAnimation(rotateFullAnim);
                        highlightTab(-1);
                        dateRangePopup.dismiss();
                    }
                }
            });

            dateRangePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    filterBtn.startAnimation(rotateFullAnim);
                    highlightTab(-1);
                }
            });
        }
    }

    /**
     * Takes the maximum first and the minimum second, the reverse order of PriceChangeListener.
     */
    public void setPriceRange(String selectedMaxPrice, String selectedMinPrice) {
        this.selectedMaxPrice = selectedMaxPrice;
        this.selectedMinPrice = selectedMinPrice;
    }

    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public interface ApartSelectListener {
        void onApartSelected(SearchFilterResponse.ApartBean apartBean);
    }

    public interface PriceChangeListener {
        void onPriceSelected(String minPrice, String maxPrice);
    }

    /**
     * endDate is null when the single-day picker was used.
     */
    public interface DateChangeListener {
        void onDateSelected(String startDate, String endDate);
    }

    public interface StyleFilterListener {
        void onStylesFiltered(List<SearchFilterResponse.SytleList> selectedStyleBean,
                              List<SearchFilterResponse.Towards> selectedTowards,
                              List<SearchFilterResponse.FloorBean> selectedFloorBean);
    }
}
