// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_circle_managers found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_circle_managers

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.R

val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.rv_managers: RecyclerView get() = findViewById(R.id.rv_managers)
val Activity.title_divider: View get() = findViewById(R.id.title_divider)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
