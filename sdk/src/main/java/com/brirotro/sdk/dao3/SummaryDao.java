/*
 * Binds the RangeDao contract to HealthHeartRateItem entities without adding methods.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.RangeDao;
import com.brirotro.sdk.health.HealthHeartRateItem;

public interface SummaryDao extends RangeDao<HealthHeartRateItem> {
}
