/*
 * Checks, under Robolectric, that building RecodeRelationDataDB a second time removes a recording
 * stamped eight days back, both its row and its three files, while one stamped now keeps its row
 * and files. The files and rows are written through the first database object, and the purge is
 * seen only after a new one is built.
 */
package com.fenrorex.t3recode

import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.t3recode.utils.RecodeUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Recordings older than seven days go, rows and files, when the database opens. */
@RunWith(RobolectricTestRunner::class)
class ExpiryTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun openingTheDatabaseDeletesARecordingOfEightDaysAgoAndKeepsTodays() {
        val app = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        val db = RecodeRelationDataDB(app)
        // Eight days is 8 × 24 × 3600 × 1000 = 691,200,000 ms. The L on the last factor makes the
        // product a Long. The map yields exactly two entries, destructured in order as old and
        // today.
        val (old, today) = listOf(now - 8 * 24 * 3600 * 1000L, now).map { time ->
            RecodeRelationData(null, RecodeUtils.getRecodeBaseName(time), RecodeUtils.getRecodePath(time),
                RecodeUtils.getStrPath(time), RecodeUtils.getDstPath(time), time, "English", "Chinese").also {
                for (path in listOf(it.recodePath, it.strPath, it.dstPath)) FileUtil.saveStringToFile("x", path)
                db.insert(it)
            }
        }

        // Building the object is the only step between insert and query, so the deletion checked
        // below can only come from construction.
        val reopened = RecodeRelationDataDB(app)

        assertEquals(listOf(today.recodeName), reopened.queryAll().map { it.recodeName })
        assertEquals(listOf(false, false, false), listOf(old.recodePath, old.strPath, old.dstPath).map { File(it).exists() })
        assertEquals(listOf(true, true, true), listOf(today.recodePath, today.strPath, today.dstPath).map { File(it).exists() })
    }
}
