package com.fentania.module.common.entity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of envelope responses: every envelope goes to onSuccess, which checks isSuccess; a
 * network error, or an exception thrown by onSuccess, goes to onFail, and a 409 answer opens the
 * start page. It takes envelopes of any subtype of T, so Kotlin may declare T nullable (Void?) for
 * a call typed with T (Void).
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<? extends T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(BaseEntity<? extends T> t) {
        try {
            onSuccess((BaseEntity<T>) t);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onFail(e);
            String error = e.toString();
            if (error.contains("409")) {
                ARouter.getInstance().build("/login/startpage").navigation();
            } else {
                Logger.e(error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(BaseEntity<T> t) throws Exception;

    protected abstract void onFail(Throwable e) throws Exception;
}
