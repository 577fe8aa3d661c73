// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_my_inspiration found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_my_inspiration

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fentania.module.R
import com.google.android.material.tabs.TabLayout

val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.iv_my_inspiration_add: ImageView get() = findViewById(R.id.iv_my_inspiration_add)
val Activity.tab_my_inspiration: TabLayout get() = findViewById(R.id.tab_my_inspiration)
val Activity.tv_my_inspiration: TextView get() = findViewById(R.id.tv_my_inspiration)
val Activity.vp_my_inspiration: ViewPager get() = findViewById(R.id.vp_my_inspiration)
