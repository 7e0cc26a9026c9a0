/*
 * Serializable page model with two lists: starbody holds titled groups that each carry their own
 * Child list, and starBanner holds Child items directly.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;
import java.util.List;

public class SchoolEntity implements Serializable {

    public List<Group> starbody;
    public List<Child> starBanner;


    public static class Group implements Serializable {
        public String title;
        public List<Child> list;
    }

    /**
     * Child is shared by the grouped items and the banner items, so a field added here appears in
     * both; imageText reuses SpecialColumnDetails.ImageText.
     */
    public static class Child implements Serializable {
        public String specialColumnNo;
        public String name;
        public int browse;
        public String type;
        public String pic;
        public String url;
        public SpecialColumnDetails.ImageText imageText;
        public String describe;
    }
}
