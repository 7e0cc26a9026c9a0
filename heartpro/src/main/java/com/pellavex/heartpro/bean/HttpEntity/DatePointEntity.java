/*
 * Pairs a date string with an exist flag; it has no logic.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class DatePointEntity {
    public boolean exist;
    public String date;
}
