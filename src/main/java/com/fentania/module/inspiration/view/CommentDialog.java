/*
 * Shows a bottom sheet with a comment field and a publish button. A text watcher switches the
 * button's look and click action after each edit. With text present, the button turns black and a
 * tap hands the current text to the registered OnConfirmClick. When the field is empty, the button
 * turns grey and a tap only shows a toast asking for a comment. The hint must be set through
 * setHintText before the sheet is first created, because onCreate reads it once.
 */
package com.fentania.module.inspiration.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.core.BottomPopupView;
import com.fentania.module.common.utils.ToastUtils;
import com.fentania.module.inspiration.R;

public class CommentDialog extends BottomPopupView {
    /**
     * Receives the typed text on publish; if it is left null, a tap on the enabled button does
     * nothing.
     */
    OnConfirmClick onConfirmClick;
    private EditText edComment;
  RoundTextView tvPublish;
    private String hintText;

    public CommentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comment_gather_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvPublish = bottomPopupContainer.findViewById(R.id.tv_publish);
        edComment = bottomPopupContainer.findViewById(R.id.ed_comment_input);
        // hintText is read only here, so calling setHintText after the sheet has been created does
        // not change the field.
        edComment.setHint(hintText);
        edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The click listener is replaced on every edit, so a tap always runs the action
                // that matches the field's current state.
                if(s.length()>0){
                    tvPublish.getDelegate().setStrokeColor(Color.BLACK);
                    tvPublish.setTextColor(Color.BLACK);
                    tvPublish.setOnClickListener(v -> {
                        if(null!=onConfirmClick){
                            onConfirmClick.confirm(getComment());
                        }
                    });
                }else{
                    // Grey marks the button as not yet usable while the field is empty.
                    tvPublish.getDelegate().setStrokeColor(Color.parseColor("#CCCCCC"));
                    tvPublish.setTextColor(Color.parseColor("#CCCCCC"));
                    tvPublish.setOnClickListener(v -> {
                        ToastUtils.showShortToast("请输入评论");
                    });
                }
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }
    public void setOnConfirmClick(OnConfirmClick onConfirmClick){
        this.onConfirmClick = onConfirmClick;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public interface  OnConfirmClick{
        void confirm(String content);
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Reads the field directly; edComment is assigned only in onCreate, so this must be called
     * after the sheet has been created.
     */
    public String getComment(){
        return edComment.getText().toString();
    }
}
