/*
 * Search result holder that splits hits into five lists, one per content kind, all typed as
 * HealthFmEntity.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

public class SearchEntity {

    public List<HealthFmEntity> imageTexts;
    public List<HealthFmEntity> audios;
    public List<HealthFmEntity> lives;
    public List<HealthFmEntity> specialColumns;
    public List<HealthFmEntity> videos;
}
