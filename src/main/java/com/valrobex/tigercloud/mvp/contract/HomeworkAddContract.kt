/*
 * Declares the contract for adding homework: loading class lists, uploading an image and
 * submitting the homework. Class lists arrive as a List but reach the View as a MutableList. The
 * submission is a HomeworkAdd object, not a map.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.request.HomeworkAdd

import io.reactivex.Observable

interface HomeworkAddContract{

    interface View : BaseContract.BaseView {

        fun getClassesListSuccess(data: MutableList<ClassesBean>)

        fun addHomeworkSuccess(data: BaseResponse<Any>)

        /**
         * The upload request's payload is a String, as declared by BaseResponse<String>, and this
         * callback takes that kind of value as imageUrl.
         */
        fun uploadImageSuccess(imageUrl:String)
    }

    interface Presenter : BaseContract.BasePresenter {



        fun uploadImage(map: Map<String, String>)

        fun getClassesList(map: Map<String,String>)

        fun addHomework(request: HomeworkAdd)
    }

    interface Model : BaseContract.BaseModel {

        fun getClassesListRequest(map: Map<String,String>): Observable<BaseResponse<List<ClassesBean>>>

        fun uploadImageRequest(map: Map<String,String>): Observable<BaseResponse<String>>

        fun addHomeworkRequest(request: HomeworkAdd): Observable<BaseResponse<Any>>
    }

}
