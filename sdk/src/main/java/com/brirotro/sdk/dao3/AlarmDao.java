/*
 * Binds the BaseDao contract to Alarm entities without adding methods.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.health.Alarm;

public interface AlarmDao extends BaseDao<Alarm> {
}
