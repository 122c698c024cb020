/*
 * Holds a HouseDetailRequest model and a HouseDetailCallback view so that cancel() can stop the
 * model's outstanding requests and release both references.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;

import com.velvetec.main.mvp.usercenter.callback.CancelListener;
import com.velvetec.main.mvp.usercenter.callback2.HouseDetailCallback;
import com.velvetec.main.mvp.usercenter.request.ServiceActionRequest;
import com.velvetec.main.mvp.usercenter.request2.HouseDetailRequest;

/**
 * 搬家、保洁、报修详情：放弃未完成的详情请求并释放视图
 */
public class ServiceOrderDetailPresenterImpl implements CancelListener {

    private HouseDetailCallback view;
    private ServiceActionRequest model;

    public ServiceOrderDetailPresenterImpl(Context context, HouseDetailCallback view) {
        this.view = view;
        this.model = new HouseDetailRequest(context);
    }

    @Override
    public void cancel() {
        // The model is cleared after its three cancel calls, so a second cancel() skips them and
        // only clears the view again.
        if (model != null) {
            model.cancelServiceRequest();
            model.cancelPendingRequests();
            model.cancelAllRequests();
            model = null;
        }
        view = null;
    }
}
