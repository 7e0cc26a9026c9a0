/*
 * Holds an access token with its unique id, scope and expiry.
 */
package com.pellavex.dralafen.network

data class Token(val accessToken:String,val uniqueId:String,val scope:String,val expiresIn:String) {
}
