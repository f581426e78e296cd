/*
 * Declares the contract for loading teacher, school, student-list and bind info, saving a JG reg
 * id, checking for an update and downloading an APK. Four of the loaders pair a Success callback
 * with a Complete callback on the View. The download path differs from the rest: the Model returns
 * a raw okhttp3 ResponseBody instead of BaseResponse, and the Presenter also takes a file name and
 * path. The View then gets progress, completion and error callbacks.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.bean.TeacherMsg
import com.valrobex.tigercloud.bean.UpdateBean

import io.reactivex.Observable

import okhttp3.ResponseBody

interface StatusContract {

    interface Model : BaseContract.BaseModel {
        fun getTeacherMsgRequest(teacherId: String): Observable<BaseResponse<TeacherMsg>>
        fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>>
        fun getStudentListRequest(userId: String): Observable<BaseResponse<List<Student>>>
        fun saveJGRegIdRequest(regId: String): Observable<BaseResponse<Any>>
        fun checkUpdateRequest(version: String): Observable<BaseResponse<UpdateBean>>
        fun getBindInfoRequest(map: Map<String, String>): Observable<BaseResponse<BindInfo>>
        /**
         * Only this request yields a raw ResponseBody, so its bytes are not parsed into a
         * BaseResponse.
         */
        fun downloadApkRequest(url: String): Observable<ResponseBody>
    }

    interface View : BaseContract.BaseView {
        fun getTeacherMsgSuccess(data: TeacherMsg)
        fun getSchoolMsgSuccess(data: SchoolMsg)
        fun getStudentListSuccess(data: List<Student>)
        /**
         * Takes no data, although the Model request yields BaseResponse<Any>.
         */
        fun saveJGRegIdSuccess()
        fun checkUpdateSuccess(data: UpdateBean)
        fun getBindInfoSuccess(data: BindInfo)
        fun downloadApkProgress(progress: Int)
        fun downloadApkCompleted()
        /**
         * The only callback in this contract that receives a Throwable.
         */
        fun downloadError(e: Throwable)
        fun getTeacherMsgComplete()
        fun getSchoolMsgComplete()
        fun getStudentListComplete()
        fun getBindInfoComplete()
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getTeacherMsg(teacherId: String)
        fun getSchoolMsg(schoolId: String)
        fun getStudentList(userId: String)
        fun saveJGRegId(regId: String)
        fun checkUpdate(version: String)
        fun getBindInfo(map: Map<String, String>)
        /**
         * Takes name and path in addition to the url that downloadApkRequest needs.
         */
        fun downloadApk(url: String, name: String, path: String)
    }
}
