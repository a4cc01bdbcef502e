/*
 * Maps a brand XML element with id and name children for the Simple XML framework; the fields are
 * read through the two getters and printed by toString.
 */
package com.zennoza.gold.price.model2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <brand>
 * <id>品牌id</id>
 * <name>品牌名</name>
 * </brand>
 */
@Root(name = "brand")
public class Brand {
    @Element(name = "id")
    String id;
    @Element(name = "name")
    String name;

    @Override
    public String toString() {
        return "GoldShopItem{" + "id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
