/*
 * A base RxJava Observer for list responses. onNext passes each BaseListEntity to the subclass's
 * onSuccess and logs anything it throws. onError calls onFail; then, if the error text contains
 * "409" and a context was given, it opens the login start page, and otherwise it logs the text.
 * Subscription and completion are ignored.
 */
package com.fentania.module.message.observe;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.fentania.module.common.entity.BaseListEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseListEntity<T>> {

    protected Context mContext;

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    /**
     * Without a context, a 409 error does not lead to navigation.
     */
    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseListEntity<T> t) {
        try {
            onSuccess(t);
        } catch (Exception e) {
            Logger.e("" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {


        try {
            // onFail runs first; if it throws, the 409 check and the logging are skipped and only
            // the stack trace is printed.
            onFail(e);
            String s = e.toString();
            // This is a substring test on toString, so any error whose text contains those three
            // digits counts as a match.
            boolean is409 = s.contains("409");
            Logger.e("" + is409);
            if (is409){
                if (mContext != null)
                    ARouter.getInstance().build("/login/startpage").navigation();
            }else {
                Logger.e(s);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }


    protected abstract void onSuccess(BaseListEntity<T> t) throws Exception;

    protected abstract void onFail(Throwable e) throws Exception;

}
