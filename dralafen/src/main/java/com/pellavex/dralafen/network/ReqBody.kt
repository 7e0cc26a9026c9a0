/*
 * Pairs a key with a parameter string as a request body.
 */
package com.pellavex.dralafen.network

data class ReqBody(val key:String, val param: String)
