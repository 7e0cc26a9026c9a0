package com.dralafen.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The live ECG trace of the ECG page: the SDK's real-time ECG view.
 */
class RTSEcgView(context: Context, attrs: AttributeSet?) : com.brirotro.sdk.widget.RTSEcgView(context, attrs)
