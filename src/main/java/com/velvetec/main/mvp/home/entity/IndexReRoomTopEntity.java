package com.velvetec.main.mvp.home.entity;

import me.drakeet.multitype.Item;

/**
 * 推荐房源的标题行
 */
public class IndexReRoomTopEntity implements Item {
}
