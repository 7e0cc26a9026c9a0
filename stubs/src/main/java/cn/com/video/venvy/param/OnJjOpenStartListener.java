package cn.com.video.venvy.param;

/** Stand-in for the Venvy video SDK's listener. */
public interface OnJjOpenStartListener {
    void onJjOpenStart(String prompt);
}
