package com.fentania.module.common.utils

import android.os.Handler
import android.os.Looper
import com.fentania.module.common.http.RetrofitFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Uploads files to the server.
 */
class FileUtils {
    companion object {
        /**
         * Upload path below the server's base URL (RetrofitFactory.baseUrl()).
         */
        const val UPLOAD_PATH = "file/upload/"

        /**
         * Posts the file as multipart field "file". The callback, on the main thread, gets the
         * server's JSON answer (an UploadBean), or "" when the upload failed.
         */
        fun uploadFiles(file: File, fileName: String?, callback: UploadCallback) {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName ?: file.name,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build()
            val request = Request.Builder().url(RetrofitFactory.baseUrl() + UPLOAD_PATH).post(body).build()
            RetrofitFactory.getInstance().client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Handler(Looper.getMainLooper()).post { callback.upload("") }
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = response.body()?.string()
                    Handler(Looper.getMainLooper()).post { callback.upload(if (response.isSuccessful && result != null) result else "") }
                }
            })
        }

        interface UploadCallback {
            fun upload(result: String?)
        }
    }
}
