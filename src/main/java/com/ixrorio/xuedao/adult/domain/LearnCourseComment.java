/*
 * Models a course discussion as a list of top-level comments, each carrying a list of replies. An
 * entry either comes through the no-argument constructor with every field filled from outside, or
 * is built locally for a comment or reply just posted, marked by isInsert. Replies are a
 * non-static inner class of a comment, so creating one needs an existing comment instance, as in
 * comment.new LearnCourseCommentReply(...).
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程讨论
 */
public class LearnCourseComment implements Serializable {

    private List<LearnCourseCommentList> list;

    public List<LearnCourseCommentList> getList() {
        return list;
    }

    public class LearnCourseCommentList implements Serializable {

        private int comment_id;
        private int user_id;
        private String user_name;
        private String user_photo;
        private int user_type;
        private String comment_content;
        private String comment_addtime;
        private boolean isInsert;
        private List<LearnCourseCommentReply> child;

        /**
         * Leaves every field at its default: ids are 0, isInsert is false and child is null.
         * Callers must therefore check child for null unless it is filled later.
         */
        public LearnCourseCommentList() {
        }

        // 本地新发表的评论
        public LearnCourseCommentList(String user_name, String user_photo, String comment_content, boolean isInsert) {
            // Sets only the names, photo, content and flag, so comment_id, user_id and user_type
            // stay 0 and comment_addtime stays null. child starts as an empty list so replies can
            // be appended right away.
            this.user_name = user_name;
            this.user_photo = user_photo;
            this.comment_content = comment_content;
            this.isInsert = isInsert;
            this.child = new ArrayList<LearnCourseCommentReply>();
        }

        public int getComment_id() {
            return comment_id;
        }

        /**
         * Lets a caller give a locally created comment an id; until then the id reads 0.
         */
        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getComment_addtime() {
            return comment_addtime;
        }

        public boolean getIsInsert() {
            return isInsert;
        }

        public List<LearnCourseCommentReply> getChild() {
            return child;
        }

        public class LearnCourseCommentReply implements Serializable {

            private int comment_id;
            private int user_id;
            private String user_name;
            private int user_type;
            private String comment_content;
            /**
             * The local constructor sets reply_level but leaves top_id, parent_id,
             * parent_user_type, user_id and user_type at 0, and comment_id stays 0 until
             * setComment_id is called.
             */
            private int top_id;
            private int parent_id;
            private String parent_user_name;
            private int parent_user_type;
            private int reply_level;
            private boolean isInsert;

            // 本地新发表的回复
            public LearnCourseCommentReply(String user_name, String comment_content, String parent_user_name, boolean isInsert, int reply_level) {
                // Worked case: comment.new LearnCourseCommentReply("A", "hi", "B", true, 2) gives
                // a reply with user_name A, parent_user_name B, isInsert true, reply_level 2 and
                // every id at 0.
                this.user_name = user_name;
                this.comment_content = comment_content;
                this.parent_user_name = parent_user_name;
                this.isInsert = isInsert;
                this.reply_level = reply_level;
            }

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public int getUser_type() {
                return user_type;
            }

            public String getComment_content() {
                return comment_content;
            }

            public int getTop_id() {
                return top_id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public String getParent_user_name() {
                return parent_user_name;
            }

            public int getParent_user_type() {
                return parent_user_type;
            }

            public int getReply_level() {
                return reply_level;
            }

            public boolean getIsInsert() {
                return isInsert;
            }
        }
    }
}
