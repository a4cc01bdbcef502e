/*
 * Serializable record of one product's price-alert settings: identifiers, a last close value, and
 * three thresholds, each paired with an on/off flag. All values are kept as strings, so any
 * parsing is left to callers. AlertPriceDao copies every field except lastclose to and from the
 * alertprice table.
 */
package com.zennoza.gold.m121.data;

import java.io.Serializable;

public class AlertPrice implements Serializable {

	private String key;
	private String code;
	private String name;
	private String df;
	private String lastclose;

	/**
	 * Each threshold pairs with a boolean flag; the DAO stores the flags as 1 or 0 and reads any
	 * value above 0 back as true.
	 */
	private String alertabove;
	private boolean alertabove_state;

	private String alertbelow;
	private boolean alertbelow_state;

	private String alertchange100;
	private boolean alertchange100_state;

	public String getLastclose() {
		return lastclose;
	}

	public void setLastclose(String lastclose) {
		this.lastclose = lastclose;
	}

	public boolean isAlertabove_state() {
		return alertabove_state;
	}

	public void setAlertabove_state(boolean alertabove_state) {
		this.alertabove_state = alertabove_state;
	}

	public boolean isAlertbelow_state() {
		return alertbelow_state;
	}

	public void setAlertbelow_state(boolean alertbelow_state) {
		this.alertbelow_state = alertbelow_state;
	}

	public boolean isAlertchange100_state() {
		return alertchange100_state;
	}

	public void setAlertchange100_state(boolean alertchange100_state) {
		this.alertchange100_state = alertchange100_state;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlertabove() {
		return alertabove;
	}

	public void setAlertabove(String alertabove) {
		this.alertabove = alertabove;
	}

	public String getAlertbelow() {
		return alertbelow;
	}

	public void setAlertbelow(String alertbelow) {
		this.alertbelow = alertbelow;
	}

	public String getAlertchange100() {
		return alertchange100;
	}

	public void setAlertchange100(String alertchange100) {
		this.alertchange100 = alertchange100;
	}

	@Override
	public String toString() {
		return "AlertPrice [key=" + key + ", code=" + code + ", name=" + name
				+ ", df=" + df + ", alertabove=" + alertabove
				+ ", alertabove_state=" + alertabove_state + ", alertbelow="
				+ alertbelow + ", alertbelow_state=" + alertbelow_state
				+ ", alertchange100=" + alertchange100
				+ ", alertchange100_state=" + alertchange100_state + "]";
	}
}
