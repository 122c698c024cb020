/*
 * Only cancels requests, and sends none. It holds three string tags, and each of its three methods
 * cancels the requests marked with one of them on the queue obtained from HTKApplication.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.mvp.usercenter.request.ServiceActionRequest;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * 搬家、保洁、报修详情 - 请求类
 */
public class HouseDetailRequest implements ServiceActionRequest {

    /**
     * The tags pair with methods as follows: move with cancelServiceRequest, clean with
     * cancelPendingRequests, repair with cancelAllRequests.
     */
    private String moveHouseDetailTag = "loadMoveHouseDetailInfo";
    private String cleanHouseDetailTag = "loadCleanHouseDetailInfo";
    private String repairHouseDetailTag = "loadRepairHouseDetailInfo";
    private Context context;
    private RequestQueue queue;

    public HouseDetailRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelServiceRequest() {
        if (null != queue) {
            queue.cancelBySign(moveHouseDetailTag);
        }
    }

    @Override
    public void cancelPendingRequests() {
        if (null != queue) {
            queue.cancelBySign(cleanHouseDetailTag);
        }
    }

    /**
     * Cancels only requests marked with the repair-detail tag; requests with the move or clean tag
     * stay queued.
     */
    @Override
    public void cancelAllRequests() {
        if (null != queue) {
            queue.cancelBySign(repairHouseDetailTag);
        }
    }
}
