package com.pellavex.heartpro.imsdk.autobahn.de.tavendo.autobahn;

/** WAMP session API: the connection handler its users implement. */
public interface Wamp {

   interface ConnectionHandler {

      public void onOpen();

      public void onClose(int code, String reason);
   }
}
