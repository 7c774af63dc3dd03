/*
 * Wraps java.io.File operations for recording and text files, returning null, false or nothing
 * instead of throwing. An empty or null path is checked before any File is built, so it always
 * counts as missing or failed.
 */
package com.fenrorex.t3recode.utils

import android.text.TextUtils
import java.io.File

/**
 * Reads, writes, renames and deletes the recording and text files; a null or empty path is
 * treated as a missing file.
 */
class FileUtil {

    companion object {

        /**
         * 读取文本文件的全部内容，文件不存在时返回null
         */
        fun getStringFromFile(path: String?): String? {
            // Also returns null for a directory, an unreadable file, or content that fails to read
            // as UTF-8 text.
            if (TextUtils.isEmpty(path)) return null
            val file = File(path)
            if (!file.isFile) return null
            return try {
                file.readText(Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * 覆盖写入文本文件，成功返回true
         */
        fun saveStringToFile(content: String, path: String?): Boolean {
            if (TextUtils.isEmpty(path)) return false
            return try {
                val file = File(path)
                // Creates any missing parent directories before writing. If creation fails, the
                // write throws and the method returns false.
                file.parentFile?.mkdirs()
                // Replaces the whole file, creating it if needed, so the content is never
                // appended.
                file.writeText(content, Charsets.UTF_8)
                true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 重命名或移动文件，目标文件夹不存在时先创建
         */
        fun rename(from: String?, to: String): Boolean {
            if (TextUtils.isEmpty(from)) return false
            val source = File(from)
            if (!source.exists()) return false
            val target = File(to)
            target.parentFile?.mkdirs()
            // The result of File.renameTo is returned as is. It can be false even after the target
            // directories were created, for example when the target is on another file system.
            return source.renameTo(target)
        }

        /**
         * 删除文件，路径为空或文件不存在时什么都不做
         */
        fun deleteFile(path: String?) {
            if (TextUtils.isEmpty(path)) return
            val file = File(path)
            if (file.exists()) {
                // The result of delete is ignored, so the caller cannot tell whether removal
                // worked.
                file.delete()
            }
        }
    }
}
