package com.pellavex.heartpro.imsdk.autobahn.de.tavendo.autobahn;

/**
 * Both callbacks are empty, so a subclass overrides only the ones it needs.
 */
public class WampConnectionHandler implements Wamp.ConnectionHandler {

   /**
    * Fired when connection was established.
    */
   @Override
   public void onOpen() {

   }


   /**
    * Fired when connection was lost.
    * @param code Close code.
    * @param reason Close reason (human-readable).
    */
   @Override
   public void onClose(int code, String reason) {

   }

}
