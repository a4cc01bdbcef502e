package com.zennoza.gold.b1002price.config;

/**
 * The quote feed's page flag (see b1002price.util.PriceConfig), as the K-line page names it.
 */
public class PriceConfig extends com.zennoza.gold.b1002price.util.PriceConfig {
}
