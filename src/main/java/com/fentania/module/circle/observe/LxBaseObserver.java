/*
 * Base RxJava subscriber for list responses: onNext passes each BaseListEntity to onSuccess, and
 * failures go to onFail. If onSuccess throws, the exception is sent through onError, so onFail
 * handles both stream errors and the subclass's own processing errors.
 */
package com.fentania.module.circle.observe;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.fentania.module.common.entity.BaseListEntity;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class LxBaseObserver<T> extends ResourceSubscriber<BaseListEntity<T>> {
    protected Context mContext;

    public LxBaseObserver(Context context) {
        this.mContext = context;
    }

    public LxBaseObserver() {
    }

    @Override
    public void onNext(BaseListEntity<T> entity) {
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
            // This matches anywhere in the error text, so any message containing the digits 409 is
            // left out of the log.
            if (error.contains("409")) {
                // 409 不记录日志
            } else {
                Logger.e(error);
            }
        } catch (Exception e1) {
            // A failure inside onFail is only printed and never leaves the subscriber.
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(BaseListEntity<T> entity) throws Exception;

    protected abstract void onFail(Throwable e) throws Exception;
}
