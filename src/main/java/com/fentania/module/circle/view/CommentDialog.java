/*
 * Bottom popup with one comment field and a publish button whose behavior follows the text.
 * onCreate finds the views and attaches a text watcher. After each edit the watcher restyles the
 * button and replaces its click listener, so a click either passes the current text to
 * OnConfirmClick or shows a toast. onShow clears the field and applies the hint saved by
 * setHintText, so the hint must be set before the popup opens.
 */
package com.fentania.module.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.core.BottomPopupView;
import com.fentania.module.circle.R;
import com.fentania.module.common.utils.ToastUtils;

public class CommentDialog extends BottomPopupView {
    OnConfirmClick onConfirmClick;
    RoundTextView tvPublish;
    private EditText edComment;
    private String hintText;

    public CommentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comment_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvPublish =  bottomPopupContainer.findViewById(R.id.tv_publish);
        edComment =  bottomPopupContainer.findViewById(R.id.ed_comment_input);
        edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces still counts: "  " has length 2 and enables publishing.
                if (s.length() > 0) {
                    tvPublish.getDelegate().setStrokeColor(Color.BLACK);
                    tvPublish.setTextColor(Color.BLACK);
                    tvPublish.setOnClickListener(view -> {
                        // The callback is read at click time, so setOnConfirmClick may be called
                        // after the dialog opens; with no callback set, the click does nothing.
                        if (onConfirmClick != null) {
                            onConfirmClick.confirm(getComment());
                        }
                    });
                } else {
                    // The #CCCCCC stroke and text color give the button its disabled look while
                    // the field is empty.
                    tvPublish.getDelegate().setStrokeColor(Color.parseColor("#CCCCCC"));
                    tvPublish.setTextColor(Color.parseColor("#CCCCCC"));
                    tvPublish.setOnClickListener(view -> {
                        ToastUtils.showShortToast("请输入评论");
                    });
                }
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Each opening starts empty, with the hint of the last setHintText.
        edComment.setHint(hintText);
        // setText("") fires afterTextChanged with length 0, which gives the button its gray,
        // toast-showing listener even on the first show.
        edComment.setText("");
    }

    public void setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Returns the raw, untrimmed text, and works only after onCreate has found the field.
     */
    public String getComment() {
        return edComment.getText().toString();
    }


    public interface OnConfirmClick {
        void confirm(String comment);
    }
}
