/*
 * Declares the app's HTTP API as one Retrofit interface, and Retrofit builds the implementation at
 * runtime from the annotations. Each method stands for one endpoint. Its path is relative to the
 * base URL of the Retrofit instance, and its parameters become the query string, the path
 * segments, the form fields, a serialized body or headers. Most methods return an RxJava
 * Observable, which only sends the request when it is subscribed to. The result is usually wrapped
 * in BaseResponse<T>. Calls that need a login take the token as their first argument and send it
 * unchanged as the Authorization header, so the caller must get it from the login calls first. The
 * register, login and phone-code calls take no token.
 */
package com.valrobex.tigercloud.net

import com.valrobex.tigercloud.bean.AddressDetail
import com.valrobex.tigercloud.bean.AllClassRecord
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.BusMsg
import com.valrobex.tigercloud.bean.BusPosition
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.CheckStudentResponse
import com.valrobex.tigercloud.bean.ClassAddress
import com.valrobex.tigercloud.bean.ClassRecord
import com.valrobex.tigercloud.bean.ClassStateRecord
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.DormBuilding
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.DormStudent
import com.valrobex.tigercloud.bean.FaceResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.FamilyOfProduct
import com.valrobex.tigercloud.bean.FoodDetail
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.HomeworkDetail
import com.valrobex.tigercloud.bean.HomeworkOfList
import com.valrobex.tigercloud.bean.HomeworkRead
import com.valrobex.tigercloud.bean.LeaveDetail
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.bean.NoticeDetail
import com.valrobex.tigercloud.bean.OrderId
import com.valrobex.tigercloud.bean.ParentAddress
import com.valrobex.tigercloud.bean.PayMsg
import com.valrobex.tigercloud.bean.PayProductDetail
import com.valrobex.tigercloud.bean.PayRecord
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.Product
import com.valrobex.tigercloud.bean.ProductListBean
import com.valrobex.tigercloud.bean.QiniuToken
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.SchoolOfSearch
import com.valrobex.tigercloud.bean.SelectImgBean
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.bean.StudentCode
import com.valrobex.tigercloud.bean.StudentMsgByCode
import com.valrobex.tigercloud.bean.StudentRecord
import com.valrobex.tigercloud.bean.TeacherAddress
import com.valrobex.tigercloud.bean.TeacherMsg
import com.valrobex.tigercloud.bean.TeacherOfLeave
import com.valrobex.tigercloud.bean.TeacherRecord
import com.valrobex.tigercloud.bean.TeacherRecordInfo
import com.valrobex.tigercloud.bean.Timetable
import com.valrobex.tigercloud.bean.UnbindStudent
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.bean.UpdatePasswordBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.bean.request.HelpMessage
import com.valrobex.tigercloud.bean.request.HomeworkAdd
import com.valrobex.tigercloud.bean.request.NoticeAdd
import com.valrobex.tigercloud.bean.request.OrderMsg

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * 注册接口
     */
    @POST("api-u/users-anon/register")
    fun register(@Body registerRequest: Map<String, String>): Observable<RegisterResponse>

    /**
     * 登录接口 使用RxJava+Retrofit2
     */
    @FormUrlEncoded
    @POST("sys/login/")
    fun login(@FieldMap param: Map<String, String>): Observable<LoginResponse>

    /**
     * 登录接口 使用Retrofit2
     */
    @FormUrlEncoded
    @POST("sys/login/")
    fun loginExecute(@FieldMap param: Map<String, String>): Call<LoginResponse>

    /**
     * 检测注册的手机号是否已经注册
     */
    @GET("api-u/users-anon/accountExists/")
    fun getPhoneState(@Query("username") phone: String): Observable<UserMsg>

    /**
     * 通过手机发送验证码
     */
    @POST("api-n/notification-anon/codes/")
    @FormUrlEncoded
    fun sendPhoneCode(
        @Field("phone") phone: String
    ): Observable<PhoneCodeResponse>

    /**
     * 检查验证码是否合法
     */
    @GET("api-n/notification-anon/checkVerificationCode/")
    fun checkCode(
        @Query("phone") phone: String,
        @Query("key") key: String,
        @Query("code") code: String
    ): Observable<BaseResponse<Any>>

    /**
     * 找回密码时设置密码
     */
    @GET("api-u/users-anon/retrievePassword/")
    fun findPassword(
        @Query("phone") phone: String,
        @Query("password") pass: String
    ): Observable<BaseResponse<Any>>

    /**
     * 通过token获取用户个人信息
     */
    @GET("api-u/users/current/")
    fun getUserMsg(
        @Header("Authorization") token: String
    ): Observable<UserMsg>

    /**
     * 修改密码 输入原密码和新密码
     */
    @PUT("api-u/users/password/")
    @FormUrlEncoded
    fun changePass(
        @Header("Authorization") token: String,
        @FieldMap param: Map<String, String>
    ): Observable<UpdatePasswordBean>

    /**
     * 更换手机号 输入 原手机收到的验证码、原手机号、新手机收到的验证码
     */
    @POST("api-u/users/binding-phone/")
    @FormUrlEncoded
    fun changePhone(
        @Header("Authorization") token: String,
        @FieldMap param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 检测更新
     */
    @GET("api-p/app-anon/app/{appKey}/{version}")
    fun checkUpdate(
        @Path("appKey") appKey: String,
        @Path("version") version: String
    ): Observable<BaseResponse<UpdateBean>>

    /**
     * 通过产品ID和学生ID获取产品详情
     */
    @POST("api-order/app/product/")
    @FormUrlEncoded
    fun getProduct(
        @Header("Authorization") token: String,
        @Field("code") code: String,
        @Field("studId") studId: String
    ): Observable<BaseResponse<Product>>

    /**
     * 通过产品ID和学生ID获取产品详情
     */
    @POST("api-order/app/product/")
    @FormUrlEncoded
    fun getPayProductDetail(
        @Header("Authorization") token: String,
        @Field("code") code: String,
        @Field("studId") studId: String
    ): Observable<BaseResponse<PayProductDetail>>

    /**
     * 保存推送注册ID
     */
    @POST("api-u/updatePushUserId/")
    fun saveJGRegId(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 腾讯云请求签名
     */
    @POST("api-p/youtu/appSign/")
    fun getTencentCloudSign(
        @Header("Authorization") token: String,
        @Body map: Map<String, String>
    ): Observable<BaseResponse<String>>


    /**
     * 查看用户绑定的宝贝关系
     */
    @POST("api-p/selectPareProList/")
    fun getRelation(
        @Header("Authorization") token: String,
        @Body param: Map<String, Int>
    ): Observable<BaseResponse<RelationBean>>



    /**
     * 查询孩子基本信息
     * @param studentCode 孩子的学号
     */
    @GET("api-p/students/selectStuInfoByStudCode/")
    fun getStudentMsgByCode(
        @Header("Authorization") token: String,
        @Query("studCode") studentCode: String //学生学号
    ): Observable<BaseResponse<StudentMsgByCode>>

    /**
     * 绑定用户和孩子
     */
    @POST("api-p/bindRelation/")
    @FormUrlEncoded
    fun bindStudentOfParent(
        @Header("Authorization") token: String,
        @Field("studID") studentId: String //学生Id
    ): Observable<BaseResponse<Any>>

    /**
     * 根据用户Id查询用户关联的学生
     */
    @GET("api-p/findStuRelationByUserId/")
    fun getStudentList(
        @Header("Authorization") token: String,
        @Query("userID") userId: String //用户Id
    ): Observable<BaseResponse<List<Student>>>

    /**
     * 查询学生考勤
     */
    @POST("api-p/selectAttendanceAppList/")
    fun getStudentAttendance(
        @Header("Authorization") token: String,
        @Header("studId") studId: String, //学生Id
        @Body param: Map<String, String>
    ): Observable<BaseResponse<StudentAttendance>>

    /**
     * 根据年级Id查询班级信息
     */
    @GET("api-p/selectClasseByGradeID/")
    fun getClassesByGradeId(
        @Header("Authorization") token: String,
        @Query("gradeID") gradeId: String //年级Id
    ): Observable<BaseResponse<List<ClassesMsg>>>

    /**
     * 教师查询班级列表信息
     */
    @POST("api-p/selectClasseByTeacherID/")
    fun getClassBythId(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<ClassesBean>>>

    /**
     * 编辑去哪接送信息
     */
    @POST("api-p/setFamilyEscortInfo/")
    fun setFamilyEscort(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 查询去那接送信息
     */
    @POST("api-p/selectBindInfoById/")
    fun getBindInfo(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<BindInfo>>

    /**
     * 解除学生和家长关系
     */
    @POST("api-p/deleteAccount/")
    fun unBindFamily(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 查询家庭成员列表
     */
    @POST("api-p/selectReStuUserList/")
    fun getFamilyList(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<Family>>>

    /**
     * 根据学校Id查询年级信息
     */
    @GET("api-p/selectGradesListByScID/")
    fun getGradesBySchoolId(
        @Header("Authorization") token: String,
        @Query("scID") scID: String
    ): Observable<BaseResponse<List<GradeMsg>>>


    /**
     * 根据班级ID查询班级通讯录
     */
    @GET("api-p/book/{classId}")
    fun getClassesAddress(
        @Header("Authorization") token: String,
        @Path("classId") classId: String
    ): Observable<BaseResponse<List<ParentAddress>>>

    /**
     * 家长端查询学校班级信息
     */
    @GET("api-p/book/")
    fun getClassListAddress(
        @Header("Authorization") token: String
    ): Observable<BaseResponse<List<ClassAddress>>>

    /**
     * 查询学校老师信息
     */
    @GET("api-p/book/teacher/ ")
    fun getTeacherAddress(
        @Header("Authorization") token: String
    ): Observable<BaseResponse<List<TeacherAddress>>>

    /**
     * 查询学校通讯录信息
     */
    @GET("api-p/book/{id}/{type}")
    fun getAddressDetail(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Path("type") type: String
    ): Observable<BaseResponse<AddressDetail>>

    /**
     * 通过名字搜索父级班级通讯录列表
     */
    @GET("api-p/book/")
    fun searchParentClasses(
        @Header("Authorization") token: String,
        @Query("name") name: String
    ): Observable<BaseResponse<List<ClassAddress>>>

    /**
     * 通过名字搜索父级班级通讯录
     */
    @GET("api-p/book/{classId}")
    fun searchParentAddress(
        @Header("Authorization") token: String,
        @Path("classId") classId: String,
        @Query("name") name: String
    ): Observable<BaseResponse<List<ParentAddress>>>

    /**
     * 通过名字搜索父级老师通讯录
     */
    @GET("api-p/book/teacher/ ")
    fun searchTeacherAddress(
        @Header("Authorization") token: String,
        @Query("name") name: String
    ): Observable<BaseResponse<List<TeacherAddress>>>

    /**
     * 通讯录老师信息
     */
    @GET("api-p/teacher/{teacherId}")
    fun getTeacherMessage(
        @Header("Authorization") token: String,
        @Path("teacherId") teacherId: String
    ): Observable<BaseResponse<TeacherMsg>>

    /**
     * 查询学校信息
     */
    @POST("api-p/selectSchoolByID/")
    fun getSchoolMsg(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<SchoolMsg>>


    /**
     * 请假式申请
     */
    @POST("api-w/leaveBill/insertLeaveBill/")
    fun applyLeave(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 头部轮播
     */
    @POST("api-p/homeRotation/selectHomeRotation/")
    fun getBanner(
        @Header("Authorization") token: String
    ): Observable<BaseResponse<List<BannerData>>>

    /**
     * 当前课表
     */
    @POST("api-p/selectCurriculum/")
    fun getTimetable(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Timetable>>

    /**
     * 老师：学校应到考勤
     */
    @FormUrlEncoded
    @POST("api-p/grade/{gradeId}/class/{classId}/")
    fun getClassRecord(
        @Header("Authorization") token: String,
        @Path("gradeId") gradeId: String,
        @Path("classId") classId: String,
        @FieldMap param: Map<String, String>
    ): Observable<BaseResponse<ClassRecord>>

    /**
     * 老师：班级出勤记录
     */
    @POST("/api-p/classAttendances/")
    fun getClassStateRecord(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<ClassStateRecord>>>

    /**
     * 老师：统一查询老师考勤记录
     */
    @FormUrlEncoded
    @POST("api-p/teacher/attendance/")
    fun getTeacherRecord(
        @Header("Authorization") token: String,
        @FieldMap param: Map<String, String>
    ): Observable<BaseResponse<TeacherRecord>>

    /**
     * 老师：班级考勤详情
     */
    @GET("api-p/student/{studentId}/attendance/{time}")
    fun getStudentRecordByTh(
        @Header("Authorization") token: String,
        @Path("studentId") studId: String,
        @Path("time") time: String
    ): Observable<BaseResponse<StudentRecord>>

    /**
     * 老师：进校出校详情
     */
    @GET("api-p/teacher/attendance/{time}")
    fun getTeacherRecordDetail(
        @Header("Authorization") token: String,
        @Path("time") id: String
    ): Observable<BaseResponse<List<TeacherRecordInfo>>>

    /**
     * 老师查询查询班级列表
     */
    @GET("api-p/class/attendance/{date}/")
    fun getAllClassRecord(
        @Header("Authorization") token: String,
        @Path("date") gradeId: String
    ): Observable<BaseResponse<List<AllClassRecord>>>

    /**
     * 查询支付列表
     */
    @GET("api-order/order/payment/")
    fun getPayRecord(
        @Header("Authorization") token: String
    ): Observable<BaseResponse<List<PayRecord>>>

    /**
     * 家长：查询今日伙食
     */
    @POST("api-p/selectRecipesOfDay/")
    fun getFoodDetail(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<FoodDetail>>>

    /**
     * 家长：查询本月的每日膳食
     */
    @POST("api-p/selectRecipesListForAPP/")
    fun getIndexFoods(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<FoodsIndex>>

    /**
     * 老师：调用首页作业信息
     */
    @POST("api-p/homework/selectHomeworkHomeListByTh/")
    fun getIndexHomework(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomewordIndex>>

    /**
     * 家长调用首页作业信息
     */
    @POST("api-p/homework/selectHomeworkHomeListByStu/")
    fun getIndexHomeworkByStudent(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomewordIndex>>

    /**
     * 老师请求公告列表
     */
    @POST("api-p/selectAnnouncementList/")
    fun getNotices(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<NoticeBean>>

    /**
     * 老师获取已发送公告
     */
    @POST("api-p/selectAnnListById/")
    fun getNoticesOfSelf(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<NoticeBean>>

    /**
     * 请求接收到的公告列表
     */
    @POST("api-p/selectAnnListByReceiveId/")
    fun getNoticesOfReceive(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<NoticeBean>>

    /**
     * 查询公告详情
     */
    @POST("api-p/selectAnnouncementDet/")
    fun getNoticeDetail(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<NoticeDetail>>

    /**
     * 老师：添加通知
     */
    @POST("api-p/insertAnnouncement/")
    fun addNotice(
        @Header("Authorization") token: String,
        @Body param: NoticeAdd
    ): Observable<BaseResponse<Any>>

    /**
     * 下载文件
     */
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    /**
     * 根据学生Id查询请假的老师列表
     */
    @POST("api-p/selectThListByStudID/")
    fun getTeacherListOfLeave(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<TeacherOfLeave>>>

    /**
     * 家长端查询请假列表
     */
    @POST("api-w/leaveBill/selectStudBillList/")
    fun getLeaveListByStu(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<LeaveList>>

    /**
     * 老师端查询请假列表
     */
    @POST("api-w/leaveBill/selectTeacherBillList/")
    fun getLeaveListByTh(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<LeaveList>>

    /**
     * 请假详情
     */
    @POST("api-w/leaveBill/selectStudBillDetail/")
    fun getLeaveDetail(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<LeaveDetail>>

    /**
     * 审批
     */
    @POST("api-w/leaveBill/insertSubmitTask/")
    fun approveLeave(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 家长端查询作业列表
     */
    @POST("api-p/homework/selectHomeworkListByStu/")
    fun getHomeworkListBySt(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomeworkOfList>>

    /**
     * 老师端查询作业列表
     */
    @POST("api-p/homework/selectHomeworkListByTh/")
    fun getHomeworkListByTh(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomeworkOfList>>


    /**
     * 作业详情
     */
    @POST("api-p/homework/selectHomeworkThDetail/")
    fun getHomeworkDetailByTh(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomeworkDetail>>

    /**
     * 家长查看作业详情
     */
    @POST("api-p/homework/selectHomeworkDetailByStu/")
    fun getHomeworkDetailBySt(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomeworkDetail>>

    /**
     * 老师：添加作业
     */
    @POST("api-p/homework/insertNewHomework/")
    fun addHomework(
        @Header("Authorization") token: String,
        @Body param: HomeworkAdd
    ): Observable<BaseResponse<Any>>

    /**
     * 老师：删除作业
     */
    @POST("api-p/homework/deleHomework/")
    fun deleteHomework(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 老师端查询已读等
     */
    @POST("api-p/homework/selectHomeworkReadList/")
    fun getHomeworkRead(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<HomeworkRead>>

    /**
     * 老师：获取本学校的产品列表
     */
    @GET("api-order/product/selectProductListBySpeciesId/")
    fun getProductList(
        @Header("Authorization") token: String,
        @Query("scID") scID: String
    ): Observable<BaseResponse<List<ProductListBean>>>

    /**
     * 下单支付
     */
    @FormUrlEncoded
    @POST("api-order/weixin/appPay/")
    fun getPayMsg(
        @Header("Authorization") token: String,
        @FieldMap param: Map<String, String>
    ): Observable<BaseResponse<PayMsg>>

    /**
     * 支付
     */
    @POST("api-order/order/addOrder/")
    fun addOrder(
        @Header("Authorization") token: String,
        @Body param: OrderMsg
    ): Observable<BaseResponse<OrderId>>

    /**
     * 班级未匹配学生学号
     */
    @POST("api-p/selectExistByStudInfo/")
    fun getStudentCodeByInfo(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<StudentCode>>>

    /**
     * 根据学生姓名查询学校列表
     */
    @POST("api-p/selectSchoolByStuName/")
    fun searchSchoolByStudentName(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<SchoolOfSearch>>>

    /**
     * 七牛云上传token
     */
    @GET("api-p/anon/token/")
    fun getQiniuToken(
        @Header("Authorization") token: String,
        @Query("imgName") name: String
    ): Observable<BaseResponse<QiniuToken>>

    /**
     * 查询学生乘车位置
     */
    @GET("api-p/app/position/{studentId}/")
    fun getStudentBusPosition(
        @Header("Authorization") token: String,
        @Path("studentId") studentId: String
    ): Observable<BaseResponse<BusPosition>>

    /**
     * 查询上下学
     */
    @POST("api-p/app/position/bus/")
    fun getBusMsg(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<BusMsg>>

    /**
     * 意见反馈
     */
    @POST("api-p/feedback/insertFeedback/")
    fun commitHelp(
        @Header("Authorization") token: String,
        @Body param: HelpMessage
    ): Observable<BaseResponse<Any>>

    /**
     * 修改关系
     */
    @POST("api-p/updateGroupUserRe/")
    fun changeRelation(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 邀请好友
     */
    @POST("api-p/inviteUserToFamily/")
    fun inviteUserToFamily(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 找回人脸
     */
    @POST("api-p/userAttendanceFeedback/insertUserAttendanceFeedback/")
    fun feedbackPhoto(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 查询记录
     */
    @POST("api-dormitory/app/dormitory/actualRecord/")
    fun getDormActualRecord(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<DormStudent>>>

    /**
     * 查询记录
     */
    @POST("api-dormitory/app/dormitory/absenteeismRecord/")
    fun getDormAbsenteeismRecord(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<DormStudent>>>

    /**
     * 查询宿舍楼和位置信息
     */
    @GET("api-dormitory/app/dormitory/building/")
    fun getDormBuilding(
        @Header("Authorization") token: String,
        @Query("scID") scID: String
    ): Observable<BaseResponse<List<DormBuilding>>>

    /**
     * 查询宿舍管理的概要信息
     */
    @POST("api-dormitory/app/dormitory/")
    fun getDormRecord(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<DormRecord>>

    /**
     * 解绑学生的NFC
     */
    @POST("api-p/updateUnbindStu/")
    fun reportCardOfStudent(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 撤消解绑学生NFC卡
     */
    @POST("api-p/updateUndoLossStu/")
    fun revokeCardOfStudent(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 补办老师NFC卡
     */
    @POST("api-p/updateReplaceCardTeacher/")
    fun reissueCardOfTeacher(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 撤消解绑老师NFC卡
     */
    @POST("api-p/updateUndoLossTeacher/")
    fun revokeCardOfTeacher(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 解绑老师的NFC卡
     */
    @POST("api-p/updateUnbindTeacher/")
    fun reportCardOfTeacher(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 绑定宝贝的NFC卡
     */
    @FormUrlEncoded
    @POST("api-p/bindStudCardRelation/")
    fun bindCardOfStudent(
        @Header("Authorization") token: String,
        @FieldMap param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 绑定老师的NFC卡
     */
    @POST("api-p/teacher/bindCardRelation/")
    fun bindCardOfTeacher(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 根据RFID查询用户
     */
    @GET("api-p/selectByCardHexCode/")
    fun getCardMsg(
        @Header("Authorization") token: String,
        @Query("cardHexCode") cardHexCode: String
    ): Observable<BaseResponse<CardInfo>>

    /**
     * 刷脸接口
     */
    @POST("api-p/uploadImage/")
    fun uploadFaceImage(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<FaceResponse>>

    /**
     * 初始化的时候上传图片到腾讯并保存数据
     */
    @POST("api-p/insertBaseImage/")
    fun updateFaceImage(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 拍照
     */
    @POST("api-p/uploadImg/")
    fun uploadImage(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<String>>

    /**
     * 根据图片ID查询图片
     */
    @GET("api-p/selectImageById/")
    fun getSelectImageById(
        @Header("Authorization") token: String,
        @Query("imgID") imgID: String
    ): Observable<BaseResponse<SelectImgBean>>

    /**
     * 根据学号和学校查询学生信息
     */
    @POST("api-p/selectStudentsBySchoolInfo/")
    fun getStudentMsgBySchoolMsg(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<BaseResponse<List<CheckStudentResponse>>>>

    /**
     * 根据手机号查询未绑定的学生
     */
    @GET("api-p/studentCode/phone/{phone}/")
    fun getUnbindStudentListByPhone(
        @Header("Authorization") token: String,
        @Path("phone") phone: String
    ): Observable<BaseResponse<List<UnbindStudent>>>


    /**
     * 根据产品ID查询用户列表
     */
    @POST("api-p/viewFamilyGroupChildAccountTollServiceList/")
    fun getFamilyListOfProduct(
        @Header("Authorization") token: String,
        @Body param: Map<String, String>
    ): Observable<BaseResponse<List<FamilyOfProduct>>>

    /**
     * 下单
     */
    @POST("api-order/order/addTollServiceOrder/")
    fun addFamilyOrder(
        @Header("Authorization") token: String,
        @Body param: OrderMsg
    ): Observable<BaseResponse<OrderId>>


}
