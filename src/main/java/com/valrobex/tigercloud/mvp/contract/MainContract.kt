/*
 * Declares the home screen contract. The View has ten success callbacks, covering login, user
 * data, notices, announcements, hints, homework, food and banners. Several Model requests return a
 * BaseResponse, while loginRequest and getUserMsgRequest return their types directly. getBanner
 * and getUserMsg take no arguments, matching their no-argument Model requests.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.HomeHintBean
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.bean.UserMsg

import io.reactivex.Observable

interface MainContract {

    interface View : BaseContract.BaseView {

        fun loginSuccess(data: LoginResponse)

        fun getNoticeSuccess(data: NoticeBean)

        fun getStudentHintSuccess(data: HomeHintBean)

        /**
         * Takes the same NoticeBean type as getNoticeSuccess, so notices and announcements share
         * one payload shape.
         */
        fun getAnnoSuccess(data: NoticeBean)

        fun getIndexHomeworkSuccess(data: HomewordIndex)

        fun getIndexStudentHomeworkSuccess(data: HomewordIndex)

        fun getIndexFoodsSuccess(data: FoodsIndex)

        fun getUserMsgSuccess(data: UserMsg)

        /**
         * Takes HomeHintBean, like getStudentHintSuccess, so teacher and student hints share one
         * payload shape.
         */
        fun getTeachHintSuccess(data: HomeHintBean)

        fun getBannerSuccess(data: List<BannerData>)

    }

    interface Presenter : BaseContract.BasePresenter {



        fun getUserMsg()

        fun login(map: Map<String, String>)

        fun getNotices(map: Map<String, String>)

        fun getAnnos(map: Map<String, String>)

        fun getIndexHomework(map: Map<String, String>)
        /**
         * Takes a string map just like getIndexHomework. Both Model requests yield HomewordIndex,
         * which reaches the View through getIndexHomeworkSuccess or
         * getIndexStudentHomeworkSuccess.
         */
        fun getIndexHomeworkByStudent(map: Map<String, String>)

        fun getIndexFoods(map: Map<String, String>)
        fun getBanner()
    }

    interface Model : BaseContract.BaseModel {

        fun loginRequest(map: Map<String, String>): Observable<LoginResponse>

        fun getNoticesRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>>

        fun getIndexHomeworkRequest(map: Map<String, String>): Observable<BaseResponse<HomewordIndex>>
        fun getIndexHomeworkByStudentRequest(map: Map<String, String>): Observable<BaseResponse<HomewordIndex>>

        fun getIndexFoodsRequest(map: Map<String, String>): Observable<BaseResponse<FoodsIndex>>

        fun getUserMsgRequest(): Observable<UserMsg>
        /**
         * Its payload is a List of BannerData, the type getBannerSuccess receives.
         */
        fun getBannerRequest(): Observable<BaseResponse<List<BannerData>>>
    }
}
