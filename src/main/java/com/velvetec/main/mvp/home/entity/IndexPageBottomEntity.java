package com.velvetec.main.mvp.home.entity;

import me.drakeet.multitype.Item;

/**
 * 首页底部的结束行
 */
public class IndexPageBottomEntity implements Item {
}
