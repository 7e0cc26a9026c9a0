/*
 * Discovery page data. It holds four lists of Child entries plus six fixed tag slots, each with a
 * name and its own Child list.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

public class DiscoveryEntity {
    public List<Child> banner;
    public List<Child> find;
    public List<Child> newcomer;
    public List<Child> recomm;
    public Tag tag1;
    public Tag tag2;
    public Tag tag3;
    public Tag tag4;
    public Tag tag5;
    public Tag tag6;

    public static class Tag {
        public String tagName;
        public List<Child> list;
    }

    /**
     * Each Child can carry both an Html part and a Service part, plus a type string and a member
     * flag; nothing here ties type to which part is filled.
     */
    public static class Child {
        public Html html;
        public Service service;
        public boolean isMember;
        public String type;

        public static class Html {
            public String title;
            public String url;
            public String img;
            public String description;
        }

        public static class Service {
            public String title;
            public String img;
            public String description;
            public int fee;
            public String serviceNo;
        }
    }
}
