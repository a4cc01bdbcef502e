/*
 * Serializable channel entry shown in the order list; orderType is rewritten as 1 or 0 from the
 * stored subscription ids.
 */
package com.zennoza.gold.m135.data;

import java.io.Serializable;

public class NewsMagazineOrderItem implements Serializable {
    public String introduce;
    public String logo;
    public String name;
    public String oid;
    public int orderType;
    public String pid;
    public String read;
    public String rss;
    public String status;
    public String timestamp;
}
