/*
 * Fetches the list of students linked to one user id, passing the token read when the method runs;
 * StatusModel issues the same request through named arguments.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.mvp.contract.StudentListContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class StudentListModel @Inject constructor() : StudentListContract.Model {

    /**
     * 查询学生列表信息
     */
    override fun getStudentListRequest(userId: String): Observable<BaseResponse<List<Student>>> {
        return NetProvider.requestService.getStudentList(TokenUtil.getToken(), userId)
    }
}
