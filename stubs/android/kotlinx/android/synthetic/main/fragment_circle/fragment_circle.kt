// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout fragment_circle found in a fragment's view: each finds its view by id.
package kotlinx.android.synthetic.main.fragment_circle

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fentania.module.R
import com.google.android.material.tabs.TabLayout

val Fragment.iv_circle_list: ImageView get() = requireView().findViewById(R.id.iv_circle_list)
val Fragment.iv_users_list: ImageView get() = requireView().findViewById(R.id.iv_users_list)
val Fragment.tab_layout: TabLayout get() = requireView().findViewById(R.id.tab_layout)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
