/*
 * Holds one entry of a red-bean statement: a title, a pay date and an amount, all kept as text.
 * The entry is filled through its setters and read through its getters. TYPE_RECHARGE and
 * TYPE_SPEND label recharge and spend, but no field in this class stores a type.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.bean;

public class RedBeanItem {
	
	/**
	 * 充值
	 */
	public static final String TYPE_RECHARGE = "0";
	
	/**
	 * 消费
	 */
	public static final String TYPE_SPEND = "1";
	
	/**
	 * 消费或充值标题
	 */
	private String title;

	/**
	 * 消费或充值时间
	 */
	private String payDate;
	
	/**
	 * RedBean金额
	 */
	private String money;

	public String getMoney() {
		return money;
	}

	public String getPayDate() {
		return payDate;
	}

	public String getTitle() {
		return title;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "RedBeanItem{" +
				"title='" + title + '\'' +
				", payDate='" + payDate + '\'' +
				", money='" + money + '\'' +
				'}';
	}
}
