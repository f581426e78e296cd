/*
 * Requests for reporting a student's card: list a school's grades, list a grade's classes, look up
 * a student from a parameter map, submit the report, and read school details. Each method reads
 * TokenUtil.getToken() when called and returns the service's Observable without transforming it.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.CheckStudentResponse
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.StudentReportContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class StudentReportModel @Inject constructor() : StudentReportContract.Model {

    /**
     * 查询学校的年级列表
     */
    override fun getGradesRequest(schoolId: String): Observable<BaseResponse<List<GradeMsg>>> {
        return NetProvider.requestService.getGradesBySchoolId(token = TokenUtil.getToken(), scID = schoolId)
    }

    override fun getClassesRequest(gradeId: String): Observable<BaseResponse<List<ClassesMsg>>> {
        return NetProvider.requestService.getClassesByGradeId(token = TokenUtil.getToken(), gradeId = gradeId)
    }

    /**
     * The result is wrapped twice, so a subscriber must unwrap the outer BaseResponse and then the
     * inner one to reach the CheckStudentResponse list. The map goes to the service unchanged.
     */
    override fun checkStudentRequest(map: Map<String, String>): Observable<BaseResponse<BaseResponse<List<CheckStudentResponse>>>> {
        return NetProvider.requestService.getStudentMsgBySchoolMsg(token = TokenUtil.getToken(), param = map)
    }

    override fun reportCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.reportCardOfStudent(token = TokenUtil.getToken(), param = map)
    }

    override fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>> {
        val params = mapOf(
            "scID" to schoolId
        )
        return NetProvider.requestService.getSchoolMsg(token = TokenUtil.getToken(), param = params)
    }
}
