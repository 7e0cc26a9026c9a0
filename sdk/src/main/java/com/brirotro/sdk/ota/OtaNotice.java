package com.brirotro.sdk.ota;

import com.brirotro.sdk.message.BaseOtaMessage;

/**
 * OTA
 */
public class OtaNotice extends BaseOtaMessage {

}
