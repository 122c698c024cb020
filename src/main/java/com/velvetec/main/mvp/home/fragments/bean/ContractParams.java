/*
 * Carries the room, contract, bill id and fee breakdown that the signing steps pass to one
 * another. The class does not implement Serializable, so it cannot go into a Bundle as a
 * Serializable extra and is shared by reference. Nothing keeps roomId and roomEntity in step, and
 * each field stays null until its setter is called.
 */
package com.velvetec.main.mvp.home.fragments.bean;

import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;

/**
 * 签约流程中各页面之间传递的参数
 */
public class ContractParams {
    private String roomId;
    private RoomEntity roomEntity;
    private ContractEntity contractEntity;
    private String billId;
    private TrackBean trackBean;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomEntity getRoomEntity() {
        return roomEntity;
    }

    public void setRoomEntity(RoomEntity roomEntity) {
        this.roomEntity = roomEntity;
    }

    public ContractEntity getContractEntity() {
        return contractEntity;
    }

    public void setContractEntity(ContractEntity contractEntity) {
        this.contractEntity = contractEntity;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public TrackBean getTrackBean() {
        return trackBean;
    }

    public void setTrackBean(TrackBean trackBean) {
        this.trackBean = trackBean;
    }

}
