/*
 * Shows a captured face photo, checks it with a remote face-detection call on a background thread,
 * crops it around the face and lets the user submit it. startFragmentEvents leads to initView,
 * then checkImage. checkImage calls detectFace, applies fixed pose and quality limits, crops with
 * cutFace and saves the crop to the cache directory before it enables the submit buttons. A submit
 * passes through the school lookup in commitFace, the school limits in showImageScore, the
 * presenter's token request, the file upload in uploadImageToQiniu and the presenter's
 * updateFaceImage, and it ends in updateFaceImageSuccess. The steps pass data through the fields
 * mBitmap, mDetectFaceMsg and faceUrl and through the cached file named by faceFileName.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.DetectFace
import com.valrobex.tigercloud.bean.DetectFaceMsg
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.QiniuToken
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.SchoolBean
import com.valrobex.tigercloud.mvp.contract.FaceCommitContract
import com.valrobex.tigercloud.mvp.model.FaceCommitModel
import com.valrobex.tigercloud.mvp.presenter.FaceCommitPresenter
import com.valrobex.tigercloud.utils.FileUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TencentFace
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.qiniu.android.storage.UpCompletionHandler
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Acts as the View of FaceCommitContract: it starts presenter requests and gets their results back
 * through getQiniuTokenSuccess, updateFaceImageSuccess and showBusinessError.
 */
class CommitFaceFragment : BaseFragment<FaceCommitPresenter, FaceCommitModel>(), FaceCommitContract.View {

    /**
     * Created in initView before checkImage starts, because detectFace uses it on the io thread to
     * build the request and to parse the reply.
     */
    private lateinit var gson: Gson
    /**
     * Shown in the title bar by initView. Like bindId, isFamily and mBitmap, it is set only by
     * getInstance and not stored in the arguments.
     */
    private var mTitle: String? = null
    /**
     * Sent as "bindID" in updateFaceImage.
     */
    private var bindId = ""
    /**
     * When true, updateFaceImage sends type "1" whatever the client kind.
     */
    private var isFamily = false
    /**
     * The uncropped photo. It is shown first, checked by checkImage, and cutFace crops from it.
     */
    private lateinit var mBitmap: Bitmap
    /**
     * Holds the base64 text of the last image sent by detectFace.
     */
    private var mBase64 = ""
    /**
     * Set by updateFaceImage and read by updateFaceImageSuccess, which broadcasts it.
     */
    private var faceUrl = ""

    /**
     * The last parsed detection reply. It stays null until detectFace gets a non-empty reply, and
     * showImageScore reads the quality of its first face.
     */
    private var mDetectFaceMsg: DetectFaceMsg? = null

    // The running photo check, which ends with the page.
    private var checkDisposable: Disposable? = null

    private var timestamp: Long = 0

    private val mTencentMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Base name of the cached crop. checkImage saves under it in cacheDir, and uploadImageToQiniu
     * reads cacheDir/<name>.jpg, so the two must agree.
     */
    private val faceFileName = "studentFace"

