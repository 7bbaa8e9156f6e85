/*
 * Holds a serializable catalog of two watch-position ids and a list of VideoCatalogList items,
 * each with its own fields, a list of VideoTranscoding variants and a list of question entries
 * typed from ExamPaper. Both nested types are non-static inner classes, so an item needs a
 * VideoCatalog and a variant needs an item to be created, and serializing an inner object writes
 * its enclosing chain too. The list getters, getSecond and getV_qq_video_url replace a null field
 * with an empty list, "0" or "" and store it, so those reads never return null.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCatalog implements Serializable {
    /**
     * Fixes the stream version of the serialized form; changing it breaks deserializing instances
     * written earlier.
     */
    private static final long serialVersionUID = 7143536196131022464L;
    private int video_watch_chapter_id;
    private int video_watch_section_id;

    public int getVideo_watch_chapter_id() {
        return video_watch_chapter_id;
    }

    public void setVideo_watch_chapter_id(int video_watch_chapter_id) {
        this.video_watch_chapter_id = video_watch_chapter_id;
    }

    public int getVideo_watch_section_id() {
        return video_watch_section_id;
    }

    public void setVideo_watch_section_id(int video_watch_section_id) {
        this.video_watch_section_id = video_watch_section_id;
    }

    /**
     * Null until setList or the first getList call.
     */
    private List<VideoCatalogList> list;

    /**
     * Stores a new empty ArrayList when the field is null and returns the field itself, so entries
     * added by callers remain on this catalog.
     */
    public List<VideoCatalogList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<VideoCatalogList> list) {
        this.list = list;
    }

    /**
     * Non-static inner class: create it as catalog.new VideoCatalogList(); serializing it also
     * serializes the enclosing VideoCatalog.
     */
    public class VideoCatalogList implements Serializable {
        private static final long serialVersionUID = 4416991223687576021L;
        private int power;
        /**
         * Kept as a String; getSecond turns null into "0", so code parsing it as a number gets 0
         * instead of hitting a null.
         */
        private String second;
        private int cost_type;
        private int is_watch;
        private int max_second;
        private int ccs_id;
        private String ccs_title;
        private int chapter_id;
        private String v_id;
        private String v_play_time;
        private String v_qq_video_url;
        private String v_qq_video_id;
        private int default_video;
        private List<VideoTranscoding> transcoding_list;
        /**
         * Element type is nested inside ExamPaper; the list is lazily created by getQuestion.
         */
        private List<ExamPaper.ExamPaperModule.ExamPaperList> question;

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public int getCost_type() {
            return cost_type;
        }

        public void setCost_type(int cost_type) {
            this.cost_type = cost_type;
        }

        public int getIs_watch() {
            return is_watch;
        }

        public void setIs_watch(int is_watch) {
            this.is_watch = is_watch;
        }

        public int getMax_second() {
            return max_second;
        }

        public void setMax_second(int max_second) {
            this.max_second = max_second;
        }

        public String getV_qq_video_id() {
            return v_qq_video_id;
        }

        public void setV_qq_video_id(String v_qq_video_id) {
            this.v_qq_video_id = v_qq_video_id;
        }

        public int getDefault_video() {
            return default_video;
        }

        public void setDefault_video(int default_video) {
            this.default_video = default_video;
        }

        /**
         * Replaces null with a stored empty list, so callers can add variants directly to the
         * returned list.
         */
        public List<VideoTranscoding> getTranscoding_list() {
            if (transcoding_list == null) {
                transcoding_list = new ArrayList<>();
            }
            return transcoding_list;
        }

        public void setTranscoding_list(List<VideoTranscoding> transcoding_list) {
            this.transcoding_list = transcoding_list;
        }

        /**
         * Same lazy pattern: the first read of a null field stores and returns an empty list.
         */
        public List<ExamPaper.ExamPaperModule.ExamPaperList> getQuestion() {
            if (question == null) {
                question = new ArrayList<>();
            }
            return question;
        }

        /**
         * Writes "0" into the field when it is null, so later reads and serialization see "0"
         * rather than null.
         */
        public String getSecond() {
            if (second == null) {
                second = "0";
            }
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public void setQuestion(List<ExamPaper.ExamPaperModule.ExamPaperList> question) {
            this.question = question;
        }

        public String getV_play_time() {
            return v_play_time;
        }

        public void setV_play_time(String v_play_time) {
            this.v_play_time = v_play_time;
        }

        public int getCcs_id() {
            return ccs_id;
        }

        public void setCcs_id(int ccs_id) {
            this.ccs_id = ccs_id;
        }

        public String getCcs_title() {
            return ccs_title;
        }

        public void setCcs_title(String ccs_title) {
            this.ccs_title = ccs_title;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getV_id() {
            return v_id;
        }

        public void setV_id(String v_id) {
            this.v_id = v_id;
        }

        /**
         * Stores "" on the first null read, so an unset URL reads as empty rather than null.
         */
        public String getV_qq_video_url() {
            if (v_qq_video_url == null) {
                v_qq_video_url = "";
            }
            return v_qq_video_url;
        }

        public void setV_qq_video_url(String v_qq_video_url) {
            this.v_qq_video_url = v_qq_video_url;
        }

        /**
         * Inner class of an inner class: it needs an enclosing VideoCatalogList, which itself
         * needs a VideoCatalog, for example item.new VideoTranscoding() after catalog.new
         * VideoCatalogList().
         */
        public class VideoTranscoding implements Serializable {
            private static final long serialVersionUID = -5355578168631021646L;
            private int definition;
            private String specs;
            private String url;

            public int getDefinition() {
                return definition;
            }

            public void setDefinition(int definition) {
                this.definition = definition;
            }

            public String getSpecs() {
                return specs;
            }

            public void setSpecs(String specs) {
                this.specs = specs;
            }

            /**
             * Returns null when unset; unlike getV_qq_video_url, no empty default is substituted.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
