// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_video found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_video

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.fentania.module.R
import com.google.android.material.tabs.TabLayout

val Activity.iv_home: ImageView get() = findViewById(R.id.iv_home)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
