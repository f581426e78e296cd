/*
 * Runs the network calls for saving a registration id, loading teacher, school and student data,
 * reading bind info, checking for an update and downloading the APK. Each method builds a request
 * from the model, wraps it with RetrofitManager and registers the observer with rxManager, and
 * results flow back only through mView's callbacks. Four of the data loads also override
 * onComplete so the view gets a separate signal when the stream ends.
 */
package com.valrobex.tigercloud.mvp.presenter

import android.util.Log
import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.bean.TeacherMsg
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.mvp.contract.StatusContract
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxDownloadListener
import com.valrobex.tigercloud.net.RxObserverListener
import okhttp3.ResponseBody
import javax.inject.Inject

class StatusPresenter @Inject constructor() : BasePresenter<StatusContract.View, StatusContract.Model>(), StatusContract.Presenter {

    /**
     * The reply is checked against RetrofitException.SUCCESSS; any other status code ends silently
     * with no view callback, because onSuccess has no else branch.
     */
    override fun saveJGRegId(regId: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequest(mModel!!.saveJGRegIdRequest(regId),
                       object : RxObserverListener<BaseResponse<Any>>(mView) {
                           public override fun onSuccess(result: BaseResponse<Any>) {
                               if (result.resultStatusCode == RetrofitException.SUCCESSS) {
                                   mView?.saveJGRegIdSuccess()
                               }
                           }
                       }))
    }

    /**
     * Overriding onComplete replaces whatever the base listener does on completion, so
     * getTeacherMsgComplete is the only completion signal for this request.
     */
    override fun getTeacherMsg(teacherId: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getTeacherMsgRequest(teacherId),
                       object : RxObserverListener<TeacherMsg>(mView) {
                           public override fun onSuccess(result: TeacherMsg) {
                               mView?.getTeacherMsgSuccess(result)
                           }

                           public override fun onComplete() {
                               mView?.getTeacherMsgComplete()
                           }
                       }))
    }

    /**
     * Failure is left to the base listener; only success and completion are forwarded, through two
     * separate view callbacks.
     */
    override fun getSchoolMsg(schoolId: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getSchoolMsgRequest(schoolId),
                       object : RxObserverListener<SchoolMsg>(mView) {
                           public override fun onSuccess(result: SchoolMsg) {
                               mView?.getSchoolMsgSuccess(result)
                           }

                           public override fun onComplete() {
                               mView?.getSchoolMsgComplete()
                           }
                       }))
    }

    override fun getStudentList(userId: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getStudentListRequest(userId),
                       object : RxObserverListener<List<Student>>(mView) {
                           public override fun onSuccess(result: List<Student>) {
                               mView?.getStudentListSuccess(result)
                           }

                           public override fun onComplete() {
                               mView?.getStudentListComplete()
                           }
                       }))
    }

    /**
     * The map is passed straight to the model, so its keys and values are whatever the model's
     * bind-info request expects.
     */
    override fun getBindInfo(map: Map<String,String>) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getBindInfoRequest(map),
                       object : RxObserverListener<BindInfo>(mView) {
                           public override fun onSuccess(result: BindInfo) {
                               mView?.getBindInfoSuccess(result)
                           }

                           public override fun onComplete() {
                               mView?.getBindInfoComplete()
                           }
                       }))
    }

    /**
     * Unlike the four data loads above, this has no onComplete override, so completion uses the
     * base listener's default.
     */
    override fun checkUpdate(version: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.checkUpdateRequest(version),
                       object : RxObserverListener<UpdateBean>(mView) {
                           public override fun onSuccess(result: UpdateBean) {
                               mView?.checkUpdateSuccess(result)
                           }
                       }))
    }

    /**
     * The url selects the request, while path and name are passed to downloadFile in that order,
     * the reverse of this method's own parameter list.
     */
    override fun downloadApk(url: String, name: String, path: String) {
       rxManager?.addObserver(
               RetrofitManager.downloadFile(mModel!!.downloadApkRequest(url),path,name,
                       object : RxDownloadListener<ResponseBody>(mView) {
                           // Each progress value is logged and forwarded unchanged to the view.
                           override fun onProgress(progress: Int) {
                               Log.i("SettingPresenter", "下载了："+progress)
                               mView?.downloadApkProgress(progress)
                           }

                           // Only the message survives: it is wrapped in a new Throwable for the
                           // view, and errorCode is dropped.
                           override fun onError(errorMsg: String, errorCode: Int) {
                               Log.i("SettingPresenter", "下载错误")
                               mView?.downloadError(Throwable(errorMsg))
                           }

                           // Completion is reported through onCompleted, the RxDownloadListener
                           // hook, not the onComplete used by the observer listeners above.
                           override fun onCompleted() {
                               Log.i("SettingPresenter", "下载完成")
                               mView?.downloadApkCompleted()
                           }
                       }))
    }

}
