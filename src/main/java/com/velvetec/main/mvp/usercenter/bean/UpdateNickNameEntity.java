package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.bean.BaseResponse;

/**
 * 修改昵称返回结构（只读 resultCode、resultMessage）
 */
public class UpdateNickNameEntity extends BaseResponse {
}
