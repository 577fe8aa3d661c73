/*
 * Shows a user's drawing boards in a RecyclerView list whose last element is drawn as an add tile
 * instead of a board. getItemViewType picks the layout from the position, and onCreateViewHolder
 * inflates that layout. onBindViewHolder fills each board row with up to three thumbnails, a title
 * and a picture count, or makes the add tile open AddOrUpdateDrawingboardActivity. Clicks on a
 * board row and on its edit label go to the OnEditClick callback with the row's position and bean.
 * The list is replaced through setList or grown through addData, and each is followed by the
 * matching RecyclerView notification.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.AddOrUpdateDrawingboardActivity

class MyDrawingBoardAdapter ( val context: Context,
                             var drawingBoards: MutableList<DrawingBoardBean.RowsBean>,
                             val onEditClick:OnEditClick
) : RecyclerView.Adapter<MyDrawingBoardViewHolder>() {

    companion object {
        /**
         * TYPE_BOARD and TYPE_ADD are the two view types returned by getItemViewType;
         * onCreateViewHolder inflates the add layout for any value other than TYPE_BOARD.
         */
        private const val TYPE_BOARD = 1 // Item类型
        private const val TYPE_ADD = 2 // Item类型
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyDrawingBoardViewHolder {
        val view = if (viewType == TYPE_BOARD) {
            LayoutInflater.from(context).inflate(
                R.layout.adapter_my_drawingboard,
                parent, false
            )
        }else {
            LayoutInflater.from(context).inflate(
                R.layout.adapter_drawingboard_add,
                parent, false
            )
        }
        return MyDrawingBoardViewHolder(view)
    }

    /**
     * 根据位置判断类型
     */
    override fun getItemViewType(position: Int): Int {
        // Only the last element's position gets TYPE_ADD, so the list must keep a trailing
        // placeholder row; with three elements, positions 0 and 1 are boards and position 2 is the
        // add tile.
        return if (position == drawingBoards.size-1) TYPE_ADD else TYPE_BOARD
    }

    /**
     * Inserting at drawingBoards.size would make the new row the last one, so it would be drawn as
     * the add tile.
     */
    fun addData(position: Int, rowsBean: DrawingBoardBean.RowsBean) {
        drawingBoards.add(position, rowsBean)
        notifyItemInserted(position)
    }

    override fun getItemCount(): Int {
        return drawingBoards.size
    }

    override fun onBindViewHolder(holder: MyDrawingBoardViewHolder, position: Int) {

        // With an empty list getItemCount is zero, so this guard only stops a bind that would
        // index past the end.
        if (drawingBoards.isEmpty()){
            return
        }
        // The add tile also reads its element here, but it uses none of its fields.
        val draws = drawingBoards[position]

        if (position == drawingBoards.size - 1){
            holder.itemView.setOnClickListener {
                val intent = Intent(context, AddOrUpdateDrawingboardActivity::class.java)
                context.startActivity(intent)
            }
        }else{
            // Fills up to three image slots from the first three thumbnails and loads the
            // empty_inspiration drawable into the rest, so a recycled view never keeps an older
            // board's images; for example, two thumbnails put [0] in slot one, [1] in slot two and
            // the placeholder in slot three.
            if (draws.thumbnails.isNotEmpty()){
                if (draws.thumbnails.size > 2){
                    Glide.with(context).load(draws.thumbnails[2].trim())
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_three))
                    Glide.with(context).load(draws.thumbnails[1].trim())
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_two))
                    Glide.with(context).load(draws.thumbnails[0].trim())
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_one))
                }else if (draws.thumbnails.size > 1){
                    Glide.with(context).load(R.drawable.empty_inspiration)
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_three))
                    Glide.with(context).load(draws.thumbnails[1].trim())
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_two))
                    Glide.with(context).load(draws.thumbnails[0].trim())
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_one))
                }else if (draws.thumbnails.size == 1){
                    Glide.with(context).load(R.drawable.empty_inspiration)
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_three))
                    Glide.with(context).load(R.drawable.empty_inspiration)
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_two))
                    Glide.with(context).load(draws.thumbnails[0].trim())
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_one))
                }
            }else {
                // With no thumbnails, all three slots show the placeholder.
                Glide.with(context).load(R.drawable.empty_inspiration)
                    .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_one))
                Glide.with(context).load(R.drawable.empty_inspiration)
                    .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_two))
                Glide.with(context).load(R.drawable.empty_inspiration)
                    .into(holder.itemView.findViewById<RoundedImageView>(R.id.sl_drawingboard_three))
            }

            // The edit label and the whole row get separate callbacks, edit and onItemClick, and
            // both receive the position captured at bind time.
            holder.itemView.findViewById<TextView>(R.id.tv_drawingborad_attention).setOnClickListener {
                onEditClick.edit(position, draws)
            }


            holder.itemView.findViewById<TextView>(R.id.tv_drawingborad_title).text = draws.title
            holder.itemView.findViewById<TextView>(R.id.tv_drawingborad_viewNum).text = draws.picNum.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_drawingborad_attention).text = "编辑"
            holder.itemView.setOnClickListener {
                onEditClick.onItemClick(position, draws)
            }
        }

    }

    /**
     * The host implements this callback to react to board rows; the add tile never calls it.
     */
    interface OnEditClick{
        fun edit(position: Int, rowsBean: DrawingBoardBean.RowsBean)   //点击编辑
        fun onItemClick(position: Int, rowsBean: DrawingBoardBean.RowsBean)   //点击条目
    }


    /**
     * 更新画板集合
     */
    fun setList(drawingBoards: MutableList<DrawingBoardBean.RowsBean>) {
        // Keeps the caller's list object itself rather than a copy, and notifyDataSetChanged
        // rebinds every row.
        this.drawingBoards = drawingBoards
        notifyDataSetChanged()
    }
}
