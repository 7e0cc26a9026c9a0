/*
 * Encrypts each outgoing API request and decrypts its response as an OkHttp interceptor. The
 * request body is read as ApiReq JSON, its sign is replaced by an HMAC, and the whole object is
 * AES-encrypted with a fresh random key. That key is RSA-encrypted with the given public key, and
 * both go out Base64-wrapped as a single "json" field. The same key must then decrypt the response
 * body, which replaces the original body.
 */
package com.pellavex.dralafen.network

import android.text.TextUtils
import android.util.Base64
import android.util.Log

import com.google.gson.Gson
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.LogUtils

import java.io.IOException
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

/**
 * rsaPublicKey is Base64 text of an X.509-encoded RSA public key, as encryptKey parses it.
 */
class HttpCommonInterceptor(private val rsaPublicKey: String) : Interceptor {
    /**
     * 自动处理加密
     */

    val UTF8: Charset = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val apiReq = Gson().fromJson(bodyToString(request), ApiReq::class.java)

        // One key per call; it signs, encrypts the request and must be kept to decrypt this same
        // call's response.
        val key = randomKey()

        // HMAC-SHA256 gives 32 bytes, so sign becomes 64 hex characters.
        apiReq.sign = Hex.bytesToHexString(createHmac(apiReq.sign, key))
        val newKey = encryptKey(key)
        val contents = Gson().toJson(apiReq)
        LogUtils.json("demouser {\"url\":\"${request.url}\"}")
        Log.d("demouser", "demouser {\"url\":\"${request.url}\"}")
        val newData = encrypt(contents, key)
        val reqBody = ReqBody(newKey, newData)
        val base64 = Base64.encodeToString(Gson().toJson(reqBody).toByteArray(), Base64.DEFAULT)

        val builder = request.newBuilder()
        val s = request.url.toString().split("/")
        // Only URLs whose last path segment is exactly addPoint get a JSON body; all others are
        // form-encoded.
        if (TextUtils.equals("addPoint", s.last())) {
            // Base64.DEFAULT inserts line breaks, which would break the JSON string literal, so
            // all whitespace is stripped first.
            val string = "{\"json\":\"${Pattern.compile("\\s*|\t|\r|\n").matcher(base64).replaceAll("")}\"}"
            val jsonType = "application/json".toMediaTypeOrNull()
            val body = RequestBody.create(jsonType, string)
            builder.method(request.method, body)
            builder.addHeader("Content-Type", "application/json")
        } else {
            val formBody = FormBody.Builder()
            .add("json", base64).build()
            builder.method(request.method, formBody)
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
        }

        val response = chain.proceed(builder.build())
        val responseBody = response.body
        val resource = responseBody?.source()
        // Buffering the whole body and reading a clone leaves the source unconsumed.
        resource?.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = resource?.buffer
        val contentType = responseBody?.contentType()
        val charset = contentType?.charset(UTF8) ?: UTF8

        var responseBodyString: String? = null
        if (buffer != null) {
            responseBodyString = buffer.clone().readString(charset)
        }

        var newBase64Body: String
        try {
            // If decryption fails, the raw body text passes through unchanged, or an empty string
            // when there was no body.
            newBase64Body = decrypt(responseBodyString, key)
        } catch (e: Exception) {
            LogUtils.info("Decrypt error in intercept: ${e.message}")
            newBase64Body = responseBodyString ?: ""
        }


        // The decrypted text replaces the body but keeps the response's original content type.
        return response.newBuilder().body(ResponseBody.create(contentType, newBase64Body)).build()
    }

    private fun randomKey(length: Int = 32): ByteArray {
        // A UUID string has 36 characters; dropping its 4 hyphens leaves 32 ASCII characters, so
        // 32 bytes, which is an AES-256 key.
        return UUID.randomUUID().toString().trim().replace("-", "").toByteArray()
    }


    fun encryptKey(key: ByteArray): String {
        val decode = Base64.decode(rsaPublicKey, Base64.DEFAULT)

        val keySpec = X509EncodedKeySpec(decode)
        val keyFactory = KeyFactory.getInstance("RSA")
        val pubKey = keyFactory.generatePublic(keySpec)

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)

        // PKCS#1 padding requires the 32-byte key to fit within the RSA modulus less 11 bytes.
        return String(Base64.encode(cipher.doFinal(key), Base64.DEFAULT))
    }

    fun encrypt(req: String, key: ByteArray): String {
        val sKeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, sKeySpec)
        return String(Base64.encode(cipher.doFinal(req.toByteArray()), Base64.DEFAULT))
    }


    fun decrypt(base64Body: String?, key: ByteArray): String {
        // Null or non-Base64 input throws here, and intercept catches it.
        val b = Base64.decode(base64Body, Base64.DEFAULT)
        val sKeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        cipher.init(Cipher.DECRYPT_MODE, sKeySpec)
        val bytes = cipher.doFinal(b)
        val result = String(bytes)
        LogUtils.json("{response: ${result.length}}")
        return result
    }


    private fun createHmac(data: String, key: ByteArray): ByteArray {
        val signingKey = SecretKeySpec(key, "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(signingKey)
        return mac.doFinal(data.toByteArray())
    }


    private fun bodyToString(request: Request): String {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            // Serializes the body into memory; a request without a body yields an empty string.
            copy.body?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: Exception) {
            e.printStackTrace()
            return "did not work"
        }
    }

}
