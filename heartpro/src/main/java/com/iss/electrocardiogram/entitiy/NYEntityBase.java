package com.iss.electrocardiogram.entitiy;

/**
 * 本地数据库实体的基类：自增主键 id
 */
public class NYEntityBase {
    public int id;
}
