/*
 * Default network-change callbacks that only write debug lines under the NetStatus tag. The
 * connect callback receives the connection type.
 */
package com.support.util.netstatus;

import com.support.util.common.LogUtil;

/**网络状态监听观察者
 *
 * 根据需求去具体实现方法
 * */
public class NetChangeObserver {

    /**
     * 网络连接连接时调用
     */
    public void onNetConnected(NetUtils.NetType type) {
        LogUtil.d("NetStatus","onNetConnected--》");
    }

    /**
     * 当前没有网络连接
     */
    public void onNetDisConnect() {
        LogUtil.d("NetStatus","onNetDisConnect--》");
    }

}
