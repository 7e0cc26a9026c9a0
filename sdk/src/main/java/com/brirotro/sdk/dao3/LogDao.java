/*
 * Binds the RangeDao contract to Log2 entities without adding methods.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.RangeDao;
import com.brirotro.sdk.health.Log2;

public interface LogDao extends RangeDao<Log2> {
}
