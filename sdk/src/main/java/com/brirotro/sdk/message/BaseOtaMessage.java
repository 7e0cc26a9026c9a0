package com.brirotro.sdk.message;

/**
 * Base of the bond and pairing messages posted by BondStateReceiver.
 */
public class BaseOtaMessage extends BaseMessage {
}
