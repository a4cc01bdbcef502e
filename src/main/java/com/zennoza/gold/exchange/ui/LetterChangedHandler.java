package com.zennoza.gold.exchange.ui;

/**
 * A letter of the bar selects the group of that letter; the groups are in letter order.
 */
class LetterChangedHandler implements OnLetterChangedListener {
    private final ExchangeA activity;

    LetterChangedHandler(ExchangeA activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(int index) {
        if (index >= 0 && index < activity.brandAdapter.getCount()) {
            activity.listView.setSelection(index);
        }
    }
}
