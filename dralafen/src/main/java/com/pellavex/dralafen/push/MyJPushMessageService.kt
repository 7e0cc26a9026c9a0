/*
 * Subclasses JPushMessageService without overriding anything, adding no behavior of its own.
 */
package com.pellavex.dralafen.push

import cn.jpush.android.service.JPushMessageService

class MyJPushMessageService : JPushMessageService()
