package com.zennoza.gold.a1004.bean;

import com.zennoza.gold.price.model.CustomPrice;

/**
 * One watchlist product of the oldest screens: the current program's CustomPrice, whose name is
 * the product name and whose class id is the exchange code.
 */
public class FavoriteItem extends CustomPrice {

    public String getName() {
        return getCodeName();
    }

    public void setName(String name) {
        setCodeName(name);
    }

    public String getClassId() {
        return getExchange();
    }

    public void setClassId(String classId) {
        setExchange(classId);
    }
}
