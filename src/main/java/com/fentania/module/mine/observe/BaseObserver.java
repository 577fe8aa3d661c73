/*
 * Consumes RxJava responses wrapped in BaseListEntity and hands each one to the subclass's
 * onSuccess, and each stream error to onFail. After onFail it checks the error for "409" and then
 * either opens the "/login/startpage" route through ARouter or logs the error. Exceptions thrown
 * by either subclass callback are caught here, so they never reach the stream.
 */
package com.fentania.module.mine.observe;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.fentania.module.common.entity.BaseListEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseListEntity<T>> {
    protected Context mContext;
    public BaseObserver(Context context) {
        this.mContext=context;
    }
    public BaseObserver() {
    }
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseListEntity<T> entity) {
        try {
            // If onSuccess throws, the exception is only logged; onFail is not called and the
            // stream keeps delivering items.
            onSuccess(entity);
        } catch (Exception e) {
            Logger.e(""+e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            // onFail runs first; if it throws, the 409 check and logging below are skipped.
            onFail(throwable);
            String string = throwable.toString();
            // This is a plain substring test on the error's toString, so any message that contains
            // the digits "409" matches.
            boolean is409=string.contains("409");
            Logger.e(""+is409);
            if (is409){
                // The Context is used only as a gate: instances built with the no-argument
                // constructor never navigate.
                if (mContext!=null){
                    ARouter.getInstance().build("/login/startpage").navigation();
                }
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
