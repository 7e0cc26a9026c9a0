package com.brirotro.sdk.repository.local.database.room;

import java.io.Serializable;

/**
 * Flat storage form of Subject. extras holds the map as JSON text, or null when there is none.
 */
public class SubjectRoom implements Serializable {

    /**
     * Device id
     */
    public String deviceId;

    /**
     * Project id
     */
    public String projectId;

    /**
     * Subject id
     */
    public String subjectId;

    /**
     * Timestamp
     */
    public long time;

    /**
     * Whether the subject has been uploaded
     */
    public boolean uploaded;


    /**
     * extras Json format
     */
    public String extras;


}
