/*
 * Holds a status code plus two lists, strategy types (type id and name) and star entries (star
 * value and name), the same pair that StrategyDataCallback receives. msg and timestamp have no
 * getters and appear only in toString.
 */
package com.zennoza.gold.m218.response;

import java.util.List;

/**
 * 策略类型
 * 购买排行
 * 盈亏公告/策略解盘
 */
public class StrategyTypeResponse {
    private int code;
    private String msg;
    private String timestamp;
    private List<StrategyBean> data;
    private List<StarBean> stars;

    /**
     * Returned raw; the class defines no success value, so the meaning of each code is left to
     * callers.
     */
    public int getCode() {
        return code;
    }

    /**
     * Null when the payload has no data, and the same holds for getStars.
     */
    public List<StrategyBean> getData() {
        return data;
    }

    public List<StarBean> getStars() {
        return stars;
    }

    @Override
    public String toString() {
        return "StrategyTypeResponse_1706{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", data=" + data +
                ", stars=" + stars +
                '}';
    }

    public static class StrategyBean {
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
            return "StrategyBean{" +
                    "type_id='" + typeId + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class StarBean {
        private String star;
        private String name;

        public String getStar() {
            return star;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "StarsBean{" +
                    "star='" + star + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
