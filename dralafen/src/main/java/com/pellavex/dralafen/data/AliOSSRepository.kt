/*
 * Wraps the OSS SDK to upload, download and presign objects, and runs each call on Dispatchers.IO.
 * One lazily created instance holds a single ClientConfiguration with timeout, concurrency and
 * retry limits. Each method builds a new OSSClient from that configuration and from the endpoint
 * and access key pair in the given AliOSS value. An upload first tries to create the bucket as
 * public-read and then puts the file. A download reads the whole object into memory, writes it to
 * a file and returns that file's Uri.
 */
package com.pellavex.dralafen.data

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.CannedAccessControlList
import com.alibaba.sdk.android.oss.model.CreateBucketRequest
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.pellavex.dralafen.network.AliOSS
import com.pellavex.dralafen.util.FileUtils
import java.io.EOFException
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AliOSSRepository private constructor() {
    /**
     * Built once per repository and shared by every OSSClient created here.
     */
    private val clientConfiguration = this.config()

    companion object {
        // lazy is synchronized by default, so concurrent first calls still get one instance.
        val instance by lazy { AliOSSRepository() }

        // Renamed to instanceOf for the same reason as in App: it would otherwise clash with the
        // accessor generated for instance.
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    private fun config(): ClientConfiguration {
        val configuration = ClientConfiguration()
        configuration.apply {
            // 连接超时，15秒
            setConnectionTimeout(15 * 1000)
            // Socket超时，15秒。
            setSocketTimeout(15 * 1000)
            // 设置全局最大的并发数。
            setMaxConcurrentRequest(5)
            // 设置失败请求重试次数，2次。
            setMaxErrorRetry(2)
        }
        return configuration
    }

    suspend fun uploadFile(
        context: Context,
        sts: AliOSS?,
        uploadFilePath: String,
        objectKey: String
    ): PutObjectResult = withContext(Dispatchers.IO) {
        val oss = OSSClient(
            context,
            "https://${sts?.endPoint}",
            OSSPlainTextAKSKCredentialProvider(sts?.accessKeyId, sts?.accessKeySecret),
            clientConfiguration
        )

        // 创建bucket。
        val createBucketRequest = CreateBucketRequest(sts?.bucketName).apply {
            // 设置bucket的访问权限，公共读权限。
            bucketACL = CannedAccessControlList.PublicRead
        }
        // A failure here, e.g. when the bucket already exists, is logged and the upload goes on.
        try {
            oss.createBucket(createBucketRequest)
        } catch (e: Exception) {
            Log.e("Upload", "Create bucket failed.", e)
        }

        val request = PutObjectRequest(sts?.bucketName, objectKey, uploadFilePath)
        // If putObject throws, the error is logged and this default-constructed result is returned
        // instead of the exception propagating.
        var putResult = PutObjectResult()
        try {
            putResult = oss.putObject(request)
        } catch (e: Exception) {
            Log.e("Upload", "Caught an OSSException code.", e)
        }
        return@withContext putResult
    }

    suspend fun downloadFile(
        context: Context,
        sts: AliOSS,
        objectKey: String,
        path: String,
        callback: OSSProgressCallback<GetObjectRequest>?
    ): Uri {
        return withContext(Dispatchers.IO) {
            val oss = OSSClient(
                context,
                "https://${sts.endPoint}",
                OSSPlainTextAKSKCredentialProvider(sts.accessKeyId, sts.accessKeySecret),
                clientConfiguration
            )
            val get = GetObjectRequest(sts.bucketName, objectKey)
            // Progress reports go to callback only when one is given.
            callback?.let { get.setProgressListener(callback) }
            val result = oss.getObject(get)
            // contentLength is converted to Int and sizes one buffer that holds the whole object;
            // for example, a 2048-byte object gets a 2048-byte array.
            val intLen: Int = result.contentLength.toInt()
            val nbyte = ByteArray(intLen)
            var readLen = 0
            result.objectContent.use { input ->
                while (readLen < intLen) {
                    // read may return fewer bytes than requested, so the loop resumes at offset
                    // readLen until the buffer is full. A -1 before that means the stream ended
                    // early.
                    val n = input.read(nbyte, readLen, intLen - readLen)
                    if (n < 0) throw EOFException()
                    readLen += n
                }
            }
            // The target file is made by FileUtils.createNewFile from path and objectKey.
            val file = FileUtils.createNewFile(context, path, objectKey)
            // A failed write is only printed, and the file's Uri is still returned.
            try {
                val fos = FileOutputStream(file)
                fos.use { it.write(nbyte) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return@withContext file.toUri()
        }
    }

    suspend fun presignConstrainedObjectURL(
        context: Context,
        sts: AliOSS,
        objectKey: String,
        expiredTimeInSeconds: Long
    ): String =
        withContext(Dispatchers.IO) {
            val oss = OSSClient(
                context,
                "https://${sts.endPoint}",
                OSSPlainTextAKSKCredentialProvider(sts.accessKeyId, sts.accessKeySecret),
                clientConfiguration
            )
            // Gives a URL for objectKey in the bucket that stays valid for expiredTimeInSeconds
            // seconds.
            val url = oss.presignConstrainedObjectURL(
                sts.bucketName, objectKey,
                expiredTimeInSeconds
            )
            return@withContext url
        }

}
