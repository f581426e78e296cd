/*
 * Lists students not yet bound, looked up by phone number. The phone string is forwarded without
 * validation together with the token read at call time, and the Observable is returned to the
 * caller unchanged.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.UnbindStudent
import com.valrobex.tigercloud.mvp.contract.StudentUnbindListContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class StudentUnbindListModel @Inject constructor() : StudentUnbindListContract.Model {

    /**
     * 按手机号查询未绑定的学生列表信息
     */
    override fun getStudentUnbindListRequest(phone: String): Observable<BaseResponse<List<UnbindStudent>>> {
        return NetProvider.requestService.getUnbindStudentListByPhone(TokenUtil.getToken(), phone)
    }

}
