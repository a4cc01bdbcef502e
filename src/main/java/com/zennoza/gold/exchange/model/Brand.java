package com.zennoza.gold.exchange.model;

import java.util.List;

/**
 * A group of the exchange list: its title ("热门品牌" or the initial letter) and its exchanges.
 */
public class Brand {
    private String title;
    private List<ExchangeItem> exchanges;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ExchangeItem> getExchanges() {
        return exchanges;
    }

    public void setExchanges(List<ExchangeItem> exchanges) {
        this.exchanges = exchanges;
    }
}
