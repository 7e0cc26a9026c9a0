/*
 * Serializable recommendation item that nests a SpecialColumnDetails.SpecialColumn and adds its
 * own browse count, type and specialColumnNo.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class SpecialColumnRecommend implements Serializable {
    public SpecialColumnDetails.SpecialColumn specialColumn;
    public int browse;
    public String type;
    public String specialColumnNo;
}
