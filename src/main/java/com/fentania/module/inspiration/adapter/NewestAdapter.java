/*
 * Binds the newest inspiration items to list cells; unlike the gather list, the title comes from
 * the item's belonging article rather than its description, and tapping opens the same detail
 * screen with the item's id.
 */
package com.fentania.module.inspiration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentania.module.common.base.BaseAdapter;
import com.fentania.module.common.entity.inspiration.GatherBean;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.activity.InspirationDetailsActivity;

public class NewestAdapter extends BaseAdapter<GatherBean.RowsBean> {
    private Context context;
    public NewestAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_newest;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, GatherBean.RowsBean bean, int position) {
        // Trimming the picture path strips surrounding whitespace before setCustomPic receives it.
        holder.setCustomPic(R.id.iv_newest_picp, bean.getPicPath().trim());
        holder.setText(R.id.tv_newest_title, bean.getBelongArticle().getTitle());
        holder.setText(R.id.tv_newest_source, bean.getSource());
        // An empty source hides the source view, and the else branch shows it again, so a holder
        // bound before does not keep a hidden state from an earlier row.
        if (bean.getSource().equals("")) {
            holder.get(R.id.tv_newest_source).setVisibility(View.GONE);
        } else {
            holder.get(R.id.tv_newest_source).setVisibility(View.VISIBLE);
        }
        // The title view shows the belonging article's title and is hidden when that title is empty.
        if (bean.getBelongArticle().getTitle().equals("")) {
            holder.get(R.id.tv_newest_title).setVisibility(View.GONE);
        } else {
            holder.get(R.id.tv_newest_title).setVisibility(View.VISIBLE);
        }

        // The click passes only the bean id under "id" to InspirationDetailsActivity, started from
        // the adapter's context.
        holder.itemView.setOnClickListener(v->{
            Intent intent=new Intent(context, InspirationDetailsActivity.class);
            intent.putExtra("id",bean.getId());
            context.startActivity(intent);
        });
    }
}
