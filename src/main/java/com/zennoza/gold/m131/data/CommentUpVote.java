package com.zennoza.gold.m131.data;

/**
 * Local record that the user up-voted a comment of an article.
 */
public class CommentUpVote {

    private String articleId;
    private String commentId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
