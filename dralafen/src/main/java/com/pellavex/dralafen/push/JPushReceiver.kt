/*
 * Extends JPush's message receiver without overriding anything, so every inherited callback stays
 * as is.
 */
package com.pellavex.dralafen.push

import cn.jpush.android.service.JPushMessageReceiver

class JPushReceiver : JPushMessageReceiver() {



}
