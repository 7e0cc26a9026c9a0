/*
 * Default IConnectListener that logs connection success, close (with its reason and code) and
 * errors under the tag "wlf" and takes no other action.
 */
package com.pellavex.heartpro.imsdk.Listener;

import android.util.Log;

public class ConnectListener implements IConnectListener{

    @Override
    public void onSuccess(Object object) {
        Log.e("wlf", "已经连接到服务器【】");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("wlf", "已断开服务器【" + reason +"】" + " code:" + code +" ");
    }

    @Override
    public void onError(Exception ex) {
        Log.e("wlf", "异常断开服务器【" + ex.getMessage() + "】");
    }
}
