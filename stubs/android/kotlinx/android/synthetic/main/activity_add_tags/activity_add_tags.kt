// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_add_tags found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_add_tags

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.R
import com.flyco.roundview.RoundTextView
import com.zhy.view.flowlayout.TagFlowLayout

val Activity.ed_search_content: EditText get() = findViewById(R.id.ed_search_content)
val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.rv_recommend_tags: RecyclerView get() = findViewById(R.id.rv_recommend_tags)
val Activity.tf_tags: TagFlowLayout get() = findViewById(R.id.tf_tags)
val Activity.tv_add_tags: TextView get() = findViewById(R.id.tv_add_tags)
val Activity.tv_sure: RoundTextView get() = findViewById(R.id.tv_sure)
