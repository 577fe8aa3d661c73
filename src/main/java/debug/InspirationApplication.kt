/*
 * Debug application that runs BaseApplication's setup first, then initializes Fresco for image
 * loading.
 */
package debug

import com.facebook.drawee.backends.pipeline.Fresco
import com.fentania.module.common.base.BaseApplication

class InspirationApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        Fresco.initialize(this)

    }

}
