/*
 * Holds one page of a profit listing: a total count and a list of analyst rows, each row carrying
 * products and each product its monthly profit entries. Every value is a string except total and
 * checkedIndex. Callers read through getters, and the JSON keys shown by the toString methods
 * differ from the camelCase field names, with no serialization annotation on any field.
 */
package com.zennoza.gold.m218.response;

import java.util.List;

/**
 * 盈率公告
 */
public class ProfitListResponse {
    /**
     * Kept as its own field, separate from the size of items; 0 when absent because it is a
     * primitive int.
     */
    private int total;
    /**
     * Null if the payload has no items; getItems returns this list itself, so changes made through
     * it alter the response.
     */
    private List<ProfitAnalyst> items;

    public int getTotal() {
        return total;
    }

    public List<ProfitAnalyst> getItems() {
        return items;
    }

    /**
     * One analyst row, nested as analyst, then products, then monthly profit entries. Only
     * checkedIndex, recommend and favour can change after parsing.
     */
    public static class ProfitAnalyst {
        private int checkedIndex;  // 自定义辅助参数，用于判断 Item 是否被选中
        private String analystId;
        private String image;
        private String monPrice;
        private String analType;
        private String realName;
        private String userName;
        private String visitCount;
        private String recommend;
        private String stars;
        private String buyCount;
        private String favour;
        private List<ProfitProduct> product;

        public int getCheckedIndex() {
            return checkedIndex;
        }

        /**
         * A freshly parsed item starts at 0.
         */
        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
        }

        public String getAnalystId() {
            return analystId;
        }

        public String getImage() {
            return image;
        }

        public String getMonPrice() {
            return monPrice;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserName() {
            return userName;
        }

        public String getRecommend() {
            return recommend;
        }

        /**
         * Stores the string exactly as given, with no check, so null or any other text is kept.
         */
        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getStars() {
            return stars;
        }

        public String getBuyCount() {
            return buyCount;
        }

        public String getFavour() {
            return favour;
        }

        /**
         * Same as setRecommend: the value is stored unchecked and is what getFavour and toString
         * report afterwards.
         */
        public void setFavour(String favour) {
            this.favour = favour;
        }

        public List<ProfitProduct> getProduct() {
            return product;
        }

        /**
         * Labels follow snake_case keys such as anal_id and buycount, and include analType and
         * visitCount, which have no getters.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "checkedIndex=" + checkedIndex +
                    ", anal_id='" + analystId + '\'' +
                    ", image='" + image + '\'' +
                    ", mon_price='" + monPrice + '\'' +
                    ", anal_type='" + analType + '\'' +
                    ", real_name='" + realName + '\'' +
                    ", Username='" + userName + '\'' +
                    ", visit_count='" + visitCount + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", stars='" + stars + '\'' +
                    ", buycount='" + buyCount + '\'' +
                    ", favour='" + favour + '\'' +
                    ", product=" + product +
                    '}';
        }

        /**
         * typeId has no getter, so outside toString only the name and the monthly list can be
         * read.
         */
        public static class ProfitProduct {
            private String typeId;
            private String name;
            private List<MonthProfit> monthProfit;

            public String getName() {
                return name;
            }

            /**
             * Returns the stored reference, which is null when no monthly entries were parsed.
             */
            public List<MonthProfit> getMonthProfit() {
                return monthProfit;
            }

            @Override
            public String toString() {
                return "ProductBean{" +
                        "type_id='" + typeId + '\'' +
                        ", name='" + name + '\'' +
                        ", month_profit=" + monthProfit +
                        '}';
            }

            /**
             * One month's profit entry; its name has no getter, and amountProfit and month stay
             * strings, so any numeric use needs parsing first.
             */
            public static class MonthProfit {
                private String amountProfit;
                private String month;
                private String name;

                public String getAmountProfit() {
                    return amountProfit;
                }

                public String getMonth() {
                    return month;
                }

                @Override
                public String toString() {
                    return "MonthProfitBean{" +
                            "amount_profit='" + amountProfit + '\'' +
                            ", month='" + month + '\'' +
                            ", name='" + name + '\'' +
                            '}';
                }
            }
        }
    }
}
