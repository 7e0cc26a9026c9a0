/*
 * Holds profile fields, any of which may be null.
 */
package com.pellavex.dralafen.network

data class User(val headImgKey:String?,val name:String?,val sex:String?,val birthDay:String?,val height:String?,val weight:String?) {

}
