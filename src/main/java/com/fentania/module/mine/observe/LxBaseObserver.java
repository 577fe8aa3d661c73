/*
 * This is the Flowable counterpart of BaseObserver, built on ResourceSubscriber, with the same
 * onSuccess/onFail split. When onSuccess throws, the exception is passed to onError, so the
 * subclass's onFail also sees processing failures. Errors containing "409" are not logged, and
 * there is no navigation.
 */
package com.fentania.module.mine.observe;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.fentania.module.common.entity.BaseListEntity;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class LxBaseObserver<T> extends ResourceSubscriber<BaseListEntity<T>> {
    protected Context mContext;
    public LxBaseObserver(Context context) {
        this.mContext=context;
    }
    public LxBaseObserver() {
    }

    @Override
    public void onNext(BaseListEntity<T> entity) {
        try {
            onSuccess(entity);
        } catch (Exception e) {
            e.printStackTrace();
            // This is a direct method call, not an upstream signal, so the subscription is not
            // cancelled and later items still reach onNext.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            onFail(throwable);
            String string = throwable.toString();
            // This is a substring match on toString; a matching error skips logging, but onFail
            // has already run.
            if (string.contains("409")){
            }else {
                Logger.e(""+string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(BaseListEntity<T> entity) throws Exception;

    protected abstract void onFail(Throwable throwable) throws Exception;
}
