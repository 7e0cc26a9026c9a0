package com.pellavex.heartpro.imsdk.autobahn.de.tavendo.autobahn;

/* package */ abstract class Doxygen {

}
