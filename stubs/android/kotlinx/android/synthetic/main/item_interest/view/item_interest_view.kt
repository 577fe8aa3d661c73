// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout item_interest found in a view inflated from it: each finds its view by id.
package kotlinx.android.synthetic.main.item_interest.view

import android.view.View
import android.widget.TextView
import com.fentania.module.R
import com.zhy.view.flowlayout.TagFlowLayout

val View.fl_tag: TagFlowLayout get() = findViewById(R.id.fl_tag)
val View.type_name: TextView get() = findViewById(R.id.type_name)
