/*
 * Wraps one analyst detail payload: a page number and a single AnalystDetail, which carries a list
 * of DetailProduct entries, each a type id and a name. All fields are private with getters only,
 * so callers cannot change a parsed response. No field carries a serialization annotation, and
 * toString labels values with snake_case keys such as anal_id and type_id instead of the field
 * names.
 */
package com.zennoza.gold.m218.response;

import java.util.List;

/**
 * 分析师详情（个人信息）
 */
public class AnalystDetailResponse {
    private int pageNumber;
    private AnalystDetail data;

    /**
     * Returns 0 when the payload carries no page number, since the field is a primitive int.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public AnalystDetail getData() {
        return data;
    }

    /**
     * Getters cover most fields, but analType, introduction, loginTime and endTime can be read
     * only through toString.
     */
    public static class AnalystDetail {
        private String analystId;
        private String monPrice;
        private String userName;
        private String realName;
        private String image;
        private String analType;
        private String introduction;
        private String typeId;
        private String loginTime;
        private String endTime;
        private String recommend;
        private String stars;
        private String rank;
        private String favour;
        private String online;
        /**
         * Left null when the parser finds no value; getProduct returns this reference directly, so
         * callers check for null before iterating.
         */
        private List<DetailProduct> product;

        public String getAnalystId() {
            return analystId;
        }

        public String getMonPrice() {
            return monPrice;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getImage() {
            return image;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getStars() {
            return stars;
        }

        public String getRank() {
            return rank;
        }

        public String getFavour() {
            return favour;
        }

        public String getOnline() {
            return online;
        }

        public List<DetailProduct> getProduct() {
            return product;
        }

        /**
         * Prints every field, including the four without getters; each product element prints
         * through its own toString, and null values appear as the text null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "anal_id='" + analystId + '\'' +
                    ", mon_price='" + monPrice + '\'' +
                    ", Username='" + userName + '\'' +
                    ", real_name='" + realName + '\'' +
                    ", image='" + image + '\'' +
                    ", anal_type='" + analType + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", type_id='" + typeId + '\'' +
                    ", login_time='" + loginTime + '\'' +
                    ", end_time='" + endTime + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", stars='" + stars + '\'' +
                    ", rank='" + rank + '\'' +
                    ", favour='" + favour + '\'' +
                    ", online='" + online + '\'' +
                    ", product=" + product +
                    '}';
        }

        /**
         * One product entry with a type id and a name, exposed read-only like its parent.
         */
        public static class DetailProduct {
            private String typeId;
            private String name;

            public String getTypeId() {
                return typeId;
            }

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return "ProductBean{" +
                        "type_id='" + typeId + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }
    }
}
