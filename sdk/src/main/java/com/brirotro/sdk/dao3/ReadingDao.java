/*
 * Binds the BaseDao contract to Summary entities; SummaryRepository implements it.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.BaseDao;
import com.brirotro.sdk.health.Summary;

public interface ReadingDao extends BaseDao<Summary> {

}
