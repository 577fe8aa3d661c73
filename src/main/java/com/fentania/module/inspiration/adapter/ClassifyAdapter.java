/*
 * Binds category rows to list items: each item shows up to three thumbnails, the category name and
 * its article count, and tapping it opens the category detail screen.
 */
package com.fentania.module.inspiration.adapter;

import android.content.Context;
import android.content.Intent;

import com.fentania.module.common.base.BaseAdapter;
import com.fentania.module.common.entity.inspiration.ClassifyBean;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.activity.ClassifyDetailActivity;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter<ClassifyBean.RowsEntity> {
    private Context context;

    public ClassifyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_classify;
    }


    @Override
    public void bindViewData(BaseViewHolder holder, ClassifyBean.RowsEntity bean, int position) {
        // Thumbnails fill the three image slots in order, and the nested size checks stop at the
        // list's end, so a list of two sets slots one and two and leaves slot three untouched;
        // entries past the third are ignored.
        List<String> thumbnails = bean.getThumbnails();
        if (thumbnails.size() > 0) {
            holder.setPic(R.id.sl_classify_one, thumbnails.get(0));
            if (thumbnails.size() > 1) {
                holder.setPic(R.id.sl_classify_two, thumbnails.get(1));
                if (thumbnails.size() > 2) {
                    holder.setPic(R.id.sl_classify_three, thumbnails.get(2));
                }
            }
        }
        holder.setText(R.id.tv_classify_name, bean.getName());
        holder.setText(R.id.tv_classify_rows, String.valueOf(bean.getArticleNum()));
        // The listener captures this position's bean, so the click passes its name as
        // "categoryType" and its id as "rowsId" to ClassifyDetailActivity, started from the
        // adapter's context.
        holder.itemView.setOnClickListener(v->{
            Intent intent=new Intent(context, ClassifyDetailActivity.class);
            intent.putExtra("categoryType",bean.getName());
            intent.putExtra("rowsId",bean.getId());
            context.startActivity(intent);
        });
    }
}
