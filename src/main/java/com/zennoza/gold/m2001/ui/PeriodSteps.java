package com.zennoza.gold.m2001.ui;

/**
 * The periods a game can be played on, in order, with their labels.
 */
final class PeriodSteps {
    static final String[] TYPES = {"min15", "min30", "hr4", "day", "week"};
    static final String[] LABELS = {"15分钟", "30分钟", "4小时", "日线", "周线"};

    private PeriodSteps() {
    }

    /**
     * Moves the chosen period by the given steps (wrapping round) and shows it in the dialog.
     */
    static void step(M2001KGameA activity, int by) {
        int index = 0;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(activity.periodType)) {
                index = i;
            }
        }
        index = (index + by + TYPES.length) % TYPES.length;
        activity.periodType = TYPES[index];
        activity.periodLabel = LABELS[index];
        if (activity.orderDialog != null) {
            activity.orderDialog.refresh();
        }
    }
}
