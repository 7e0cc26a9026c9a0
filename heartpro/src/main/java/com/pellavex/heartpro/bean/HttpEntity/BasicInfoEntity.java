/*
 * Plain data holder with an authentication flag, an information string, and integer bonus and xin
 * counters. The counters are split into totals, received and remaining amounts, and first- and
 * second-tier inviter figures. It has no logic.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class BasicInfoEntity {
    public boolean authentication;
    public String information;
    public int bonus;
    public int xin;
    public int firstInviterXin;
    public int firstInviterReceiveXin;
    public int firstInviterBonus;
    public int firstInviterReceiveBonus;
    public int firstInviterCount;
    public int secondInviterXin;
    public int secondInviterReceiveXin;
    public int secondInviterBonus;
    public int secondInviterReceiveBonus;
    public int secondInviterCount;
    public int firstInviterTotalXin;
    public int secondInviterTotalXin;
    public int firstInviterTotalBonus;
    public int secondInviterTotalBonus;
    public int xinTotal;
    public int xinReceive;
    public int xinRemain;
}