    companion object {
        val TAG = CommitFaceFragment::class.java.simpleName

        /**
         * Sets the values straight on the new instance and leaves the bundle empty, so none of
         * them come back after the fragment is recreated. startFragmentEvents handles this only
         * for the missing bitmap.
         */
        fun getInstance(title: String, bindId: String, faceBitmap: Bitmap, isFamily: Boolean): CommitFaceFragment {
            val bundle = Bundle()
            val commitFaceFragment = CommitFaceFragment()
            commitFaceFragment.arguments = bundle
            commitFaceFragment.mTitle = title
            commitFaceFragment.bindId = bindId
            commitFaceFragment.mBitmap = faceBitmap
            commitFaceFragment.isFamily = isFamily
            return commitFaceFragment
        }
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun getContentViewLayoutId(): Int = R.layout.fragment_face_commit

    /**
     * Builds the activity component from TigerApplication.mApplicationComponent rather than from
     * the parameter, then injects this fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun startFragmentEvents() {
        // The photo is too large to keep in the arguments, so a page recreated without it goes
        // back to the face page for a new one.
        if (!this::mBitmap.isInitialized) {
            fragmentManager?.popBackStack()
            return
        }
        initView()
    }

    private fun initView() {
        this.requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle
        this.requireView().findViewById<ImageView>(R.id.iv_face_commit).setImageBitmap(mBitmap)

        // Both submit buttons stay disabled until checkImage's onNext enables them, so a photo
        // that has not passed the check can't be submitted.
        this.requireView().findViewById<Button>(R.id.btn_face_commit_student).isEnabled = false
        this.requireView().findViewById<Button>(R.id.btn_face_commit).isEnabled = false

        // The teacher client shows the ll_face_commit row and the other client shows the student
        // row. Their submit buttons call commitFace with true and false.
        if (AppConfig.APP_TEACHER_CLIENT) {
            this.requireView().findViewById<LinearLayout>(R.id.ll_face_commit).visibility = View.VISIBLE
            this.requireView().findViewById<LinearLayout>(R.id.ll_face_commit_student).visibility = View.GONE
        } else {
            this.requireView().findViewById<LinearLayout>(R.id.ll_face_commit).visibility = View.GONE
            this.requireView().findViewById<LinearLayout>(R.id.ll_face_commit_student).visibility = View.VISIBLE
        }

        // Back and both retake buttons just pop back to the previous page.
        this.requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        this.requireView().findViewById<Button>(R.id.btn_retake_face).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        this.requireView().findViewById<Button>(R.id.btn_retake_face_student).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        this.requireView().findViewById<Button>(R.id.btn_face_commit).setOnClickListener {
            commitFace(true)
        }

        this.requireView().findViewById<Button>(R.id.btn_face_commit_student).setOnClickListener {
            commitFace(false)
        }

        // Must be set before the next call, since detectFace reads gson.
        gson = Gson()

        checkImage(mBitmap)
    }

    /**
     * 判断图片是否符合要求
     */
    private fun checkImage(bitmap: Bitmap) {
        // The dialog stays up until the observer's onNext or onError dismisses it.
        showDialogLoading("图片处理中")
        timestamp = (System.currentTimeMillis() / 1000)
        // Runs on the io thread (subscribeOn below). Each path signals once, with onNext for a
        // good crop or onError carrying the message to show. onComplete is never signalled.
        Observable.create<Bitmap> {
            Log.i(TAG, " Observable.create<Bitmap>-------->")
            // The field mDetectFaceMsg is filled as a side effect inside detectFace, and
            // showImageScore reads it later.
            val detectResult: DetectFaceMsg? = detectFace(bitmap)
            detectResult?.response?.faceInfos?.let { faceInfos ->
                if (faceInfos.isNotEmpty()) {
                    val response = detectResult.response
                    // Only the first detected face is judged, cropped and later scored.
                    val faceInfo = response.faceInfos[0]
                    val faceAttributes = faceInfo.faceAttributesInfo
                    val faceQuality = faceInfo.faceQualityInfo
                    // The eye check comes before the pose check, so closed eyes are reported even
                    // when the head is also turned.
                    if (!faceAttributes.eyeOpen) {
                        it.onError(Throwable("人脸眼睛未睁开"))
                        return@create
                    }
                    // The limits are strict: pitch and yaw must lie strictly between -20 and 20,
                    // and roll between -30 and 30. For example, yaw exactly 20 fails and gives the
                    // straighten-face message.
                    if (faceAttributes.pitch > -20 && faceAttributes.pitch < 20 && faceAttributes.yaw > -20 && faceAttributes.yaw < 20 && faceAttributes.roll > -30 && faceAttributes.roll < 30) {
                        if (faceAttributes.mask) {
                            it.onError(Throwable("人脸戴口罩遮挡"))
                            return@create
                        }
                        // The checks run in order and only the first failure is reported. Score 35
                        // with brightness 80 reports poor quality, not too bright. A value equal
                        // to a limit passes, so brightness may be 30 to 70.
                        if (faceQuality.score < 40) {
                            it.onError(Throwable("图片质量太差或有逆光"))
                            return@create
                        }
                        if (faceQuality.sharpness < 40) {
                            it.onError(Throwable("图片不清晰或有逆光"))
                            return@create
                        }
                        if (faceQuality.brightness < 30) {
                            it.onError(Throwable("图片太暗"))
                            return@create
                        }
                        if (faceQuality.brightness > 70) {
                            it.onError(Throwable("图片太亮"))
                            return@create
                        }
                        // Completeness lower limits by region: eyebrow 80, eye 80, nose 60, cheek
                        // 70, mouth 50, chin 70.
                        if (faceQuality.completeness.eyebrow < 80) {
                            it.onError(Throwable("人脸眉毛遮挡"))
                            return@create
                        }
                        if (faceQuality.completeness.eye < 80) {
                            it.onError(Throwable("人脸眼睛遮挡"))
                            return@create
                        }
                        if (faceQuality.completeness.nose < 60) {
                            it.onError(Throwable("人脸鼻子遮挡"))
                            return@create
                        }
                        if (faceQuality.completeness.cheek < 70) {
                            it.onError(Throwable("人脸脸颊遮挡"))
                            return@create
                        }
                        if (faceQuality.completeness.mouth < 50) {
                            it.onError(Throwable("人脸嘴巴遮挡"))
                            return@create
                        }
                        if (faceQuality.completeness.chin < 70) {
                            it.onError(Throwable("人脸下巴遮挡"))
                            return@create
                        }
                        Log.i(TAG, " cutFace  START-------->")
                        // The crop is clamped with the image size from the reply and cut from
                        // mBitmap.
                        val cutBitmap = cutFace(faceInfo, response.imageWidth, response.imageHeight)
                        Log.i(TAG, " cutFace  END-------->")
                        if (null != cutBitmap) {
                            it.onNext(cutBitmap)
                        } else {
                            it.onError(Throwable("图片识别错误"))
                        }
                    } else {
                        it.onError(Throwable("请摆正人脸"))
                        return@create
                    }
                    return@create
                }
            }
            // Reached when faceInfos is null or empty. The service's own error message is passed
            // to onError, or a generic message when there is none.
            detectResult?.response?.error?.let { error ->
                Log.e("------>", error.message)
                val st = error.message
                it.onError(Throwable(st))
            } ?: it.onError(Throwable("图片识别错误"))
        }.map {
            // Runs on the io thread before delivery, so the cropped image, not the original, is
            // the file that uploadImageToQiniu later sends.
            FileUtils.saveImage(it, mContext.cacheDir.path, faceFileName)
            it
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Bitmap> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        // Kept so that onDestroy can dispose the check.
                        checkDisposable = d
                    }

                    override fun onNext(t: Bitmap) {
                        dismissDialogLoading()
                        // Replaces the preview with the crop.
                        this@CommitFaceFragment.requireView().findViewById<ImageView>(R.id.iv_face_commit).setImageBitmap(t)
                        this@CommitFaceFragment.requireView().findViewById<Button>(R.id.btn_face_commit_student).isEnabled = true
                        this@CommitFaceFragment.requireView().findViewById<Button>(R.id.btn_face_commit).isEnabled = true
                    }

                    override fun onError(e: Throwable) {
                        dismissDialogLoading()
                        // Shows the message given to onError in create.
                        ToastUtils.makeTopToast(activity!!, e.message, false)
                    }
                })
    }
    /**
     * Grows the detected box by 60 px on the left and top and by 120 px in total width and height,
     * so about 60 px of margin is kept on each side. If x - 60 or y - 60 is not positive, that
     * edge becomes 0. Width and height are capped so the crop stays inside the image. Example: x=100, y=80, w=200,
     * h=240 in a 640x480 image gives a crop at (40, 20) of size 320x360.
     */
    private fun cutFace(rect: DetectFaceMsg.ResponseMsg.FaceInfo, imgWidth: Int, imgHeight: Int): Bitmap {
        val rectX: Int = if (rect.x - cropMargin > 0) rect.x - cropMargin else 0
        val rectY: Int = if (rect.y - cropMargin > 0) rect.y - cropMargin else 0
        val rectWidth: Int = if (rect.width + cropExtraSize < imgWidth - rectX) rect.width + cropExtraSize else imgWidth - rectX
        val rectHeight: Int = if (rect.height + cropExtraSize < imgHeight - rectY) rect.height + cropExtraSize else imgHeight - rectY
        Log.i(TAG, "rectX = $rectX  rectY = $rectY rectWidth = $rectWidth  rectHeight = $rectHeight")
        return Bitmap.createBitmap(mBitmap, rectX, rectY, rectWidth, rectHeight, null, false)
    }

    /**
     * Shift of the crop's left and top edges in cutFace.
     */
    private val cropMargin = 60
    /**
     * Twice cropMargin, so the added size is split evenly between the two sides.
     */
    private val cropExtraSize = 120

    /**
     * 调用腾讯人脸检测
     */
    private fun detectFace(bitmap: Bitmap): DetectFaceMsg? {
        // Encoded without line wraps to go into the JSON body.
        mBase64 = FileUtils.bitmapToBase64NoWrap(bitmap).toString()
        val detectFace = DetectFace(mBase64, 1, 1) //请求体

        val jsonString: String = gson.toJson(detectFace)
        //请求腾讯api
        val jsonMsg = TencentFace.getAuthTC3(TencentFace.DETECT_FACE, jsonString, TencentFace.Version_DETECT)
        Log.i(TAG, "detectFace response ==== $jsonMsg")
        L.json(jsonMsg)
        if (jsonMsg.isNotEmpty()) {
            // Stored in the field as well as returned, so showImageScore can reuse it at submit
            // time.
            mDetectFaceMsg = gson.fromJson(jsonMsg, DetectFaceMsg::class.java)
            return mDetectFaceMsg
        }
        return null
    }

    //提交图片
    private fun commitFace(isTeacher: Boolean) {
        Log.i(TAG, "commitFace-------->")
        // Dismissed later by showImageScore, uploadFailed or updateFaceImageSuccess.
        showDialogLoading("图片上传中")
        // With no saved school id, the submit fails at once with the upload-failed toast.
        val schoolId = PreferencesUtil.getString("SCHOOL_ID")
        if (!android.text.TextUtils.isEmpty(schoolId)) {
            // Looks the school up on the io thread and handles it on the main thread. A lookup
            // error ends in uploadFailed.
            AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao
                    .findBySchoolId(Integer.parseInt(schoolId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ school -> showImageScore(school) }, { t: Throwable ->
                        Log.e(TAG, t.message.toString())
                        uploadFailed()
                    }).isDisposed
        } else {
            uploadFailed()
        }
    }

    private fun showImageScore(school: SchoolBean?) {
        Log.i(TAG, "showImageScore -------->")
        // Needs both the school record and a stored detection reply. When either is missing,
        // control falls past this block to the generic low-features toast.
        if(null != school && null != mDetectFaceMsg){
            mDetectFaceMsg?.response?.faceInfos?.get(0)?.faceQualityInfo?.let {
                val sharpness = it.sharpness
                // An empty school value falls back to the AppConfig default. For example, with
                // school sharpness "60" and a face sharpness of 55, the too-blurry toast is shown.
                val school_sharpness: Int = if(android.text.TextUtils.isEmpty(school.sharpness)){
                    AppConfig.FACE_SHARPNESS
                }else{
                    Integer.parseInt(school.sharpness)
                }
                val score = it.score
                val school_score : Int  = if(android.text.TextUtils.isEmpty(school.faceScore)){
                    AppConfig.FACE_SCORE
                }else{
                    Integer.parseInt(school.faceScore)
                }
                // Sharpness is checked before score, and the upload starts only when both meet
                // their limits.
                if (sharpness < school_sharpness) {
                    Log.i(TAG, " 图片过于模糊-------->")
                    dismissDialogLoading()
                    ToastUtils.makeTopToast(activity!!, "图片过于模糊,请重试", false)
                    return
                } else if (score < school_score) {
                    Log.i(TAG, "图片质量过低-------->")
                    dismissDialogLoading()
                    ToastUtils.makeTopToast(activity!!, "人脸特征过低,请重试", false)
                    return
                } else {
                    uploadFace()
                    return
                }
            } ?: run {
                dismissDialogLoading()
                ToastUtils.makeTopToast(activity!!, "人脸特征过低,请重试", false)
                return
            }
        }
        Log.i(TAG, "提示识别失败-------->")
        dismissDialogLoading()
        ToastUtils.makeTopToast(activity!!, "人脸特征过低,请重试", false)
    }

    /**
     * 上传到七牛云
     */
    private fun uploadFace() {
        // The reply arrives through getQiniuTokenSuccess.
        mPresenter?.getQiniuToken("ditu")
    }

    override fun getQiniuTokenSuccess(data: QiniuToken) {
        uploadImageToQiniu(data)
    }

    private fun uploadImageToQiniu(qiniuToken: QiniuToken) {
        // Must match the path where checkImage's map step saved the crop.
        val uploadFilePath = mContext.cacheDir.path + File.separator + faceFileName + ".jpg"
        val uploadFile = File(uploadFilePath)
        // Uploads the cached file under qiniuPath with the token. A null response JSON ends in
        // uploadFailed.
        TigerApplication.uploadManager.put(uploadFile, qiniuToken.qiniuPath, qiniuToken.qiniuToken, UpCompletionHandler { key, info, response ->
            response?.let { jsonObject ->
                val imageURL: String
                // The returned key is appended to qiniuDomain with nothing in between, so any
                // separator must already be part of qiniuDomain. An empty key skips
                // updateFaceImage and reports a failed upload.
                val hashString = jsonObject.getString("key")
                if (hashString.isNotEmpty()) {
                    imageURL = qiniuToken.qiniuDomain + hashString
                    Log.i("qiniu", imageURL)
                    updateFaceImage(imageURL)
                } else {
                    uploadFailed()
                }
            } ?: run {
                uploadFailed()
            }
        }, null)
    }

    /** Ends the upload's loading dialog with the failure message. */
    private fun uploadFailed() {
        dismissDialogLoading()
        ToastUtils.makeTopToast(activity!!, "上传失败,请重试", false)
    }

    /**
     * Type example: isFamily false on the teacher client sends "2", and on the other client "3".
     */
    private fun updateFaceImage(imgURL: String) {
        // Kept for the broadcast in updateFaceImageSuccess.
        this.faceUrl = imgURL
        val params: MutableMap<String, String> = mutableMapOf()
        params["bindID"] = bindId
        params["qiNiuImgURL"] = imgURL
        if (isFamily) {
            params["type"] = "1"
        } else {
            params["type"] = if (AppConfig.APP_TEACHER_CLIENT) "2" else "3"
        }
        // Success comes back through updateFaceImageSuccess.
        mPresenter?.updateFaceImage(params)
    }

    /**
     * Broadcasts the "reslut_faceUrl" action with the new URL as extra "faceUrl" so listeners can
     * pick it up, then pops this page and shows the success toast.
     */
    override fun updateFaceImageSuccess() {
        val intent = Intent()
        intent.action = "reslut_faceUrl"
        intent.putExtra("faceUrl", faceUrl)
        activity!!.sendBroadcast(intent)
        fragmentManager?.popBackStack()
        dismissDialogLoading()
        ToastUtils.makeTopToast(activity!!, "上传成功！", true)
    }

    override fun showBusinessError(error: ErrorBean) {
        super.showBusinessError(error)
        // After the base handling, also hides the pb_face_commit progress bar.
        this@CommitFaceFragment.requireView().findViewById<ProgressBar>(R.id.pb_face_commit).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a detection still running so its result is not delivered after the fragment is
        // destroyed.
        checkDisposable?.dispose()
    }
}
