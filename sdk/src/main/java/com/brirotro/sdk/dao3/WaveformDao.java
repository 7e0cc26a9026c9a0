/*
 * Binds the RangeDao contract to Waveform entities; EventRepository implements it.
 */
package com.brirotro.sdk.dao3;

import com.brirotro.sdk.basedao.RangeDao;
import com.brirotro.sdk.health.Waveform;

public interface WaveformDao extends RangeDao<Waveform> {
}
