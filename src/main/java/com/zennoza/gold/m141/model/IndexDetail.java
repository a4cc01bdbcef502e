package com.zennoza.gold.m141.model;

/**
 * A US figure of calendar/usa.php; it has the fields of a country's figure.
 */
public class IndexDetail extends IndexItem {
}
