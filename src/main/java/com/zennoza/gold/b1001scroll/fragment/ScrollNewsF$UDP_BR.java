/*
 * Receives broadcasts for the scroll-news fragment and merges live pushes into the list the
 * fragment shows. A comment-count broadcast only makes the fragment reapply stored counts. Any
 * other broadcast is read as a pushed news message: it is parsed, then merged into the fragment's
 * newsList, which is kept newest first, and latestTime may move forward. After a merge the adapter
 * is refreshed, but only while the fragment still has an activity.
 */
package com.zennoza.gold.b1001scroll.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.a0000.tools.Str2Obj;
import com.zennoza.gold.b1001scroll.data.ScrollNews;

import java.util.ArrayList;

public class ScrollNewsF$UDP_BR
        extends BroadcastReceiver {

    final ScrollNewsF fragment;

    public ScrollNewsF$UDP_BR(ScrollNewsF f) {
        super();
        fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fragment registers this receiver for the comment-count action and, through
        // LocalBroadcastManager, for the live-push action, so every other action here is a push.
        if (intent.getAction().equals("com.gold.finance.broadcastreceiver.update.commentcount")) {
            fragment.applyCommentCounts();
        } else {
            String udpMsg = intent.getStringExtra("onUDP_push");
            boolean existNews = false;
            ScrollNews news;

            //判断udp包的完整性
            if (udpMsg.trim().indexOf("{") >= 0 && udpMsg.trim().indexOf("}") >= 0) {
                news = null;
                // A parse exception is swallowed and leaves news null, so a malformed message is
                // dropped without a trace.
                try {
                    news = new Str2Obj().getPushScrollNews4Str(udpMsg.trim());
                } catch (Exception e) {
                }
            } else {
                news = null;
            }

            if (news != null) {
                String newsTime = news.newsTime;
                String newsId = news.newsId;

                if (fragment.newsList != null && fragment.newsList.size() > 0) {
                    // Times are compared as numbers when both parse, otherwise as strings. A
                    // push not newer than latestTime replaces the item with the same id or is
                    // inserted by time. A newer push goes on top and becomes latestTime.
                    if (compareTime(fragment.latestTime, newsTime) >= 0) {
                        // The first item with the same id is replaced in place, so it keeps its
                        // position even if its time changed.
                        for (int i = 0; i < fragment.newsList.size(); i++) {
                            if (newsId.equals(fragment.newsList.get(i).newsId)) {
                                fragment.newsList.remove(i);
                                fragment.newsList.add(i, news);
                                existNews = true;
                                break;
                            }
                        }

                        if (!existNews) {
                            // If even the last, oldest item is newer than the push, the push goes
                            // at the end; for example, last time 100 and push 90 appends it.
                            if (compareTime(fragment.newsList.get(fragment.newsList.size() - 1).newsTime, newsTime) > 0) {
                                fragment.newsList.add(news);
                            } else {
                                // Otherwise the push goes into the first gap where the previous
                                // item is newer and this one older. For times [300,200,100] and
                                // push 150, i=2 matches and the push becomes index 2. A push whose
                                // time equals a neighbour's finds no strict gap and is not added.
                                for (int i = 1; i < fragment.newsList.size(); i++) {
                                    if (compareTime(fragment.newsList.get(i).newsTime, newsTime) < 0
                                            && compareTime(fragment.newsList.get(i - 1).newsTime, newsTime) > 0) {
                                        fragment.newsList.add(i, news);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        fragment.newsList.add(0, news);
                        fragment.latestTime = newsTime;
                    }
                } else {
                    // A null or empty list is replaced by a new list holding only the push, and
                    // latestTime follows it.
                    fragment.newsList = new ArrayList<ScrollNews>();
                    fragment.newsList.add(0, news);
                    fragment.latestTime = newsTime;
                }

                // The fragment's onDestroy nulls the adapter, so a push arriving after that only
                // updates the list.
                if ((fragment.getActivity() != null) && (fragment.newsAdapter != null)) {
                    fragment.newsAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Both times are compared as longs when both parse, so "99" sorts before "100". If either
     * fails to parse, plain String order is used, where "99" sorts after "100".
     */
    private static int compareTime(String a, String b) {
        try {
            return Long.valueOf(a).compareTo(Long.valueOf(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
