/*
 * Binds gathered inspiration items to list cells showing an image, a description and a source,
 * hides whichever text is empty, and on tap opens the inspiration detail screen with the item's
 * id.
 */
package com.fentania.module.inspiration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentania.module.common.base.BaseAdapter;
import com.fentania.module.common.entity.inspiration.GatherBean;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.activity.InspirationDetailsActivity;

public class GatherAdapter extends BaseAdapter<GatherBean.RowsBean> {
    private Context context;

    public GatherAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_gather;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, GatherBean.RowsBean bean, int position) {
        // The picture path is trimmed first, so leading or trailing whitespace never reaches
        // setCustomPic.
        holder.setCustomPic(R.id.iv_gather_picPath, bean.getPicPath().trim());
        holder.setText(R.id.tv_gather_title, bean.getDescription());
        holder.setText(R.id.tv_gather_source, bean.getSource());
        // Both branches set visibility so each cell follows only the current bean, even if the
        // holder was bound before to a row with empty text.
        if (bean.getDescription().equals("")) {
            holder.get(R.id.tv_gather_title).setVisibility(View.GONE);
        } else {
            holder.get(R.id.tv_gather_title).setVisibility(View.VISIBLE);
        }
        if (bean.getSource().equals("")) {
            holder.get(R.id.tv_gather_source).setVisibility(View.GONE);
        } else {
            holder.get(R.id.tv_gather_source).setVisibility(View.VISIBLE);
        }


        // Only the bean id is passed, under the key "id", to InspirationDetailsActivity.
        holder.itemView.setOnClickListener(v->{
            Intent intent=new Intent(context, InspirationDetailsActivity.class);
            intent.putExtra("id",bean.getId());
            context.startActivity(intent);
        });

    }
}
