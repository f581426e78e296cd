/*
 * Provides two record lookups keyed by a time string. One covers a single student and also needs
 * the student id; the other returns a list of TeacherRecordInfo entries. Both pass the time
 * through unformatted, so the caller must supply it in the form the service expects.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.StudentRecord
import com.valrobex.tigercloud.bean.TeacherRecordInfo
import com.valrobex.tigercloud.mvp.contract.RecordDetailContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class RecordDetailModel @Inject constructor() : RecordDetailContract.Model{

    override fun getStudentRecordRequest(studentId: String, time: String): Observable<BaseResponse<StudentRecord>> {
        return NetProvider.requestService.getStudentRecordByTh(TokenUtil.getToken(), studentId, time)
    }

    override fun getTeacherRecordRequest(time: String): Observable<BaseResponse<List<TeacherRecordInfo>>> {
        return NetProvider.requestService.getTeacherRecordDetail(TokenUtil.getToken(), time)
    }
}
