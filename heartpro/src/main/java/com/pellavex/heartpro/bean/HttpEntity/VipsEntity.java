/*
 * Holder of a VipEntity list plus int growth and intergral totals.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

public class VipsEntity {
    public List<VipEntity> vips;
    public int growth;
    public int intergral;
}
