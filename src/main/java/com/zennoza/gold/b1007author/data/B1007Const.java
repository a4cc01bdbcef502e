/*
 * Intent extra keys the author screens use to pass an author id, a label and a viewpoint.
 */
package com.zennoza.gold.b1007author.data;

public class B1007Const {
    public static final String TOPIC_AUTHOR_ID = "topic_author_id";
    public static final String AUTHOR_SEX_TA = "author_sex_ta";
    public static final String OBJECT_DATA = "object_data";


}
