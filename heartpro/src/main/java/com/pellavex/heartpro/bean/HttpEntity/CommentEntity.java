/*
 * Data holder for a message-board entry: creation time in a long, an information string, and a
 * nested like summary.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

public class CommentEntity {
    public String messageboardNo;
    public long createTime;
    public String information;
    public WellDone wellDone;
    public String resourceNo;
    public String resourceType;

    public static class WellDone {
        public String accounts;
        public String count;
        public boolean wellDone;
    }

    /**
     * The information field above is a String; this nested type with its reply list is not
     * referenced by any field in this class.
     */
    public static class Information {
        public String headImage;
        public String content;
        public String fullname;
        public List<Reply> reply;
    }

    public static class Reply {
        public String fullname;
        public String content;
    }
}
