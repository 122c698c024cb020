/*
 * Loads industry directions and certificate cards for a ContractOtherInfoView and keeps successful
 * responses in ACache for reuse. loadIndustryDirections reads the cached JSON first. It goes to
 * the network only when the cache is empty or the cached JSON does not parse to a 0000 result.
 * loadCardList goes straight to the network. Both requests share one OnResponseListener, which
 * tells them apart by the what value, parses the body with fastjson, writes usable bodies to the
 * cache and calls the matching view methods. The listener also handles request 702 and posts code
 * 10003 to the event bus under login_session_invalid. release cancels pending requests and drops
 * the requester and view.
 */
package com.velvetec.main.common.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.R;
import com.velvetec.main.bean.CertCardInfo;
import com.velvetec.main.bean.IndustryDirection;
import com.velvetec.main.bean.RealNameAuthInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.UserDataApi;
import com.velvetec.main.common.api.impl.UserDataApiImpl;
import com.velvetec.main.common.view.ContractOtherInfoView;
import com.velvetec.main.common.presenter.UserPresenter;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class CommonPresenter implements UserPresenter {
    private Context context;
    private ContractOtherInfoView view;
    private UserDataApi requester;
    /**
     * The same ACache instance is read in loadIndustryDirections and written in the callback, so
     * what one request stores is what a later load finds.
     */
    private ACache prefs;

    public CommonPresenter(Context context, ContractOtherInfoView view) {
        this.context = context;
        this.view = view;
        this.prefs = ACache.getInstance(context);
        this.requester = new UserDataApiImpl(context);
    }

    // 701: 行业方向, 702: 实名认证信息, 706: 证件列表
    private OnResponseListener<String> callback = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // result starts empty, and each case fills it from the body only when the status is
            // 200.
            String result = "";
            int respCode = response.getHeaders().getResponseCode();
            // For any status other than 200, each case just breaks, so onSucceed makes no view
            // call.
            switch (what) {
                case 701: {
                    if (respCode == 200) {
                        result = response.get();
                        LogUtils.debug("MvpCommonPresenterImpl REQUESTQUEUE_WHAT_LOADINDUSTRYDIRECTION onSucceed result = " + result);
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onIndustryDirectionFailed();
                            }
                            return;
                        }
                        IndustryDirection ids = JSON.parseObject(result, IndustryDirection.class);
                        if (ids == null) {
                            if (view != null) {
                                view.onIndustryDirectionFailed();
                            }
                            return;
                        }
                        // Only a 0000 body is cached. The key comes from the same string resource
                        // that loadIndustryDirections reads, so a later load never picks up a
                        // stored error response.
                        if (TextUtils.equals("0000", ids.getResultCode())) {
                            String key = context.getResources().getString(R.string.pre_industrydirections_key);
                            // 缓存三天
                            prefs.put(key, result, 259200);

                            if (view != null) {
                                view.onIndustryDirectionLoaded(ids);
                            }
                        } else {
                            if (view != null) {
                                view.onIndustryDirectionFailed();
                            }
                        }
                    }
                    break;
                }
                case 706: {
                    if (respCode == 200) {
                        result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onCardListFailed();
                            }
                            return;
                        }
                        CertCardInfo cardInfo = JSON.parseObject(result, CertCardInfo.class);
                        if (cardInfo == null) {
                            if (view != null) {
                                view.onCardListFailed();
                            }
                            return;
                        }
                        // Unlike 701, the card response's result code is not checked. Any body
                        // with a data object is cached and its card list is passed on, while a
                        // missing data object counts as a failure.
                        if (cardInfo.getData() == null) {
                            if (view != null) {
                                view.onCardListFailed();
                            }
                            return;
                        }
                        String key = context.getResources().getString(R.string.pre_certcards_key);
                        // 缓存三天
                        prefs.put(key, result, 259200);

                        if (view != null) {
                            view.onCardListLoaded(cardInfo.getData().getCardList());
                        }
                    }
                    break;
                }
                case 702: {
                    if (respCode == 200) {
                        result = response.get();

                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRealNameAuthFailed();
                            }
                            return;
                        }
                        RealNameAuthInfo authInfo = JSON.parseObject(result, RealNameAuthInfo.class);
                        if (authInfo == null) {
                            if (view != null) {
                                view.onRealNameAuthFailed();
                            }
                            return;
                        }
                        // Code 10003 is posted to the event bus and returns before any toast or
                        // view call, so the view gets neither data nor a failure.
                        if (TextUtils.equals("10003", authInfo.getResultCode())) {
                            EventBus.getDefault().post(authInfo.getResultMessage(), "login_session_invalid");
                            return;
                        }
                        // Any other non-0000 code shows the server message as a toast while
                        // context is still set, then reports the failure to the view.
                        if (!TextUtils.equals("0000", authInfo.getResultCode())) {
                            if (context != null) {
                                ToastUtil.showSafe(context, authInfo.getResultMessage());
                            }
                            if (view != null) {
                                view.onRealNameAuthFailed();
                            }
                            return;
                        }
                        RealNameAuthInfo.DataBean dataBean = authInfo.getData();
                        // A 0000 response without data is treated as finished rather than failed:
                        // the view gets onLoadFinished, not onRealNameAuthFailed.
                        if (dataBean == null) {
                            if (view != null) {
                                view.onLoadFinished();
                            }
                            return;
                        }
                        if (view != null) {
                            view.onRealNameAuthInfoLoaded(dataBean);
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only requests 701 and 702 report network failures to the view.
            switch (what) {
                case 701: {
                    if (view != null) {
                        view.onIndustryDirectionFailed();
                    }
                    break;
                }
                case 706: {
                    break;
                }
                case 702: {
                    if (view != null) {
                        view.onRealNameAuthFailed();
                    }
                    break;
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // onLoadFinished is sent when 701 and 702 end; card requests end without a view call.
            switch (what) {
                case 701: {
                    if (view != null) {
                        view.onLoadFinished();
                    }
                    break;
                }
                case 706: {
                    break;
                }
                case 702: {
                    if (view != null) {
                        view.onLoadFinished();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 加载行业方向
     *
     * @param params
     */
    private void requestIndustry(Map<String, String> params) {
        // Reached only from loadIndustryDirections when the cache cannot be used. Unlike
        // loadCardList it does not check requester for null, so it must not run after release.
        String url = ApiConstants.apiBaseUrl + "/user/industry";
        requester.loadIndustryDirection(url, params, callback);
    }

    /**
     * 释放请求
     */
    @Override
    public void release() {
        // Cancelling has to come before requester is cleared, since every cancel method does
        // nothing once requester is null.
        cancelAll();
        if (requester != null) {
            requester = null;
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void loadIndustryDirections(Map<String, String> params) {
        // A usable cache entry skips the network entirely: the view gets the parsed data straight
        // away, and no onStart or onFinish follows. For example, an empty cache or a cached body
        // with resultCode 10003 both lead to requestIndustry.
        String key = context.getResources().getString(R.string.pre_industrydirections_key);
        String cache = prefs.getAsString(key);
        if (TextUtils.isEmpty(cache)) {
            requestIndustry(params);
        } else {
            IndustryDirection industryDirection = JSON.parseObject(cache, IndustryDirection.class);
            if (industryDirection != null && TextUtils.equals("0000", industryDirection.getResultCode())) {
                if (view != null) {
                    view.onIndustryDirectionLoaded(industryDirection);
                }
            } else {
                requestIndustry(params);
            }
        }
    }

    /**
     * Stops a pending industry-direction request; cancelDirections makes the same call.
     */
    public void cancelIndustry() {
        if (requester != null) {
            requester.cancelIndustryDirection();
        }
    }

    @Override
    public void loadCardList(Map<String, String> params) {
        // The card list has no cache read here; the URL is built on each call and the request is
        // skipped after release.
        String url = ApiConstants.apiBaseUrl + "/user/cardList";
        if (requester != null) {
            requester.loadCertCard(url, params, callback);
        }
    }

    public void cancelCards() {
        if (requester != null) {
            requester.cancelCertCard();
        }
    }

    public void cancelRealName() {
        if (requester != null) {
            requester.cancelProvince();
        }
    }

    public void cancelCertCard() {
        if (requester != null) {
            requester.cancelCertCard();
        }
    }

    public void cancelAuthInfo() {
        if (requester != null) {
            requester.cancelDistrict();
        }
    }

    public void cancelDirections() {
        if (requester != null) {
            requester.cancelIndustryDirection();
        }
    }

    /**
     * 取消已发出的请求
     */
    public void cancelAll() {
        // Runs each cancel method in turn; each one checks requester, so cancelAll does nothing
        // after release.
        cancelIndustry();
        cancelRealName();
        cancelCards();
        cancelCertCard();
        cancelDirections();
        cancelAuthInfo();
    }
}
