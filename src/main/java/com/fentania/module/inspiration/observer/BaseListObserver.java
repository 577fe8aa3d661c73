/*
 * Base RxJava observer that hands each item to onSuccess and each error to onFail, logging rather
 * than propagating what they throw.
 */
package com.fentania.module.inspiration.observer;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 
 * Rxjava 的基础订阅者,其他的订阅者都可以继承它或者继承它的子类进行扩展
 */
public abstract class BaseListObserver<T> implements Observer<T> {

	protected Context mContext;

	public BaseListObserver(Context context) {
		mContext = context;
	}

	public BaseListObserver() {

	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(T t) {
		// An exception from onSuccess is logged and swallowed here, so it never reaches onError
		// and later items still arrive.
		try {
			onSuccess(t);
		} catch (Exception e) {
			Logger.e(e.toString() + "");
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable e) {
		try {
			// onFail runs before the check below, so if it throws, the catch skips both the
			// redirect and the logging of the error text.
			onFail(e);

			String throwable = e.toString();
			boolean contains = throwable.contains("409");
			Logger.e(contains + "");
			if (contains) {
				// The redirect runs only when the error text contains "409" and a context was
				// given; the no-argument constructor leaves mContext null, so such observers never
				// redirect.
				if (mContext != null) {


					ARouter.getInstance().build("/login/startpage")
							.navigation();
				}
			} else {
				Logger.e(throwable);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onComplete() {

	}

	protected abstract void onSuccess(T t) throws Exception;

	protected abstract void onFail(Throwable t) throws Exception;

}
