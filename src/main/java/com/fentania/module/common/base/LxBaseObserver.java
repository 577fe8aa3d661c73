package com.fentania.module.common.base;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.fentania.module.common.entity.BaseEntity;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Flowable subscriber for envelope responses; a network error, or an exception thrown by onSuccess,
 * goes to onFail, and a 409 answer opens the start page.
 */
public abstract class LxBaseObserver<T> extends ResourceSubscriber<BaseEntity<T>> {

    @Override
    public void onNext(BaseEntity<T> entity) {
        try {
            onSuccess(entity);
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
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(BaseEntity<T> entity) throws Exception;

    protected abstract void onFail(Throwable e) throws Exception;
}
