/*
 * One price bar: a time key string, open, high, low and close floats, a vol field, and two private
 * floats reached only through getters and setters.
 */
package com.zennoza.gold.m122.bean;

/**
 * K 线数据实体类
 */
public class KLineBean {
	public String date;
	public float open;
	public float close;
	public float high;
	public float low;
	public float vol;

	private float angel;
	private float devil;
	
	public float getAngel() {
		return angel;
	}
	public void setAngel(float angel) {
		this.angel = angel;
	}
	public float getDevil() {
		return devil;
	}
	public void setDevil(float devil) {
		this.devil = devil;
	}
	@Override
	public String toString() {
		// Leaves out vol and both private values.
		return "KLineBean{" +
				"date='" + date + '\'' +
				", open=" + open +
				", close=" + close +
				", high=" + high +
				", low=" + low +
				'}';
	}
}
