/*
 * Loads the data for the home screen and reports each result to the view. Most methods ask the
 * injected model for an Observable, pass it to RetrofitManager along with an RxObserverListener
 * bound to mView, and register the subscription with rxManager. On success they log a tag and
 * forward the result to the matching view callback. The two hint methods instead call
 * NetProvider.requestService directly, zip three responses into one set of counts, and deliver
 * that set through a plain DisposableObserver. Every method dereferences mModel or mView with !!,
 * so the model must be attached before a call, and in login and the hint paths the view must be
 * too.
 */
package com.valrobex.tigercloud.mvp.presenter

import android.util.Log

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.HomeHintBean
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.HomeworkOfList
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.MainContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import com.valrobex.tigercloud.net.RxSchedulers
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.observers.DisposableObserver

import javax.inject.Inject

/**
 * The constructor takes no arguments, so mView, mModel and rxManager all come from BasePresenter.
 */
class MainPresenter @Inject constructor() : BasePresenter<MainContract.View, MainContract.Model>(), MainContract.Presenter {
    override fun getBanner() {
        // With ?. the argument is not evaluated when rxManager is null, so the model request is
        // never built and no callback runs.
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(
                mModel!!.getBannerRequest(),
                object : RxObserverListener<List<BannerData>>(mView) {
                    override fun onSuccess(result: List<BannerData>) {
                        Log.i("TAG", "getBanner============================================")
                        // mView?. drops the result without notice if the view is null by the time
                        // the response arrives.
                        mView?.getBannerSuccess(result)
                    }
                })
        )
    }

    override fun login(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.loginRequest(map),
            object : RxObserverListener<LoginResponse>(mView) {
                // The token is saved under the key "TOKEN" before loginSuccess runs, so it is
                // already in preferences when the view reacts; mView!! throws if the view is null
                // at that point.
                override fun onSuccess(result: LoginResponse) {
                    //保存token
                    PreferencesUtil.saveValue("TOKEN", result.access_token)
                    Log.i("TAG", "login============================================")
                    mView!!.loginSuccess(result)
                }
            }))
    }

    /**
     * This request takes no parameters from the caller, unlike the other loaders here.
     */
    override fun getUserMsg() {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.getUserMsgRequest(),
            object : RxObserverListener<UserMsg>(mView) {
                override fun onSuccess(result: UserMsg) {
                    Log.i("TAG", "getUserMsg============================================")
                    mView?.getUserMsgSuccess(result)
                }
            }))
    }

    override fun getNotices(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getNoticesRequest(map),
            object : RxObserverListener<NoticeBean>(mView) {
                override fun onSuccess(result: NoticeBean) {
                    Log.i("TAG", "getNotices============================================")
                    mView?.getNoticeSuccess(result)
                }
            }))
    }

    /**
     * This makes the same model call as getNotices, so only the contents of map and the callback
     * getAnnoSuccess set the two apart.
     */
    override fun getAnnos(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getNoticesRequest(map),
            object : RxObserverListener<NoticeBean>(mView) {
                override fun onSuccess(result: NoticeBean) {
                    Log.i("TAG", "getAnnos============================================")
                    mView?.getAnnoSuccess(result)
                }
            }))
    }

    override fun getIndexHomework(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getIndexHomeworkRequest(map),
            object : RxObserverListener<HomewordIndex>(mView) {
                override fun onSuccess(result: HomewordIndex) {
                    Log.i("TAG", "getIndexHomework============================================")
                    mView?.getIndexHomeworkSuccess(result)
                }
            }))
    }

    /**
     * This differs from getIndexHomework only in the model request and in reporting through
     * getIndexStudentHomeworkSuccess.
     */
    override fun getIndexHomeworkByStudent(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getIndexHomeworkByStudentRequest(map),
            object : RxObserverListener<HomewordIndex>(mView) {
                override fun onSuccess(result: HomewordIndex) {
                    Log.i("TAG", "getIndexHomeworkByStudent============================================")
                    mView?.getIndexStudentHomeworkSuccess(result)
                }
            }))
    }

    override fun getIndexFoods(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getIndexFoodsRequest(map),
            object : RxObserverListener<FoodsIndex>(mView) {
                override fun onSuccess(result: FoodsIndex) {
                    Log.i("TAG", "getIndexFoods============================================")
                    mView?.getIndexFoodsSuccess(result)
                }
            }))
    }



    /**
     * zip emits only after each of the three sources has emitted and pairs them in order, so if
     * any one request fails no hint is produced. The token is read separately for each of the
     * three requests when this method runs.
     */
    fun getTeacherHint(tNoticeMap:Map<String, String>, sNoticeMap:Map<String, String>, lMap:Map<String, String>){
        rxManager?.addObserver(Observable.zip(NetProvider.requestService.getNoticesOfReceive(TokenUtil.getToken(), tNoticeMap),
            NetProvider.requestService.getNoticesOfReceive(TokenUtil.getToken(), sNoticeMap),
            NetProvider.requestService.getLeaveListByTh(TokenUtil.getToken(), lMap),
            Function3<BaseResponse<NoticeBean>, BaseResponse<NoticeBean>, BaseResponse<LeaveList>,BaseResponse<HomeHintBean>> { t1, t2, t3 ->
                // unread counts of both notice lists and pending leave requests
                val i1 = t1.info.list.filter { it.isRead == 0 }.size
                val i2 = t2.info.list.filter { it.isRead == 0 }.size
                // A leave entry counts when its status equals the string "1": statuses "1", "2",
                // "1" give 2.
                val i3 = t3.info.list.filter { it.status == "1" }.size
                // The counts go into HomeHintBean by position: the first notice list, the second
                // notice list, then leave entries.
                val bean = HomeHintBean(i1, i2, i3)
                // The bean is wrapped in a BaseResponse with three empty strings so the stream
                // keeps the response type, and onNext reads only info.
                BaseResponse(bean,"","","")
        }).compose(RxSchedulers.io_main()).subscribeWith(object :DisposableObserver<BaseResponse<HomeHintBean>>(){
            override fun onNext(t: BaseResponse<HomeHintBean>) {
                // mView!! throws if the view is null when the combined result arrives.
                mView!!.getTeachHintSuccess(t.info)
            }


            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

        }))
    }

    /**
     * This follows the same zip pattern as getTeacherHint, but it uses getNotices instead of
     * getNoticesOfReceive, and the third source is the student homework list rather than leave
     * requests.
     */
    fun getStudentHint(sNoticeMap:Map<String, String>, sAnnorMap:Map<String, String>, lMap:Map<String, String>){
        rxManager?.addObserver(Observable.zip(NetProvider.requestService.getNotices(TokenUtil.getToken(), sNoticeMap),
            NetProvider.requestService.getNotices(TokenUtil.getToken(), sAnnorMap),
            NetProvider.requestService.getHomeworkListBySt(TokenUtil.getToken(), lMap),
            Function3<BaseResponse<NoticeBean>, BaseResponse<NoticeBean>, BaseResponse<HomeworkOfList>,BaseResponse<HomeHintBean>> { t1, t2, t3 ->
                // unread counts of notices, announcements and homework
                val i1 = t1.info.list.filter { it.isRead == 0 }.size
                val i2 = t2.info.list.filter { it.isRead == 0 }.size
                // Homework isRead is compared with the string "0", whereas notice isRead is
                // compared with the number 0; for example, homework flags "0", "1", "0" count as
                // 2.
                val i3 = t3.info.list.filter { it.isRead == "0" }.size
                val bean = HomeHintBean(i1, i2, i3)
                BaseResponse(bean,"","","")
            }).compose(RxSchedulers.io_main()).subscribeWith(object :DisposableObserver<BaseResponse<HomeHintBean>>(){
            override fun onNext(t: BaseResponse<HomeHintBean>) {
                // mView!! throws here in the same way, if the view is null when the student counts
                // arrive.
                mView!!.getStudentHintSuccess(t.info)
            }


            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

        }))
    }
}
