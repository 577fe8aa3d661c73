/*
 * Shows a vertical list of dynamic entries above a horizontal strip of circle types, and the strip
 * opens with a tile that starts CreateCircleActivity. onViewCreated seeds both field lists,
 * attaches a RecyclerView adapter to each list and then calls getTypes, whose reply is appended to
 * circleTypes after the create tile. CircleTypeAdapter holds the same circleTypes list object, so
 * it sees whatever the fragment adds, and it picks a layout for each row from that row's id. The
 * network request is bound to the fragment lifecycle and is disposed at ON_DESTROY.
 */
package com.fentania.module.circle.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.circle.activity.CreateCircleActivity
import com.fentania.module.circle.contract.DynamicContract
import com.fentania.module.circle.presenter.DynamicPresenter
import com.fentania.module.common.base.BaseMvpFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CircleType
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.entity.mine.DynamicBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler

/**
 * circleTypes and datas are fields; onViewCreated empties and refills them for each new view.
 */
class DynamicFragment : BaseMvpFragment<DynamicPresenter>(), DynamicContract.View {
    /**
     * Each view creation fills this with seven beans built from the strings "0" to "6".
     * DynamicAdapter only reads the size of this list, so the dynamic list shows seven rows.
     */
    private val datas = ArrayList<DynamicBean>()
    private val circleTypes = ArrayList<CircleType>()
    /**
     * Lateinit: it is assigned in onViewCreated only when a context is present, and the getTypes
     * callback reads it later.
     */
    private lateinit var circleTypeAdapter:CircleTypeAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_dynamic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        datas.clear()
        circleTypes.clear()
        // The range 0..6 is inclusive, so it gives seven entries.
        for (i in 0..6) {
            datas.add(DynamicBean(i.toString()))
        }
        // The first circle type carries id TYPE_CREATE. CircleTypeAdapter turns this into the
        // create-circle tile at position 0, and the types from the server are appended after it.
        circleTypes.add(CircleType(TYPE_CREATE, "",ArrayList(),false))

        // The layout managers need a context. Without one, neither list gets a layout manager or
        // an adapter.
        val context = context
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.dynamic_list)
                .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            requireView().findViewById<RecyclerView>(R.id.dynamic_list)
                .adapter = DynamicAdapter()

            //圈子类型
            requireView().findViewById<RecyclerView>(R.id.top_nav)
                .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            circleTypeAdapter = CircleTypeAdapter()
            requireView().findViewById<RecyclerView>(R.id.top_nav).adapter =
                circleTypeAdapter
        }

        // This runs after the adapters are attached, so the reply can be handed to
        // circleTypeAdapter.
        getTypes()
    }

    /**
     * Requests the circle type list. A successful reply has its rows appended after the create
     * tile, and then the whole strip redraws. A reply that is null or not successful leaves the
     * strip unchanged, and a failure is only logged.
     */
    private fun getTypes(){
        RetrofitFactory.getInstance().API().getCircleTypeList()
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ListBean<CircleType>>() {
                override fun onSuccess(t: BaseEntity<ListBean<CircleType>>?) {
                    if (t!=null){
                        if (t.isSuccess){
                            circleTypes.addAll(t.data.rows)
                            // Passes the list reference itself, not a copy. Later additions to
                            // circleTypes therefore appear after the next notify.
                            circleTypeAdapter.setCircleTypeBeans(circleTypes)
                            circleTypeAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error",throwable?.message)
                }

            })
    }
    /**
     * The same constants serve two roles: the id marker on CircleType and the view type returned
     * by getItemViewType.
     */
    companion object{
        const val TYPE_CREATE = 0
        const val TYPE_CIRCLE = 1
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onError(throwable: Throwable?) {

    }

    override fun onSuccess() {

    }

    /**
     * Inflates item_dynamic for each of the datas.size rows and binds no data into them.
     */
    inner class DynamicAdapter : RecyclerView.Adapter<DynamicViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
            return DynamicViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {

        }
    }

    inner class CircleTypeAdapter :RecyclerView.Adapter<CircleTypeViewHolder>(){
        /**
         * Starts empty, so getItemCount returns 0 until setCircleTypeBeans is called.
         */
        private var circleTypeBeans = emptyList<CircleType>()
        fun setCircleTypeBeans(circleTypeBeans:List<CircleType>){
            this.circleTypeBeans = circleTypeBeans
        }
        /**
         * Any row whose id equals TYPE_CREATE (0) is shown as a create tile, including a row that
         * comes from the server. Every other id maps to TYPE_CIRCLE.
         */
        override fun getItemViewType(position: Int): Int {
            return if (circleTypeBeans[position].id == TYPE_CREATE){
                TYPE_CREATE
            }else{
                TYPE_CIRCLE
            }
        }

        /**
         * viewType comes from getItemViewType. Create rows get item_create_circle and all other
         * rows get item_circle_type_main.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleTypeViewHolder {
            return when(viewType){
                TYPE_CREATE -> {
                    CircleTypeViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_create_circle, parent, false)
                    )
                }else ->{
                    CircleTypeViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_circle_type_main, parent, false)
                    )
                }
            }
        }

        override fun getItemCount(): Int {
            return circleTypeBeans.size
        }

        override fun onBindViewHolder(holder: CircleTypeViewHolder, position: Int) {
            val circle = circleTypeBeans[position]
            // Derives the view type again from the position, so the binding matches the layout
            // chosen in onCreateViewHolder.
            when(getItemViewType(position)){
                TYPE_CREATE -> {
                    holder.itemView.apply {
                        setOnClickListener {
                            // Starts CreateCircleActivity with the fragment's context rather than
                            // the item view's.
                            startActivity(Intent(this@DynamicFragment.context,CreateCircleActivity::class.java))
                        }
                    }
                }else ->{
                // Only the first thumbnail is loaded, into the iv_type image of
                // item_circle_type_main. Nothing is loaded while the fragment has no context.
                context?.apply {
                    Glide.with(this)
                        .load(circle.thumbnails[0])
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_type))
                }
            }
            }
        }

    }

    /**
     * Neither holder adds anything to ViewHolder. CircleTypeAdapter finds its views through
     * itemView at bind time.
     */
    inner class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
    inner class CircleTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
