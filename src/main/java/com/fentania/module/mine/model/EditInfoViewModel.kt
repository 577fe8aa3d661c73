/*
 * Builds a key-value map from an UpdateUserInfoParam and passes it to the shared Retrofit API's
 * user-update call. The returned Observable is left for the presenter to schedule and subscribe
 * to.
 */
package com.fentania.module.mine.model

import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.mine.UpdateUserInfoParam
import com.fentania.module.common.entity.mine.UserInfo
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.mine.contract.EditInfoContract

import io.reactivex.Observable

import java.util.HashMap

class EditInfoViewModel : EditInfoContract.Model {

    override fun editInfo(param: UpdateUserInfoParam): Observable<BaseEntity<UserInfo>> {

        val params = HashMap<String, Any>()

        params.put("userId", param.userId)
        params.put("nickName", param.nickName)
        params.put("gender", param.gender)
        // The map key is "birth" while the property is birthday, so renaming either side changes
        // what is sent.
        params.put("birth", param.birthday)
        params.put("identityId", param.identityId)
        params.put("description", param.description)
        params.put("schoolName", param.schoolName)
        params.put("province", param.province)
        params.put("city", param.city)
        params.put("town", param.town)
        params.put("avatarUrl", param.avatarUrl)

        return RetrofitFactory.getInstance().API().updateUserInfo(params)
    }

}
