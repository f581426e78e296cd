/*
 * Requests for adding a student to a family: look up a student by code, bind that student to the
 * parent, and read school details. Each method reads TokenUtil.getToken() at call time and returns
 * the service's Observable unchanged, leaving subscription to the caller.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.StudentMsgByCode
import com.valrobex.tigercloud.mvp.contract.StudentAddContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class StudentAddModel @Inject constructor() : StudentAddContract.Model {

    /**
     * 通过学生编号查询学生信息
     */
    override fun getStudentMsgRequest(studentCode: String): Observable<BaseResponse<StudentMsgByCode>> {
        // The code is passed positionally as the second argument, straight through without checks.
        return NetProvider.requestService.getStudentMsgByCode(TokenUtil.getToken(), studentCode)
    }

    /**
     * 绑定家庭与学生关系
     */
    override fun bindStudentRequest(studentId: String): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.bindStudentOfParent(TokenUtil.getToken(), studentId)
    }

    override fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>> {
        val params = mapOf(
            "scID" to schoolId
        )
        return NetProvider.requestService.getSchoolMsg(token = TokenUtil.getToken(), param = params)
    }
}
