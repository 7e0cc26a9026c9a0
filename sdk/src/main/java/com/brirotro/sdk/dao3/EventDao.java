/*
 * Binds the RangeDao contract to Event2 entities without adding methods.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.RangeDao;
import com.brirotro.sdk.health.Event2;

public interface EventDao extends RangeDao<Event2> {

}
