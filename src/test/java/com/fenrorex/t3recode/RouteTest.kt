/*
 * Reads the ARouter tables generated for this module the way ARouter does at run time. It loads
 * the module's root class by name and fills a map of groups. It takes the group named by the
 * path's first segment and fills the route atlas from that group. The test then checks that the
 * route for the path opens RecodeMainActivity and that the manifest declares that activity.
 */
package com.fenrorex.t3recode

import android.content.Intent
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.fenrorex.t3recode.activity.RecodeMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The generated tables, read as ARouter reads them (root -> group of the path -> route). */
@RunWith(RobolectricTestRunner::class)
class RouteTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun recordMainLeadsToTheRecordingScreen() {
        val path = "/record/main"
        val groups = HashMap<String, Class<out IRouteGroup>>()
        (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$t3_recode_module")
            .getConstructor().newInstance() as IRouteRoot).loadInto(groups)
        val atlas = HashMap<String, RouteMeta>()
        // "/record/main".split("/") gives ["", "record", "main"], so index 1 is the group
        // "record"; getValue throws if the root has no such group.
        groups.getValue(path.split("/")[1]).getConstructor().newInstance().loadInto(atlas)

        val meta = atlas.getValue(path)
        assertEquals(RouteType.ACTIVITY, meta.type)
        assertEquals(RecodeMainActivity::class.java, meta.destination)
        // ARouter starts an ACTIVITY route with an explicit intent: the manifest must declare it.
        val app = RuntimeEnvironment.getApplication()
        // resolveActivity returns null for an activity the manifest does not declare, so this
        // catches a route whose destination cannot be started.
        assertNotNull(app.packageManager.resolveActivity(Intent(app, meta.destination), 0))
    }
}
