package com.velvetec.main.mvp.usercenter.sugarbean.presenter;

import java.util.Map;

/**
 * function: 红糖乐享交易记录
 */
public interface RedBeanPresenter {
   /**
    * 释放所有网络请求
    */
   void release();
   /**
    * 红糖乐享充值
    *
    * @param params param map
    */
   void recharge(Map<String, String> params);

   /**
    *
    * 加载红糖乐享数据列表
    * @param params param map
    */
   void loadTdList(Map<String, String> params);
}
