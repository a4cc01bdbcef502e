/*
 * Holds one gold price record as plain strings. Product, price, degree, update time and change
 * have getters and setters, while id, brand id and create time can only be set and read back
 * through toString.
 */
package com.zennoza.gold.price.model2;

public class GoldPrice {
    private String id;
    private String brandId;
    private String product;
    private String price;
    private String degree;
    private String updateTime;
    private String createTime;
    /**
     * Kept as text like every other field, and nothing here parses or checks its format.
     */
    private String change;

    public void setId(String id) {
        this.id = id;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    @Override
    public String toString() {
        // Prints all eight fields, including the three with no getter, so it is the only way shown
        // to read id, brand id and create time.
        return "GPrice [id=" + id + ", brandid=" + brandId + ", product=" + product + ", price=" + price
                + ", degree=" + degree + ", updatetime=" + updateTime + ", createtime=" + createTime
                + ", change=" + change + "]";
    }

}
