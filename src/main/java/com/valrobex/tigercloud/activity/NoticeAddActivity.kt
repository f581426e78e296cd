/*
 * Screen for writing a notice or an announcement with a title, content, target classes, an
 * audience scope and optional photos. startEvents reads the type, builds the views and asks the
 * presenter for the teacher's classes, and the reply fills a multi-choice dialog. On submit, the
 * photos in imageList are uploaded one at a time: each uploadImageSuccess callback starts the next
 * upload, and after the last one addNotice sends the collected URLs. isUploadImage tells
 * showBusinessError whether a failure came from an image upload or from the final add request.
 */
package com.valrobex.tigercloud.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.HomeworkAddAdapter
import com.valrobex.tigercloud.adapter.interfaces.IClickListener
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.request.NoticeAdd
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.NoticeAddContract
import com.valrobex.tigercloud.mvp.model.NoticekAddModel
import com.valrobex.tigercloud.mvp.presenter.NoticeAddPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.FileUtils
import com.valrobex.tigercloud.utils.PictureSelectUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.loadingbutton.LoadingButton

import kotlinx.android.synthetic.main.activity_edit_notice.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pub.devrel.easypermissions.EasyPermissions

/**
 * 通知、公告添加
 */
class NoticeAddActivity : BaseMVPActivity<NoticeAddPresenter, NoticekAddModel>(), NoticeAddContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * OPEN_TYPE is the intent extra key read in startEvents; TYPE_NOTICE and TYPE_ANNO pick the
     * title and hint in initView and are sent as the type field of NoticeAdd.
     */
    companion object{
        val OPEN_TYPE:String="OPETN_TYPE"
        val TYPE_NOTICE=1//开启通知
        val TYPE_ANNO=2//开启公告
    }

    /**
     * Any value other than the two constants leaves the title and hint at their layout defaults,
     * but it is still sent unchanged in NoticeAdd.
     */
    private var type:Int=TYPE_NOTICE//1:通知 2：公告
    var mAdapter:HomeworkAddAdapter?=null

    /**
     * Holds only the most recent image-decoding coroutine, so onDestroy cancels just that one.
     */
    private var job:Job?=null
    private lateinit var alertBuilder: AlertDialog.Builder
    /**
     * Stays null until a non-empty class list arrives, so tapping the class selector before then
     * does nothing because of the safe call.
     */
    private var alertDialog: AlertDialog?=null
    private var uri: Uri?=null

    /**
     * Its indices must line up with the dialog items, because showClasses looks up classID and
     * subtitle by the checked position.
     */
    private var classesList:MutableList<ClassesBean> = mutableListOf()
    private var selectList:MutableList<String> =ArrayList()//选择的班级
    private var urlList:MutableList<String> =ArrayList()//上传成功的图片Url
    /**
     * Serves both as the adapter's display list and as the upload queue: uploadImages removes from
     * the front, so the list is empty once every upload has been started.
     */
    var imageList:MutableList<Bitmap> =ArrayList()
    private var cameraFilePath = ""
    private val REQUEST_CODE_CAMERA = 1111
    private val REQUEST_CODE_PHOTO = 2222
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * True while an image upload is pending and false once addNotice has been called;
     * showBusinessError chooses between retrying and failing on this flag.
     */
    private var isUploadImage=true
    private var mTitle=""
    private var mValue=""
    private var scopeFlag=1//登录端  1：双边 2：教师  3：家长
    /**
     * Used only in the counter text; the shown code does not limit input to this length.
     */
    private val max=500 //内容最大

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_edit_notice
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
            .builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun startEvents() {
        // The type must be read before initView, which picks the title and hint from it.
        type=intent.getIntExtra(OPEN_TYPE, TYPE_NOTICE)
        initView()
        initLoadingButton()
        mPresenter?.getClassesList(mapOf(
            Pair("teacherID",PreferencesUtil.getString("TEACHER_ID"))
        ))
    }


    private fun initView(){
        tv_notice_edit_work_num.text="0/${max}"
        if(type== TYPE_NOTICE){
            tv_common_title.text=getString(R.string.str_send_notice)
            et_notice_title.hint=getString(R.string.str_notice_edit_title)
        }else if(type== TYPE_ANNO){
            tv_common_title.text=getString(R.string.str_send_anno)
            et_notice_title.hint=getString(R.string.str_notice_edit_title_anno)
        }
        mAdapter= HomeworkAddAdapter(mContext)
        // Shows the picked photos in a grid five columns wide.
        rv_notice_edit.layoutManager= GridLayoutManager(mContext,5)
        rv_notice_edit.adapter=mAdapter
        mAdapter?.setOnClickListener(object :IClickListener{
            override fun onClicked(position: Int) {
                deleteImage(position)
            }
        })

        //选择班级
        rl_notice_select_classes.setOnClickListener {
            alertDialog?.show()
        }

        btn_bar_back.setOnClickListener { AppManager.finishActivity(this@NoticeAddActivity) }

        //拍照添加照片
        btn_notice_edit_camera.setOnClickListener {
            getPermission(true)
        }

        //相册获取图片
        btn_notice_edit_photo.setOnClickListener {
            getPermission(false)
        }

        //选择登录端
        rg_notice_kind.setOnCheckedChangeListener { group, i ->
            when(i){
                // An id that matches no branch leaves scopeFlag unchanged, and it starts at 1 when
                // nothing has been checked.
                R.id.rb_notice_kind_double->{
                    scopeFlag=1
                }
                R.id.rb_notice_kind_teacher->{
                    scopeFlag=2
                }
                R.id.rb_notice_kind_parent->{
                    scopeFlag=3
                }
            }
        }

        //内容输入字数
        et_notice_value.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val length=p0?.length
                // Shows the live, untrimmed length, e.g. "12/500" after 12 characters.
                tv_notice_edit_work_num.text="${length}/${max}"
            }

        })

        btn_notice_add.setOnClickListener {
            // Stored in fields because addNotice reads them later, possibly after several
            // asynchronous upload callbacks.
            mTitle=et_notice_title.text.toString().trim()
            mValue=et_notice_value.text.toString().trim()
            when{
                TextUtils.isEmpty(mTitle)-> ToastUtils.makeShortToast("标题不能为空")
                TextUtils.isEmpty(mValue)-> ToastUtils.makeShortToast("内容不能为空")
                selectList.isEmpty()->ToastUtils.makeShortToast("请选择发布班级")
                else->{//标题内容班级不为空
                    // With photos present the notice is sent only after the last upload succeeds;
                    // without photos it is sent at once.
                    if(imageList.isNotEmpty()){
                        uploadImages()
                    }else{
                        addNotice()
                    }
                    // The button enters its loading state after the request is sent;
                    // setDisableClickOnLoading stops a second tap while loading.
                    btn_notice_add.start()
                    btn_notice_add.text=getString(R.string.str_notice_edit_upload)
                }
            }
        }

    }

    //上传图片
    private fun uploadImages(){
        // Each call takes the first bitmap. For example, with three photos: upload 1, then
        // uploadImageSuccess calls upload 2, then upload 3, and after the third success imageList
        // is empty, so addNotice runs.
        if(imageList.isNotEmpty()){
            val bitmap=imageList[0]
            val base = FileUtils.bitmapToBase64(bitmap)
            imageList.remove(bitmap)
            // An image that fails to encode is dropped from the queue and the next one is tried, so
            // its URL never reaches the notice.
            if(base==null){
                uploadImages()
            }else{
                // The image name is the current time in milliseconds, and every image goes to the
                // same folder with jpg as its type.
                mPresenter?.uploadImage(mutableMapOf(
                    Pair("imgName",System.currentTimeMillis().toString()),
                    Pair("folderName","notice"),
                    Pair("imgType","jpg"),
                    Pair("base64",base)
                ))
                isUploadImage=true
            }
        }else{
            addNotice()
        }

    }

    private fun addNotice(){
        // From here on a business error counts as a failure of the add request, not of an image.
        isUploadImage=false
        // selectList is copied with toList, while urlList is passed as the same list that
        // uploadImageSuccess appends to.
        val add=NoticeAdd(mTitle,mValue,type,PreferencesUtil.getString("SCHOOL_ID"),selectList.toList(),urlList,scopeFlag)
        mPresenter?.addNotice(add)
    }

    private fun initLoadingButton(){
        // Resets the button to its idle state before it is configured.
        btn_notice_add.cancel()
        btn_notice_add.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT //使他的高度自适应
        btn_notice_add
            .setEnableShrink(false)//禁止点击时收缩
            .setDisableClickOnLoading(true)//加载时禁止点击
            .setShrinkDuration(450)//收缩动画执行时间450毫秒
            .setLoadingColor(intArrayOf(btn_notice_add.textColors.defaultColor))//设置加载动画的颜色
            .setLoadingStrokeWidth((btn_notice_add.textSize * 0.14F).toInt())//加载动画的线条宽度
            .setLoadingPosition(0)//加载动画显示的位置
            .setCompleteDrawable(R.drawable.ic_successful)//设置加载成功时显示的Drawable资源
            .setFailDrawable(R.drawable.ic_fail)//设置加载失败时显示的Drawable资源
            .setEndDrawableKeepDuration(900)//设置加载完成时Drawable显示的时长
            .setLoadingEndDrawableSize((btn_notice_add.textSize * 2).toInt())//加载动画的大小（指定的Drawable资源的大小），固定了宽高
            .setOnLoadingListener(object :LoadingButton.OnLoadingListenerAdapter(){
                override fun onCompleted() {
                    super.onCompleted()
                    // Puts back the normal label after the success animation, replacing the
                    // uploading or success text.
                    btn_notice_add.text=getString(R.string.str_notice_edit_btn)
                }
            })
    }

    //获取权限
    private fun getPermission(usrCamera: Boolean) {
        // Both camera and storage permission are needed for either source, so one check covers
        // both buttons.
        if (EasyPermissions.hasPermissions(mContext, *permissions)) {
            if (usrCamera) {
                // 已经申请过权限，做想做的事
                openCamera()
            } else {
                openPhoto()
            }
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(
                this,
                "需要获取您的相册、照相使用权限",
                1,
                * permissions
            )
        }
    }

    //打开相机
    private fun openCamera() {
        PictureSelectUtils.getByCamera(this)
    }

    //打开相册
    private fun openPhoto() {
        PictureSelectUtils.getByAlbum(this)
    }

    //拿到图片传给adapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The URI and bitmap are resolved on the IO dispatcher. A null URI ends the coroutine
        // early, for example when the picker was cancelled. imageList and the adapter are changed
        // only on Main.
        job=GlobalScope.launch(Dispatchers.IO) {
            val imageUri = PictureSelectUtils.getImageUri(this@NoticeAddActivity,requestCode,resultCode,data)
            val bitmap: Bitmap? = FileUtils.getBitmapFormUri(mContext,imageUri?:return@launch)
            withContext(Dispatchers.Main){
                if(bitmap!=null){
                    imageList.add(bitmap)
                    mAdapter?.update(imageList,true)
                }
            }
        }
    }

    //删除刷新
    private fun deleteImage(i:Int){
        // Assumes the adapter position equals the index in imageList, since the adapter is always
        // given that same list.
        imageList.removeAt(i)
        mAdapter?.update(imageList,true)
    }

    //班级列表
    override fun getClassesListSuccess(data: List<ClassesBean>) {
        // An empty reply shows the failure tip and clears classesList, but it does not rebuild the
        // dialog.
        if(data.isNotEmpty()){
            tv_notice_edit_tip.visibility=View.GONE
            setDialog(data)
            // Set from the same data as the dialog items, which keeps their indices aligned.
            classesList=data.toMutableList()
        }else{
            tv_notice_edit_tip.text="获取授课班级失败~"
            tv_notice_edit_tip.visibility=View.VISIBLE
            classesList.clear()
        }
    }

    private fun setDialog(data: List<ClassesBean>){
        alertBuilder= AlertDialog.Builder(mContext)
        val strArr= mutableListOf<String>()
        data.forEach {
            strArr.add(it.subtitle)
        }
        // A new BooleanArray is already all false; the loop only sets that state explicitly.
        val arrOpts=BooleanArray(strArr.size)
        //默认为false
        for (i in 0 until arrOpts.size){
            arrOpts[i]=false
        }
        alertBuilder.setTitle("选择班级")
        alertBuilder.setMultiChoiceItems(strArr.toTypedArray(), arrOpts,
            DialogInterface.OnMultiChoiceClickListener { dialog, which, isChecked ->
                L.i("position:$which  isChecked:$isChecked")
                // arrOpts is shared by this listener and the confirm button, so checks persist
                // between openings of the same dialog.
                arrOpts[which] = isChecked
            })
        alertBuilder.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
            showClasses(arrOpts)
            alertDialog?.dismiss()
        })
        alertBuilder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
            alertDialog?.dismiss()
        })
        alertDialog =alertBuilder.create()
    }

    private fun showClasses(arrOpts:BooleanArray){
        // The selection is rebuilt on each confirm. For example, with items 0 and 2 checked it
        // holds their two classIDs and the label reads "A C " with a trailing space.
        selectList.clear()
        var name=""
        for(i in arrOpts.indices)
        {
            if (arrOpts[i]) {
                val classID=classesList[i].classID
                selectList.add(classID)
                name += classesList[i].subtitle+" "
            }
        }
        tv_notice_edit_classes.text=name
    }

    override fun uploadImageSuccess(imageUrl: String) {
        // URLs are appended in upload order, the same order the photos had in imageList.
        urlList.add(imageUrl)
        if(imageList.isEmpty()){
            addNotice()
        }else{
            uploadImages()
        }
    }

    override fun addNoticeSuccess(data: BaseResponse<Any>) {
        // Only the status string "2000" counts as success; the screen closes right after
        // complete() is called.
        if(data.resultStatusCode=="2000"){
            btn_notice_add.text=getString(R.string.str_notice_edit_upload_success)
            btn_notice_add.complete()
            AppManager.finishActivity(this)
        }else{
            btn_notice_add.text=getString(R.string.str_notice_edit_upload_fail)
            btn_notice_add.fail()
        }
    }

    //业务错误处理
    override fun showBusinessError(error: ErrorBean) {
        //上传失败
        if(!isUploadImage){
            // A failed add resets the button with cancel, not fail, so the fail drawable is not
            // shown in this path.
            btn_notice_add.text=getString(R.string.str_notice_edit_upload_fail)
            btn_notice_add.cancel()
        }
        else{
            // During the upload phase an error skips the failed image and moves on to the next, so
            // the notice can be sent with fewer URLs than photos picked.
            uploadImages()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a bitmap decode that may still be running, so it does not touch imageList after
        // the screen is gone.
        job?.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only shows a hint; the action the user asked for is not started again.
        ToastUtils.makeShortToast(" 请同意相关权限，否则功能无法使用")
    }
}
