/*
 * Maps an item XML element whose brand children become a list of Brand objects; the list is
 * inline, so brand elements sit directly under item with no wrapper element.
 */
package com.zennoza.gold.price.model2;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <item>
 * <brand>
 * <id>品牌id</id>
 * <name>品牌名</name>
 * </brand>
 * </item>
 */
@Root(name = "item")
public class GoldShop {
    /**
     * <brand>
     * <id>品牌id</id>
     * <name>品牌名</name>
     * </brand>
     */
    @ElementList(inline = true)
    List<Brand> brands;

    @Override
    public String toString() {
        return "GoldShop{" + "brandList=" + brands + '}';
    }

    public List<Brand> getBrands() {
        return brands;
    }
}
