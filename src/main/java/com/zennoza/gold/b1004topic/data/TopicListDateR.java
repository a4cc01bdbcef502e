/*
 * Gson model for a reply in a topic list: it points at its topic, question and comment, names the
 * replied-to side through ToId, ToAuthorId and ToAuthor, and gives a readable dump through
 * toString.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

public class TopicListDateR {

    @SerializedName("Id")
    public String id;
    @SerializedName("TopicId")
    public String topicId;
    @SerializedName("QuestionId")
    public String questionId;
    @SerializedName("CommentId")
    public String commentId;
    @SerializedName("AuthorId")
    public String authorId;
    @SerializedName("Content")
    public String content;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("Status")
    public String status;
    @SerializedName("ToId")
    public String toId;
    @SerializedName("Good")
    public String good;
    @SerializedName("CommentCount")
    public String commentCount;
    @SerializedName("ToAuthorId")
    public String toAuthorId;
    @SerializedName("Author")
    public String author;
    @SerializedName("ToAuthor")
    public String toAuthor;
    /**
     * The only non-String field: Gson reads ListHeight as an int and leaves 0 when the key is
     * missing.
     */
    @SerializedName("ListHeight")
    public int listHeigh;

    /**
     * Prints every String field in single quotes, a null one as 'null', but leaves out listHeigh;
     * the trailing newline puts each reply on its own line when several results are concatenated.
     */
    @Override
    public String toString() {
        return "TopicListDateR{" +
                "id='" + id + '\'' +
                ", topicId='" + topicId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", authorId='" + authorId + '\'' +
                ", content='" + content + '\'' +
                ", addTime='" + addTime + '\'' +
                ", status='" + status + '\'' +
                ", toId='" + toId + '\'' +
                ", good='" + good + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", toAuthorId='" + toAuthorId + '\'' +
                ", author='" + author + '\'' +
                ", toAuthor='" + toAuthor + '\'' +
                '}' + "\n";
    }

}
