package com.pellavex.heartpro.imsdk.autobahn.de.tavendo.autobahn;

/**
 * Public Wamp Challenge Response Authentication API.
 *
 * Extends WAMP interface with API for CRA authentication.
 */
public interface WampCra extends Wamp {

   /**
    * Send authentication to server.
    *
    * @param handler The handler to be fired and notify when the call succeeded or failed.
    * @param authKey The authentication key to authenticate as.
    * @param authSecret The authentication secret.
    * @param authExtra Authentication extra.
    */
   public void authenticate(AuthHandler handler, String authKey, String authSecret, Object authExtra);


   /**
    * Send authentication to server.
    *
    * @param handler The handler to be fired and notify when the call succeeded or failed.
    * @param authKey The authentication key to authenticate as.
    * @param authSecret The authentication secret.
    */
   public void authenticate(AuthHandler handler, String authKey, String authSecret);


   /**
    * Handler fired when authentication to server succeeded or failed.
    */
   interface AuthHandler {

      /**
       * Fired when authentication was successful.
       *
       * @param result Server returned authentication result.
       */
      public void onAuthSuccess(Object result);


      /**
       * Fired when authentication failed.
       *
       * @param errorUri Error URI of error happened during authentication.
       * @param errorDesc Error description.
       */
      public void onAuthError(String errorUri, String errorDesc);
   }
}
