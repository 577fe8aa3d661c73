/*
 * Joins DynamicContract's view and presenter roles with no members of its own, so all behavior
 * comes from BasePresenter.
 */
package com.fentania.module.circle.presenter

import com.fentania.module.circle.contract.DynamicContract
import com.fentania.module.common.base.BasePresenter

class DynamicPresenter : BasePresenter<DynamicContract.View>(), DynamicContract.Presenter {
}
