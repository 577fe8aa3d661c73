// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_create_circle found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_create_circle

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fentania.module.R

val Activity.circle_header: ImageView get() = findViewById(R.id.circle_header)
val Activity.ed_circle_name: EditText get() = findViewById(R.id.ed_circle_name)
val Activity.ed_comment: EditText get() = findViewById(R.id.ed_comment)
val Activity.exist_name: TextView get() = findViewById(R.id.exist_name)
val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.ll_header: LinearLayout get() = findViewById(R.id.ll_header)
val Activity.rl_choose_type: RelativeLayout get() = findViewById(R.id.rl_choose_type)
val Activity.tv_create_circle: TextView get() = findViewById(R.id.tv_create_circle)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_type: TextView get() = findViewById(R.id.tv_type)
