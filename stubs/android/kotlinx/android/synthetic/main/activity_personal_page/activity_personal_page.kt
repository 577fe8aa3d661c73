// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_personal_page found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_personal_page

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fentania.module.R
import com.fentania.module.mine.widget.NeedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Each read calls findViewById again, while the plugin's generated properties cache each view per
 * screen after its first lookup.
 */
val Activity.buttonBarLayout: LinearLayout get() = findViewById(R.id.buttonBarLayout)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_header: ImageView get() = findViewById(R.id.iv_header)
val Activity.iv_menu: ImageView get() = findViewById(R.id.iv_menu)
val Activity.magic_indicator: MagicIndicator get() = findViewById(R.id.magic_indicator)
val Activity.magic_indicator_title: MagicIndicator get() = findViewById(R.id.magic_indicator_title)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.scrollView: NeedScrollView get() = findViewById(R.id.scrollView)
val Activity.toolbar: LinearLayout get() = findViewById(R.id.toolbar)
val Activity.tv_edit_info: TextView get() = findViewById(R.id.tv_edit_info)
val Activity.tv_editinfo: TextView get() = findViewById(R.id.tv_editinfo)
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
