package com.zennoza.gold.b1000tab.ui;

/**
 * Kept by Tab03SubscribeA as a Runnable that does nothing when posted.
 */
class PlaceholderTask implements Runnable {
    @Override
    public void run() {
        // nothing to do: it only holds a place in the handler queue
    }
}
