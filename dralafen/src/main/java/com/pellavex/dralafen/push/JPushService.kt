/*
 * Subclasses the JPush JCommonService with no overrides, inheriting all its behavior.
 */
package com.pellavex.dralafen.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
