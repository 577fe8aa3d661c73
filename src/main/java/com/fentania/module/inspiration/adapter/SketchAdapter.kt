/*
 * Shows each sketch as its image and opens InspirationDetailsActivity with the sketch id when a
 * row is tapped. Glide loads the image from the trimmed picPath. The host is expected to be
 * EditSketchpadActivity, which starts the details screen for a result.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.EditSketchpadActivity
import com.fentania.module.inspiration.activity.InspirationDetailsActivity

class SketchAdapter(val context: Context) :
    BaseAdapter<GatherBean.RowsBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.adapter_sketch
    }

    override fun bindViewData(
        baseViewHolder: BaseViewHolder,
        t: GatherBean.RowsBean?,
        position: Int
    ) {
        // SIZE_ORIGINAL on both axes stops Glide from scaling to the ImageView, so the bitmap is
        // decoded at the picture's full size.
        Glide.with(context).asBitmap()
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .load(t?.picPath?.trim()).into(baseViewHolder.itemView.findViewById<ImageView>(R.id.iv_img))

        // The cast requires the context to be an EditSketchpadActivity, or the click throws
        // ClassCastException. The result comes back with request code EDIT_SKETCH.
        baseViewHolder.itemView.setOnClickListener {
            Intent(context, InspirationDetailsActivity::class.java).apply {
                // The id comes from the bean bound to this row.
                putExtra("id", t?.id)
            }.also {
                (context as EditSketchpadActivity).startActivityForResult(it, EditSketchpadActivity.EDIT_SKETCH)
            }
        }
    }
}
