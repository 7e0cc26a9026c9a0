/*
 * Plain data holder for a timed result. The constructor sets both dates to null, and callers fill
 * in the minute step and value collections.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HrTableResult {
    public Date startDate;
    public Date endDate;
    public int addMinute;
    public List<HashMap<String, Object>> valueList;
    public Map<Integer, Integer> arrMap;

    public HrTableResult() {
        startDate = null;
        endDate = null;
    }
}
