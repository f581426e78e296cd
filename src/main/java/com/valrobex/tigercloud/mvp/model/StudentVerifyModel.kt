/*
 * Requests for finding a student's code: list grades for a school, list classes for a grade, then
 * query codes by name, school, grade and class. Each call reads the token when invoked and returns
 * the service's Observable.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.StudentCode
import com.valrobex.tigercloud.mvp.contract.StudentVerifyContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class StudentVerifyModel @Inject constructor() : StudentVerifyContract.Model {

    override fun getGradeListRequest(schoolId: String): Observable<BaseResponse<List<GradeMsg>>> {
        return NetProvider.requestService.getGradesBySchoolId(TokenUtil.getToken(), schoolId)
    }

    override fun getClassesListRequest(gradeId: String): Observable<BaseResponse<List<ClassesMsg>>> {
        return NetProvider.requestService.getClassesByGradeId(TokenUtil.getToken(), gradeId)
    }

    override fun getStudentCodeByInfoRequest(
        name: String,
        schoolId: String,
        gradeId: String,
        classesId: String
    ): Observable<BaseResponse<List<StudentCode>>> {
        // The four arguments become the keys studName, scID, gradeID and classID. Empty strings
        // are still sent, because no value is filtered out.
        val params = mapOf(
            "studName" to name,
            "scID" to schoolId,
            "gradeID" to gradeId,
            "classID" to classesId
        )
        return NetProvider.requestService.getStudentCodeByInfo(TokenUtil.getToken(), params)
    }
}
