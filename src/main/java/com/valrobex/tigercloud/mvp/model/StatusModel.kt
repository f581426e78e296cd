/*
 * Builds the requests behind a status screen: push registration, update check, APK download, bind
 * info, school and teacher details, and the student list. Each method only assembles arguments and
 * returns the Observable from NetProvider.requestService, leaving subscription and error handling
 * to the caller. All calls except the download and the update check read TokenUtil.getToken() when
 * the method runs, so the token value is fixed into that request.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.bean.TeacherMsg
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.mvp.contract.StatusContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * Model
 */
class StatusModel @Inject constructor() : StatusContract.Model {

    override fun saveJGRegIdRequest(regId: String): Observable<BaseResponse<Any>> {
        // The registration id is sent under the single key pushUserId; an empty regId is sent as
        // is.
        val params = mapOf("pushUserId" to regId)
        return NetProvider.requestService.saveJGRegId(token = TokenUtil.getToken(), param = params)
    }

    override fun checkUpdateRequest(version: String): Observable<BaseResponse<UpdateBean>> {
        // No token is sent here; the app key is a fixed literal, and only the version varies.
        return NetProvider.requestService.checkUpdate(
            appKey = "TigerCloud_APP", version = version
        )
    }

    override fun downloadApkRequest(url: String): Observable<ResponseBody> {
        return NetProvider.requestService.downloadFile(url = url)
    }

    override fun getBindInfoRequest(map: Map<String, String>): Observable<BaseResponse<BindInfo>> {
        return NetProvider.requestService.getBindInfo(token = TokenUtil.getToken(), param = map)
    }

    override fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>> {
        val params = mapOf(
            "scID" to schoolId
        )
        return NetProvider.requestService.getSchoolMsg(token = TokenUtil.getToken(), param = params)
    }

    override fun getTeacherMsgRequest(teacherId: String): Observable<BaseResponse<TeacherMsg>> {
        return NetProvider.requestService.getTeacherMessage(
            token = TokenUtil.getToken(),
            teacherId = teacherId
        )
    }

    override fun getStudentListRequest(userId: String): Observable<BaseResponse<List<Student>>> {
        return NetProvider.requestService.getStudentList(token = TokenUtil.getToken(), userId = userId)
    }
}
