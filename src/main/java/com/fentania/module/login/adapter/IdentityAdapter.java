/*
 * Feeds a FlowLayout with one tag view per Identity in the given list, each a TextView showing
 * that identity's name.
 */
package com.fentania.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentania.module.common.entity.mine.Identity;
import com.fentania.module.login.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class IdentityAdapter extends TagAdapter<Identity> {
    private Context context;
    public IdentityAdapter(Context context, List<Identity> datas) {
        super(datas);
        this.context = context;
    }

    /**
     * Inflates a new tag view on every call with attachToRoot false, so FlowLayout adds the view
     * itself.
     */
    @Override
    public View getView(FlowLayout parent, int position, Identity identity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // the item layout's root is the tag TextView itself
        TextView tvTagName = (TextView) inflater.inflate(R.layout.item_tag_name, parent, false);
        tvTagName.setText(identity.getName());
        return tvTagName;
    }
}
