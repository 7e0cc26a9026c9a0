package com.brirotro.sdk.core.crypt;

import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.decode.PacketCipher;

/**
 * The key of a patch's event frames, from its serial number and hardware version; null while
 * either is unknown.
 */
public class EcgCryptor {

    public static byte[] getKeyBytes(String sn, String hw) {
        if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(hw)) {
            return null;
        }
        return PacketCipher.buildKey(sn, hw);
    }
}
