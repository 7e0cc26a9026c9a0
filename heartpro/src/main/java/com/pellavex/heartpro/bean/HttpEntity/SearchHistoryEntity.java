/*
 * Plain holder of one saved search: an int id and its keyword string.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class SearchHistoryEntity {
    public int id;
    public String keyword;
}
