// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_edit_collect found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_edit_collect

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fentania.module.R

val Activity.ed_gather_desc: EditText get() = findViewById(R.id.ed_gather_desc)
val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.iv_pic_detail: ImageView get() = findViewById(R.id.iv_pic_detail)
val Activity.tv_del_gather: TextView get() = findViewById(R.id.tv_del_gather)
val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
