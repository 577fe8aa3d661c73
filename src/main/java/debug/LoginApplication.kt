/*
 * Debug application class that adds nothing, so it keeps all of BaseApplication's startup
 * behaviour.
 */
package debug

import com.fentania.module.common.base.BaseApplication

class LoginApplication : BaseApplication()
