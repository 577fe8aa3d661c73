// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout item_setting found in a view inflated from it: each finds its view by id.
package kotlinx.android.synthetic.main.item_setting.view

import android.view.View
import android.widget.TextView
import com.fentania.module.R

val View.cache_size: TextView get() = findViewById(R.id.cache_size)
val View.tv_school: TextView get() = findViewById(R.id.tv_school)
