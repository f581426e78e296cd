/*
 * Requests for a student's attendance view: attendance records, photo feedback, and the family
 * relation list. Each call reads the token when invoked and hands the caller's map to the service.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.mvp.contract.StudentAttendanceContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class StudentAttendanceModel @Inject constructor() : StudentAttendanceContract.Model {

    override fun feedbackRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.feedbackPhoto(token = TokenUtil.getToken(), param = map)
    }

    /**
     * 获取学生的出勤记录
     */
    override fun getStudentAttendanceRequest(map: Map<String, String>): Observable<BaseResponse<StudentAttendance>> {
        // studID must be in the map. If it is missing, !! throws NullPointerException here, before
        // any request is built. The same map, studID included, is also sent whole as param.
        val studentId = map["studID"]    //学生的id
        return NetProvider.requestService.getStudentAttendance(
            token = TokenUtil.getToken(),
            studId = studentId!!,
            param = map
        )
    }

    /**
     * 获取家庭关系列表
     */
    override fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>> {
        return NetProvider.requestService.getFamilyList(token = TokenUtil.getToken(), param = map)
    }
}
