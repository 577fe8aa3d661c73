// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_sketchpad_classification found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_sketchpad_classification

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.R

val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.rl_sketchpad_classification_show: RecyclerView get() = findViewById(R.id.rl_sketchpad_classification_show)
