// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_cartoon found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_cartoon

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fentania.module.R
import com.google.android.material.tabs.TabLayout

val Activity.iv_cartoon_back: ImageView get() = findViewById(R.id.iv_cartoon_back)
val Activity.tab_cartoon: TabLayout get() = findViewById(R.id.tab_cartoon)
val Activity.tv_category: TextView get() = findViewById(R.id.tv_category)
val Activity.vp_cartoon: ViewPager get() = findViewById(R.id.vp_cartoon)
