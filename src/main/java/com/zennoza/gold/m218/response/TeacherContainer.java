package com.zennoza.gold.m218.response;

import java.util.List;

/**
 * 分析师筛选: one page of teachers (名师) for a type and star filter.
 */
public class TeacherContainer {
    /**
     * The page size the server uses; the list asks for the next page only once it holds this many.
     */
    private int pageNumber;
    private List<AnalystTeacher> data;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<AnalystTeacher> getData() {
        return data;
    }

    /**
     * All values are strings. onlineStatus "1" is online; level is the star count ("3" to "5");
     * cursorId is the paging cursor sent back as page. num1 to num4 are the four counters of the
     * list row.
     */
    public static class AnalystTeacher {
        private String analystId;
        private String cursorId;
        private String name;
        private String username;
        private String imageUrl;
        private String onlineStatus;
        private String level;
        private String rank;
        private String recommend;
        private String goodAt;
        private String goodAtType;
        private String num1;
        private String num2;
        private String num3;
        private String num4;
        private String upvoteCount;

        public String getAnalystId() {
            return analystId;
        }

        public String getCursorId() {
            return cursorId;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getLevel() {
            return level;
        }

        public String getRank() {
            return rank;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getGoodAt() {
            return goodAt;
        }

        public String getGoodAtType() {
            return goodAtType;
        }

        public String getNum1() {
            return num1;
        }

        public String getNum2() {
            return num2;
        }

        public String getNum3() {
            return num3;
        }

        public String getNum4() {
            return num4;
        }

        public String getUpvoteCount() {
            return upvoteCount;
        }
    }
}
