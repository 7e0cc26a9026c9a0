package com.avos.avoscloud;

/** Stand-in for LeanCloud's AVInstallation: the push channels live in PushService. */
public class AVInstallation {
    private static final AVInstallation current = new AVInstallation();

    public static AVInstallation getCurrentInstallation() { return current; }

    public void saveInBackground() {
    }
}
