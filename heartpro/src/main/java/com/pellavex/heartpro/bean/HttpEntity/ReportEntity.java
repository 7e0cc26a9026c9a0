/*
 * Holds a long time plus five strings for a PDF: access key id, secret, bucket name, endpoint and
 * key.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class ReportEntity {
    public long time;
    public String piPdfAccessKeyId1;
    public String piPdfAccessKeySecret1;
    public String piPdfBucketName1;
    public String piPdfEndPoint1;
    public String piPdfKey1;
}
