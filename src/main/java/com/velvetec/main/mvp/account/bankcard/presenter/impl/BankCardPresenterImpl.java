/*
 * Drives the bank-card screens. Each public request method builds an endpoint URL from
 * ApiConstants.apiBaseUrl and hands it, with the caller's params, to the HttpRequester. One shared
 * OnResponseListener receives every reply and sends it, by request id, to methods on BankCardView.
 * Each success path runs the same checks in order: HTTP 200, non-empty body, JSON parse, result
 * code 10003 (a session event on EventBus, for every id except 3109), then 0000 for success. After
 * detach() both model and view are null, so no new requests go out and late callbacks reach no
 * view.
 */
package com.velvetec.main.mvp.account.bankcard.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardResponse;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBeanResponse;
import com.velvetec.main.mvp.account.bankcard.model.HttpRequester;
import com.velvetec.main.mvp.account.bankcard.model.impl.BankCardRequester;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardPresenter;
import com.velvetec.main.mvp.account.bankcard.view.BankCardView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class BankCardPresenterImpl implements BankCardPresenter {
    /**
     * Used only to build the BankCardRequester in the constructor; after that it is held until
     * detach() clears it.
     */
    private Context context;
    /**
     * Every request method null-checks this field, so calls made after detach() are dropped
     * without sending anything and without any callback.
     */
    private HttpRequester model;
    /**
     * Target of every listener callback; each callback null-checks it because a reply can still
     * arrive after detach() has cleared it.
     */
    private BankCardView view;

    /**
     * Creates its own BankCardRequester, so the requester whose cancelAll() detach() calls belongs
     * to this presenter alone.
     */
    public BankCardPresenterImpl(Context context, BankCardView view) {
        this.context = context;
        this.view = view;
        this.model = new BankCardRequester(context);
    }

    @Override
    public void detach() {
        // cancelAll() has to run while the reference is still held; once model is null, nothing
        // can reach the requester any more.
        if (model != null) {
            model.cancelAll();
            model = null;
        }
        // Clearing view is what turns every later listener callback into a no-op.
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void loadBankCards(Map<String, String> params) {

        // The URL is rebuilt on every call, so a changed ApiConstants.apiBaseUrl takes effect on
        // the next request; a base of X yields X/bcard/list.
        String url = ApiConstants.apiBaseUrl + "/bcard/list";
        // The reply comes back through requestListener, where the card-list branch parses it as
        // BankCardResponse.
        if (model != null) model.queryCards(url, params, requestListener);
    }

    @Override
    public void unbindBankCard(Map<String, String> params) {

        String url = ApiConstants.apiBaseUrl + "/bcard/delete";
        // Unbinding goes through queryCardDetail with the /bcard/delete URL; the unbind branch
        // parses the reply as SimpleBaseResponse.
        if (model != null) model.queryCardDetail(url, params, requestListener);
    }

    @Override
    public void bindBankCard(Map<String, String> params) {

        String url = ApiConstants.apiBaseUrl + "/bcard/bind";
        // Binding goes through queryCardInfo; the bind branch parses the reply as BaseResponse and
        // ends in showBaseResult.
        if (model != null) model.queryCardInfo(url, params, requestListener);
    }

    @Override
    public void addBankCard(Map<String, String> params) {

        String url = ApiConstants.apiBaseUrl + "/bcard/add";
        // submitCard carries the add request; the add branch parses the reply as BankCardResponse
        // and passes it to showBankCardDetail.
        if (model != null) model.submitCard(url, params, requestListener);
    }

    @Override
    public void loadBanks(Map<String, String> params) {

        String url = ApiConstants.apiBaseUrl + "/index/banks";
        // queryCardStatus carries the bank list request; its reply becomes an
        // ItemTypePickerBeanResponse for showItemTypes.
        if (model != null) model.queryCardStatus(url, params, requestListener);
    }

    // Request ids: 3106 card list, 3107 unbind, 3108 add, 3109 bank list, 3110 bind
    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        // Each branch returns at its first failing check after notifying the view, so at most one
        // view method runs per reply. An id outside the five cases does nothing.
        @Override
        public void onSucceed(int what, Response<String> response) {

            // Each branch rejects any status other than 200 before it reads the body; a 500 reply,
            // for example, reaches that id's error method with 500 and a fixed debug string.
            int responseCode = response.getHeaders().getResponseCode();
            // TextUtils.isEmpty treats both null and "" as empty, so either one goes to the id's
            // error method instead of the parser.
            String result = response.get();

            switch (what) {
                case 3106: // load bank card list
                    if (responseCode != 200) {
                        if (view != null)
                            view.showRequestError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed LOADBANKCARDLIST respCode != 200");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null)
                            view.showRequestError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed LOADBANKCARDLIST result is empty");
                        return;
                    }
                    // The raw body is logged only when AppUtil.isDebuggable() is true.
                    if (AppUtil.isDebuggable())
                        LogUtils.debug("MyBankCardPresenterImpl onSucceed >> LOADBANKCARDLIST result = " + result);
                    BankCardResponse cardListResponse;
                    // A JSONException from malformed text is caught here, so it takes the same
                    // null path as an empty parse result; only this branch wraps the parse in
                    // try/catch.
                    try {
                        cardListResponse = JSON.parseObject(result, BankCardResponse.class);
                    } catch (JSONException e) {
                        cardListResponse = null;
                    }
                    if (cardListResponse == null) {
                        if (view != null)
                            view.showRequestError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed >> LOADBANKCARDLIST result parse failed...");
                        return;
                    }

                    // Code 10003 is tested before the success check: the server message is posted
                    // on the default EventBus under the tag login_session_invalid, and this view
                    // gets no callback.
                    if (TextUtils.equals("10003", cardListResponse.getResultCode())) {
                        EventBus.getDefault().post(cardListResponse.getResultMessage(),
                                "login_session_invalid");
                        return;
                    }

                    // TextUtils.equals accepts null, so a missing resultCode also counts as a
                    // failure. A reply with code 2001 calls showCodeMessage(3106, "2001",
                    // message).
                    if (!TextUtils.equals(cardListResponse.getResultCode(), "0000")) {
                        if (view != null) view.showCodeMessage(what,
                                cardListResponse.getResultCode(), cardListResponse.getResultMessage());
                        return;
                    }
                    // Only a 0000 reply gets here, and data and cardList are passed on unchecked,
                    // so the view must cope with either being null.
                    if (view != null) view.showBankCards(what, cardListResponse);
                    break;
                case 3107: // unbind bank card
                    // Unbind uses its own trio of view methods: showSaveError before and during
                    // parsing, showUpdateFailed for a result code other than 0000, and
                    // showSimpleResult on success.
                    if (responseCode != 200) {
                        if (view != null)
                            view.showSaveError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed UNBINDBANKCARD respCode != 200");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null) view.showSaveError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed UNBINDBANKCARD result is empty");
                        return;
                    }

                    if (AppUtil.isDebuggable())
                        LogUtils.debug("MyBankCardPresenterImpl onSucceed >> UNBINDBANKCARD result = " + result);
                    // Parsed as SimpleBaseResponse, which supplies the code and message read
                    // below.
                    SimpleBaseResponse myBankCardResponse = JSON.parseObject(result,
                            SimpleBaseResponse.class);
                    if (myBankCardResponse == null) {
                        if (view != null) view.showSaveError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed >> UNBINDBANKCARD result parse failed...");
                        return;
                    }

                    // The same session rule as the list branch: 10003 posts to EventBus and stops
                    // without a view callback.
                    if (TextUtils.equals("10003", myBankCardResponse.getResultCode())) {
                        EventBus.getDefault().post(myBankCardResponse.getResultMessage(),
                                "login_session_invalid");
                        return;
                    }
                    if (!TextUtils.equals(myBankCardResponse.getResultCode(), "0000")) {
                        if (view != null) view.showUpdateFailed(what,
                                myBankCardResponse.getResultCode(), myBankCardResponse.getResultMessage());
                        return;
                    }
                    if (view != null) view.showSimpleResult(what, myBankCardResponse);
                    break;
                case 3108: // add bank card
                    // Add-card problems before and during parsing go to showCheckError, other
                    // result codes go to showFailure, and success goes to showBankCardDetail.
                    if (responseCode != 200) {
                        if (view != null)
                            view.showCheckError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed ADDBANKCARD respCode != 200");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null) view.showCheckError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed ADDBANKCARD result is empty");
                        return;
                    }

                    if (AppUtil.isDebuggable())
                        LogUtils.debug("MyBankCardPresenterImpl onSucceed >> ADDBANKCARD result = " + result);
                    // The add reply uses the same envelope type as the card list, so the view
                    // receives a full BankCardResponse.
                    BankCardResponse myBankCardDetailResponse = JSON.parseObject(result,
                            BankCardResponse.class);
                    if (myBankCardDetailResponse == null) {
                        if (view != null) view.showCheckError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed >> UNBINDBANKCARD result parse failed...");
                        return;
                    }

                    if (TextUtils.equals("10003", myBankCardDetailResponse.getResultCode())) {
                        EventBus.getDefault().post(myBankCardDetailResponse.getResultMessage(),
                                "login_session_invalid");
                        return;
                    }
                    if (!TextUtils.equals(myBankCardDetailResponse.getResultCode(), "0000")) {
                        if (view != null) view.showFailure(what,
                                myBankCardDetailResponse.getResultCode(), myBankCardDetailResponse.getResultMessage());
                        return;
                    }
                    if (view != null) view.showBankCardDetail(what, myBankCardDetailResponse);
                    break;
                case 3110: // bind bank card
                    // Bind uses showDeleteError for status, empty-body and parse problems,
                    // showProgressFailure for other result codes and showBaseResult on success.
                    if (responseCode != 200) {
                        if (view != null)
                            view.showDeleteError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed BINDBANKCARD respCode != 200");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null) view.showDeleteError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed BINDBANKCARD result is empty");
                        return;
                    }

                    if (AppUtil.isDebuggable())
                        LogUtils.debug("MyBankCardPresenterImpl onSucceed >> BINDBANKCARD result = " + result);
                    // BaseResponse is enough here because only its code and message are read
                    // before it goes to showBaseResult.
                    BaseResponse myBankCardResult = JSON.parseObject(result, BaseResponse.class);
                    if (myBankCardResult == null) {
                        if (view != null) view.showDeleteError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed >> BINDBANKCARD result parse failed...");
                        return;
                    }

                    if (TextUtils.equals("10003", myBankCardResult.getResultCode())) {
                        EventBus.getDefault().post(myBankCardResult.getResultMessage(),
                                "login_session_invalid");
                        return;
                    }
                    if (!TextUtils.equals(myBankCardResult.getResultCode(), "0000")) {
                        if (view != null) view.showProgressFailure(what,
                                myBankCardResult.getResultCode(), myBankCardResult.getResultMessage());
                        return;
                    }
                    if (view != null) view.showBaseResult(what, myBankCardResult);
                    break;
                case 3109: // load bank list
                    // Status and empty-body errors for the bank list share showCheckError with the
                    // add branch, so the view can tell them apart only by the what id.
                    if (responseCode != 200) {
                        if (view != null)
                            view.showCheckError(what, responseCode,
                                    "MyBankCardPresenterImpl onSucceed LOADBANKS respCode != 200");
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null) view.showCheckError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed LOADBANKS result is empty");
                        return;
                    }

                    if (AppUtil.isDebuggable())
                        LogUtils.debug("MyBankCardPresenterImpl onSucceed >> LOADBANKS result = " + result);
                    ItemTypePickerBeanResponse bankTypeListResponse = JSON.parseObject(result,
                            ItemTypePickerBeanResponse.class);
                    if (bankTypeListResponse == null) {
                        // Parse failure here goes to showUpdateError, a different method from the
                        // two checks above.
                        if (view != null) view.showUpdateError(what, responseCode,
                                "MyBankCardPresenterImpl onSucceed >> LOADBANKS result parse failed...");
                        return;
                    }
                    // This branch has no 10003 test: a 10003 code is reported through
                    // hideProgressFailure like any other code that is not 0000.
                    if (!TextUtils.equals(bankTypeListResponse.getResultCode(), "0000")) {
                        if (view != null) view.hideProgressFailure(what,
                                bankTypeListResponse.getResultCode(), bankTypeListResponse.getResultMessage());
                        return;
                    }

                    // Even a 0000 reply fails when data is absent, and the 0000 code and its
                    // message are still passed to hideProgressFailure.
                    if (bankTypeListResponse.getData() == null) {
                        if (view != null) view.hideProgressFailure(what,
                                bankTypeListResponse.getResultCode(), bankTypeListResponse.getResultMessage());
                        return;
                    }
                    // showItemTypes always receives a non-null data, but its banks list is not
                    // checked.
                    if (view != null) view.showItemTypes(what, bankTypeListResponse);
                    break;

            }
        }

        // Each id calls its own view method when its request begins: showProgress, showEmpty,
        // showNetworkError, showRetry or showLoginExpired for 3106 to 3110 in turn.
        @Override
        public void onStart(int what) {

            switch (what) {
                case 3106:
                    if (view != null) view.showProgress(what);
                    break;
                case 3107:
                    if (view != null) view.showEmpty(what);
                    break;
                case 3108:
                    if (view != null) view.showNetworkError(what);
                    break;
                case 3109:
                    if (view != null) view.showRetry(what);
                    break;
                case 3110:
                    if (view != null) view.showLoginExpired(what);
                    break;
            }
        }

        // Mirrors onStart: each id calls the hide method that pairs with the one it called there,
        // so a view can undo its start state by id.
        @Override
        public void onFinish(int what) {

            switch (what) {
                case 3106:
                    if (view != null) view.hideProgress(what);
                    break;
                case 3107:
                    if (view != null) view.hideEmpty(what);
                    break;
                case 3108:
                    if (view != null) view.hideNetworkError(what);
                    break;
                case 3109:
                    if (view != null) view.hideRetry(what);
                    break;
                case 3110:
                    if (view != null) view.hideLoginExpired(what);
                    break;
            }
        }

        // The failure response is never read: each id passes only a fixed debug string to its own
        // view method, and unknown ids are ignored.
        @Override
        public void onFailed(int what, Response<String> response) {

            switch (what) {
                case 3106:
                    if (view != null)
                        view.showMessage(what, "MyBankCardPresenterImpl >>> LOADBANKCARDLIST onFailed()");
                    break;
                case 3107:
                    if (view != null)
                        view.showUpdateMessage(what, "MyBankCardPresenterImpl >>> UNBINDBANKCARD onFailed()");
                    break;
                case 3108:
                    if (view != null) view.showNotice(what, "MyBankCardPresenterImpl >>> ADDBANKCARD onFailed()");
                    break;
                case 3109:
                    if (view != null)
                        view.hideProgressMessage(what, "MyBankCardPresenterImpl >>> LOADBANKS onFailed()");
                    break;
                case 3110:
                    if (view != null)
                        view.showProgressMessage(what, "MyBankCardPresenterImpl >>> BINDBANKCARD onFailed()");
                    break;
            }
        }
    };
}
