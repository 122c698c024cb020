package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * 我的问答
 *
 */
public class QuestionEntity implements Serializable {
}
