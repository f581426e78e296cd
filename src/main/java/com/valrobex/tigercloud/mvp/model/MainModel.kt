/*
 * Backs the main screen: every method forwards to NetProvider.requestService and returns its
 * Observable untouched, and all but loginRequest pass the token from TokenUtil as the first
 * argument. The login and user-info calls mirror LoginModel's, so a change to those endpoints
 * touches both classes. The methods hold no state of their own.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.MainContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class MainModel @Inject constructor() : MainContract.Model {

    override fun loginRequest(map: Map<String, String>): Observable<LoginResponse> {
        return NetProvider.requestService.login(map)
    }

    override fun getUserMsgRequest(): Observable<UserMsg> {
        return NetProvider.requestService.getUserMsg(TokenUtil.getToken())
    }

    override fun getNoticesRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>> {
        return NetProvider.requestService.getNotices(TokenUtil.getToken(), map)
    }

    override fun getIndexHomeworkRequest(map: Map<String, String>): Observable<BaseResponse<HomewordIndex>> {
        // Takes the same token and map shape as getIndexHomeworkByStudentRequest but calls a
        // different service method. The map goes through as given, so its keys must match what
        // each endpoint expects.
        return NetProvider.requestService.getIndexHomework(TokenUtil.getToken(), map)
    }

    override fun getIndexHomeworkByStudentRequest(map: Map<String, String>): Observable<BaseResponse<HomewordIndex>> {
        return NetProvider.requestService.getIndexHomeworkByStudent(TokenUtil.getToken(),map)
    }

    override fun getIndexFoodsRequest(map: Map<String, String>): Observable<BaseResponse<FoodsIndex>> {
        return NetProvider.requestService.getIndexFoods(TokenUtil.getToken(), map)
    }

    override fun getBannerRequest(): Observable<BaseResponse<List<BannerData>>> {
        // The banner request sends only the token, with no query map, and yields a list.
        return NetProvider.requestService.getBanner(TokenUtil.getToken())
    }
}
