package com.zennoza.gold.m131.data;

import java.util.List;

/**
 * Gson model of /appapi/1706/news/comment.php: one page of comments under "data", and "more",
 * the page size the server uses (a shorter page means no further pages).
 */
public class CommentResponse {

    private int more;
    private List<CommentItem> data;

    public int getMore() {
        return more;
    }

    public List<CommentItem> getData() {
        return data;
    }

    public static class CommentItem {
        private String id;
        private String parent_id;
        private String username;
        private String user_img;
        private String comment;
        private String create_time;
        private String attitude_number;
        /**
         * The comment replied to; its id is null when this is not a reply.
         */
        private CommentItem parent;
        /**
         * Local only: the user has up-voted this comment.
         */
        private boolean upVoted;

        public String getId() {
            return id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAttitude_number() {
            return attitude_number;
        }

        public void setAttitude_number(String attitude_number) {
            this.attitude_number = attitude_number;
        }

        public CommentItem getParent() {
            return parent;
        }

        public boolean isUpVoted() {
            return upVoted;
        }

        public void setUpVoted(boolean upVoted) {
            this.upVoted = upVoted;
        }
    }
}
