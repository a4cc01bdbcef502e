package com.zennoza.gold.m141.model;

/**
 * A country of calendar/country.php; its name is what country_kpi.php takes as "country".
 */
public class CountryName {
    public String country;
}
