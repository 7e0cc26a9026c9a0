package com.brirotro.sdk.repository.device;

/**
 * Whether the received data is saved to the local database and uploaded to the cloud.
 */
public class UploaderStrategy {
    public boolean upload;
    public boolean save;
}
