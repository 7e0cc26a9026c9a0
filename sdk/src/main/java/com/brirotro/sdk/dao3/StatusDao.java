/*
 * Binds the BaseDao contract to HealthSleep entities without adding methods.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.health.HealthSleep;

public interface StatusDao extends BaseDao<HealthSleep> {

}
