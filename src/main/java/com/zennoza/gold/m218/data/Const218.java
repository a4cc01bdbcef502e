/*
 * Footer status texts for paged loading (failed with retry, load more, all loaded) and tab titles
 * as constants. TOOLBAR_COUNT equals the length of titlesToolbar, and titles and adType both hold
 * four entries.
 */
package com.zennoza.gold.m218.data;

public class Const218 {
    public static final String LOAD_FAIL = "加载失败，点击重试";
    public static final String LOAD_MORE = "加载更多...";
    public static final String LOAD_COMPLETE = "已全部加载";
    /**
     * A null constant, not an empty string, so comparisons against it need a null-tolerant check.
     */
    public static final String LOAD_NULL = null;

    public static final int TOOLBAR_COUNT = 2;  // 工具栏数量
    public static final String[] titlesToolbar = new String[]{"问 答", "分析师", };
    public static final String[] strategyTitles_1706 = new String[]{"购买排行", "盈亏公告", };
    public static final String[] answerTitles_1706 = new String[]{"最新答疑", "答疑推荐", };
    public static final String[] titles = new String[]{"策略", "名师", "答疑", "管理", };
    public static final String[] adType = new String[]{"ANSWER", "ANSWER", "ANSWER", "ANSWER", };
}
