package cn.com.video.venvy.param;

/** Stand-in for the Venvy video SDK's listener. */
public interface OnJjBufferingUpdateListener {
    void onJjBufferingUpdate(int percent);
}
