package com.alibaba.security.rp;

import android.content.Context;

/** Stand-in for Alibaba's real-person verification SDK (RPSDK): a sign-in style service, so it never passes a person. */
public class RPSDK {

    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    public static void initialize(Context context) {
    }

    /** No verification service here: the audit always ends as not verified. */
    public static void start(String token, Context context, RPCompletedListener listener) {
        listener.onAuditResult(AUDIT.AUDIT_NOT);
    }
}
