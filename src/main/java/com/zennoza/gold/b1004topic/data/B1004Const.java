/*
 * Holds the String constants of the topic feature: short key names for passing topic data such as
 * ids, position, list height and item objects, plus one share address.
 */
package com.zennoza.gold.b1004topic.data;

public class B1004Const {

    public static final String TOPIC_TOPIC_ID = "topic_topic_id";
    public static final String TOPIC_TOPIC_ID_COMMENT = "topic_topic_id_comment";
    public static final String TOPIC_LIST_DATA = "list_data";
    public static final String TOPIC_TYPE_NAME = "type_name";
    public static final String TOPIC_AUTHOR_ID = "topic_author_id";
    public static final String TOPIC_DATAS_NUM = "datas_num";
    public static final String TOPIC_POSITION = "position";
    public static final String TOPIC_LISTVIEW_HEIGHT = "listview_height";
    public static final String TOPIC_ITEM_DATA = "topic_item_data";
    public static final String TOPIC_COMMENT_ITEM_DATA = "topic_comment_item_data";
    public static final String TOPIC_ITEM_DATAS = "topic_item_datas";
    /**
     * Share address whose newsid query value is a fixed literal token; nothing in this class
     * substitutes a real id into it.
     */
    public static final String SHARE_URL = "http://api.example:8081/HtNews/Index?newsid=info_news_id";
    public static final String TOPIC_TYPE = "topic_type";

}
