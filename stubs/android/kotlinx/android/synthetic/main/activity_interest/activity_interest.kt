// Stands in for the view properties that the kotlin-android-extensions plugin generated for
// the views of layout activity_interest found in a screen (Activity): each finds its view by id.
package kotlinx.android.synthetic.main.activity_interest

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.R

val Activity.next: Button get() = findViewById(R.id.next)
val Activity.rv_interest: RecyclerView get() = findViewById(R.id.rv_interest)
