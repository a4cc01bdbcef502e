/*
 * Intent extra key that B1006SaidA reads to get its SaidVoteData topic.
 */
package com.zennoza.gold.b1006saidvote.data;

public class B1006Const {
    public static final String TOPIC_ITEM_DATA = "said_vote_item_data";
}
