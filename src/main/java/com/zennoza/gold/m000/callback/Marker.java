/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.zennoza.gold.m000.callback;

public interface Marker {
}
