package com.brirotro.sdk.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The subject (wearer) a device was bound to in a project, and whether the binding reached the
 * cloud.
 */
public class Subject implements Serializable {
    public String deviceId;
    public String projectId;
    public String subjectId;
    public long time;
    public boolean uploaded;
    public Map<String, Object> extras = new HashMap<>();
}
