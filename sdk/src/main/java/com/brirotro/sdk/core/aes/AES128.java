/*
 * Declares native AES-128 init, encrypt and decrypt calls; the static block loads the native
 * library before any of them can run.
 */
package com.brirotro.sdk.core.aes;

import com.brirotro.sdk.loader.NativeLoader;

/**
 * 这是AES128加密解密的JNI接口
 */
public class AES128 {

   static {
      NativeLoader.load();
   }

   //=====================================AES128===============================================
   public native static void aes128_init(String key, String iv);

   public native static byte[] aes128_Encrypt(byte[] command);

   public native static byte[] aes128_Decrypt(byte[] command);
}
