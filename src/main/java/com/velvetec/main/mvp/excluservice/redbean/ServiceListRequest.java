/*
 * Issues the GET requests behind the service list screens: repair items, banners, sport card lists
 * and details, apartment lists, service access checks and payment descriptions. Every loader
 * builds a string parameter map and passes it to sendGet with its own request code and cancel tag.
 * sendGet adds the base URL and headers and queues the request with a listener wrapping the
 * caller's callback. cancelAll cancels seven tags, then clears both the queue field and the shared
 * instance, so an object still held elsewhere can no longer send or cancel.
 */
package com.velvetec.main.mvp.excluservice.redbean;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.velvetec.main.http.HttpRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.HashMap;
import java.util.Map;

public class ServiceListRequest {

    private static ServiceListRequest instance;
    private Context context;
    private RequestQueue requestQueue;

    private String cardListTag = "card_list";
    private String apartListTag = "apart_list";
    private String repairItemsListTag = "repair_items_list";
    private String payDescTag = "pay_desc";
    private String serviceBannerTag = "service_banner";
    private String serviceAvailableTag = "service_available";
    private String leisureServiceAvailableTag = "leisure_service_available";

    public ServiceListRequest(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Lazily creates the shared instance and keeps the Context from the first call, until
     * cancelAll resets it.
     */
    public static ServiceListRequest getInstance(Context context){
        if(instance == null){
            instance = new ServiceListRequest(context);
        }

        return instance;
    }

    private void sendGet(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params, String tag){
        HttpRequest httpRequest=new HttpRequest(ApiConstants.apiBaseUrl+interfa, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        // The tag set here as the cancel sign is what cancelRequest and cancelAll match against.
        httpRequest.setCancelSign(tag);
        if(params!=null){
            httpRequest.addParams(params);
        }
        requestQueue.add(requestCode, httpRequest, new HttpResponseListener(context, httpCallback));
    }

    /**
     * The two card-detail loaders use literal tags that are not in this list, so they are not
     * cancelled here.
     */
    public void cancelAll(){
        cancelRequest(cardListTag);
        cancelRequest(apartListTag);
        cancelRequest(repairItemsListTag);
        cancelRequest(payDescTag);
        cancelRequest(serviceBannerTag);
        cancelRequest(serviceAvailableTag);
        cancelRequest(leisureServiceAvailableTag);
        // Once the queue is null, cancelRequest does nothing, and any sendGet on this object would
        // find no queue.
        if(requestQueue != null){
            requestQueue = null;
        }
        if(instance != null){
            instance = null;
        }
    }

    /** loadRepairItemsList */
    public void loadRepairItemsList(HttpCallback httpCallback, int type) {
        Map<String, String> params = new HashMap<>();
        // The int type is sent as its decimal text, so 3 becomes "3".
        params.put("type", String.valueOf(type));
        sendGet(httpCallback, 2, "/homeService/items_nest", params, repairItemsListTag);
    }
    /** loadServiceBanner */
    public void loadServiceBanner(HttpCallback httpCallback, String bannerType) {
        //?bannerType=XXX
        Map<String, String> params = new HashMap<>();
        params.put("bannerType", bannerType);
        // Request code 4 distinguishes banner responses from the other loaders here, which use
        // codes 0 to 5.
        sendGet(httpCallback, 4, "/banner/type", params, serviceBannerTag);
    }

    /** loadCardList */
    public void loadCardList(HttpCallback httpCallback, String type, String apartId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("apartId", apartId);
        sendGet(httpCallback, 0, "/sport/cardList", params, cardListTag);
    }

    /** loadApartList */
    public void loadApartList(HttpCallback httpCallback, String lat, String lng, String type) {
        Map<String, String> params = new HashMap<>();
        // Coordinates are passed through as the caller formatted them, with no conversion.
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", type);
        sendGet(httpCallback, 1, "/apart/service/list", params, apartListTag);
    }

    public void cancelRequest(String tag){
        if(requestQueue != null){
            requestQueue.cancelBySign(tag);
        }
    }

    /** checkServiceAvailable */
    public void checkServiceAvailable(HttpCallback httpCallback, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // Requests access for the given type under code 5, tagged so cancelAll covers it.
        sendGet(httpCallback, 5, "/homeService/checkAccess", params, serviceAvailableTag);
    }

    /** loadMyCardDetail */
    public void loadMyCardDetail(HttpCallback httpCallback, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        // The literal tag "my_card_details" can only be cancelled by passing that exact string to
        // cancelRequest.
        sendGet(httpCallback, 39489, "/sport/myCardDetail", params, "my_card_details");
    }

    /** loadPayDesc */
    public void loadPayDesc(HttpCallback httpCallback, String homeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("type", type);
        sendGet(httpCallback, 3, "/homeService/compensation_nest", params, payDescTag);
    }


    /** loadCardDetail */
    public void loadCardDetail(HttpCallback httpCallback, int itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(itemId));
        // The int itemId is sent as text under the literal tag "card_details", which cancelAll
        // does not cancel.
        sendGet(httpCallback, 80898, "/sport/cardDetail", params, "card_details");
    }

}
