// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout layout_tab found in a view inflated from it: each finds its view by id.
package kotlinx.android.synthetic.main.layout_tab.view

import android.view.View
import android.widget.TextView
import com.fentania.module.R

val View.tab_item_textview: TextView get() = findViewById(R.id.tab_item_textview)
