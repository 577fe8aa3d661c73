/*
 * A backpressure-aware list subscriber built on ResourceSubscriber. onNext passes each entity to
 * onSuccess; if that throws, the exception goes to onError, which calls onFail. Errors whose text
 * contains "409" get no further handling, and all other errors are logged.
 */
package com.fentania.module.message.observe;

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
            // This calls the subscriber's own onError method rather than signalling the stream.
            // Nothing here calls dispose(), so the subscription stays active.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onFail(e);
            String s = e.toString();
            boolean is409 = s.contains("409");
            if (is409) {
                if (mContext != null){

                }


            } else {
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
