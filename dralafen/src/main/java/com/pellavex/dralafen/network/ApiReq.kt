/*
 * ApiReq is the single request body class passed to every ApiService call. The caller fills only
 * the fields that its endpoint reads. messageNo is nullable. Every other field is lateinit, so
 * reading one from Kotlin before it is assigned throws UninitializedPropertyAccessException.
 */
package com.pellavex.dralafen.network

class ApiReq: BasicReq() {
    /**
     * Unlike the fields below, this one defaults to null, so reading it without assigning it first
     * does not throw.
     */
    var messageNo: String? = null
    lateinit var verifyCode:String
    lateinit var data:String
    lateinit var phone:String
    lateinit var accessToken:String
    lateinit var idCard:String
    lateinit var name:String
    lateinit var openId:String
    lateinit var reportNo:String
    lateinit var baseInfoNo:String
    lateinit var baseInfoRecordNo:String
    lateinit var analysisNo:String
    lateinit var analysisRecordNo:String
    lateinit var dataSourceNo:String
    lateinit var couponRecordNo:String

    lateinit var weight:String
    lateinit var height:String
    lateinit var maxHr:String
    lateinit var minHr:String
    lateinit var doing:String
    lateinit var x:String
    lateinit var time:String
    lateinit var verifyNo:String
    lateinit var registrationId:String
    lateinit var sex:String
    lateinit var birthDay:String
    lateinit var platform:String
    lateinit var invitationCode:String
    lateinit var id:String
    lateinit var code:String
    lateinit var event:String
    lateinit var description:String
    lateinit var status:String
    lateinit var age:String
    lateinit var headImgKey:String
    lateinit var slidingImageNo:String
    lateinit var dataKey:String
    lateinit var dataTimestamp:String
}
