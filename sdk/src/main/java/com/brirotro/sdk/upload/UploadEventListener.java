/*
 * Receives each finished upload task's project, subject, report and data size.
 */
package com.brirotro.sdk.upload;

public interface UploadEventListener {

    void onTaskDone(String projectId, String subjectId, String report, long dataSize);
}
