package com.fentania.module.mine.model

import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.mine.UpdateUserInfoParam
import com.fentania.module.common.entity.mine.UserInfo
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.mine.contract.EditInfoContract

import io.reactivex.Observable

import java.util.HashMap

class EditInfoViewModel : EditInfoContract.Model {

    override fun editInfo(concernParam: UpdateUserInfoParam): Observable<BaseEntity<UserInfo>> {

        // Every key is put even when its field is null, so the map always holds all eleven keys.
        val params = HashMap<String, Any>()

        params.put("userId", concernParam.userId)
        params.put("nickName", concernParam.nickName)
        params.put("gender", concernParam.gender)
        // The request key is "birth" while the field is birthday; the key must stay as written.
        params.put("birth", concernParam.birthday)
        params.put("identityId", concernParam.identityId)
        params.put("description", concernParam.description)
        params.put("schoolName", concernParam.schoolName)
        params.put("province", concernParam.province)
        params.put("city", concernParam.city)
        params.put("town", concernParam.town)
        params.put("avatarUrl", concernParam.avatarUrl)

        return RetrofitFactory.getInstance().API().updateUserInfo(params)
    }

}
