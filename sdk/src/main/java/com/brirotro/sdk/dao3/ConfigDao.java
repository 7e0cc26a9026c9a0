/*
 * Binds the BaseDao contract to HealthSport entities without adding methods.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.health.HealthSport;

public interface ConfigDao extends BaseDao<HealthSport> {
}
