package com.fentania.module.common.utils

import java.io.File

/**
 * Uploads videos to the server, the way FileUtils uploads files.
 */
class VideoFileUtils {
    companion object {
        /**
         * The callback, on the main thread, gets the server's JSON answer (a VideoUpLoadBean), or
         * "" when the upload failed.
         */
        fun uploadFiles(file: File, fileName: String, callback: UploadCallback) {
            FileUtils.uploadFiles(file, fileName, object : FileUtils.Companion.UploadCallback {
                override fun upload(result: String?) {
                    callback.upload(result)
                }
            })
        }

        interface UploadCallback {
            fun upload(result: String?)
        }
    }
}
