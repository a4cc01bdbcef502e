package com.zennoza.gold.a0000.util;

/**
 * Session holder of the account screens (login, register, password and name changes). The
 * account data itself is kept in mxxxx.util.DeviceUtils.
 */
public class DataStore {
}
