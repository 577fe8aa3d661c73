// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_setting found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.R

val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.rv_settings: RecyclerView get() = findViewById(R.id.rv_settings)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
