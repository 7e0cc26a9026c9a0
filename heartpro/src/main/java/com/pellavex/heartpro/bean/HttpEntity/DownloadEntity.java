/*
 * Serializable download record with URL, title, byte counts and a finish flag. healthFmEntity is a
 * String here, not the HealthFmEntity type.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class DownloadEntity implements Serializable {
    public long id;
    public String url;
    public String title;
    public int totalBytes;
    public int soFarBytes;
    public boolean finish;
    public String healthFmEntity;
}
