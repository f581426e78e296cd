/*
 * Runs a camera2 screen that shows a round live preview, takes one JPEG still, lets the user
 * retake or accept it, and returns the file path and rotation angle to the caller. Setup waits for
 * the first layout pass: onGlobalLayout sizes the preview, starts a HandlerThread, picks a camera
 * and an output size, builds the ImageReader, then creates the texture, device, session and
 * capture callbacks. When the preview texture is available the camera opens, onOpened creates a
 * session holding the preview Surface and the ImageReader surface, and onConfigured starts the
 * repeating preview. A still capture targets only the ImageReader, whose listener writes the bytes
 * to takePath on the camera thread and swaps the preview for the decoded image on the UI thread.
 * Switching cameras closes only the session, device and reader, while onDestroy also releases the
 * Surface, clears the callbacks and stops the thread.
 */
package com.valrobex.tigercloud.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseActivity
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.ImageUtils
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.RoundBorderView

import kotlinx.android.synthetic.main.activity_camera.*

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays

/**
 * @describe 拍照界面
 */
class CameraActivity : BaseActivity(), 
    View.OnClickListener ,
    ViewTreeObserver.OnGlobalLayoutListener{
    private var mCurrentCameraId: String? = null // 当前相机id
    private var mCameraManager: CameraManager? = null //相机管理
    private var mCameraDevice: CameraDevice? = null //相机设备
    /**
     * Set in onConfigured on the camera thread and read by startPreview, stopPreview and
     * takePicture. It is null until the first session is configured, and again after closeMCamera
     * or stopCamera.
     */
    private var mCameraCaptureSession: CameraCaptureSession? = null
    private var mCameraDeviceStateCallback: CameraDevice.StateCallback? = null
    private var mCameraCaptureSessionStateCallback: CameraCaptureSession.StateCallback? = null
    private var mCameraCaptureSessionCaptureCallback: CameraCaptureSession.CaptureCallback? = null
    /**
     * Preview request builder created in onOpened with the preview Surface as its only target.
     * startPreview builds a fresh request from it on each call.
     */
    private var mCaptureRequest: CaptureRequest.Builder? = null
    /**
     * Handler on the "faceCamera" thread. Camera open, session, capture and image callbacks are
     * delivered here, not on the UI thread.
     */
    private var mChildHandler: Handler? = null
    /**
     * Chosen once, by initHandlerMatchingSize, and used for both the JPEG reader and the preview
     * buffer. switchCamera does not choose it again, so the second camera reuses the size picked
     * for the first.
     */
    private var mCurrentSelectSize: Size? = null
    private var mImageReader: ImageReader? = null
    private var roundBorderView:RoundBorderView? = null
    private var mSurface: Surface? = null  //用于绘制的surface
    /**
     * Degrees computed by takePicture. The same value rotates the displayed bitmap and is returned
     * under the "angle" extra.
     */
    var angle = 0
    private var useFrontCamera = false //false后置摄像头 true前置摄像头

    /**
     * This is a single file in the app's private files directory. It is shared between the capture
     * writer and the result returned to the caller.
     */
    val takePath: String by lazy { filesDir.path+"/"+"tiger_face.JPG" }


    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

    }

    /**
     * Camera setup starts only from the global layout callback registered here, once the preview
     * has a measured size.
     */
    fun initView() {
        bt_start!!.setOnClickListener(this)
        bt_resat!!.setOnClickListener(this)
        bt_confirm!!.setOnClickListener(this)
        texture_preview!!.viewTreeObserver.addOnGlobalLayoutListener(this)
        img_select.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The flag flips before the API check, so on older platforms it changes without
                // any camera being reopened.
                useFrontCamera = !useFrontCamera
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    switchCamera()
                }

            }
        })
        img_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    override fun startEvents() {
        initView()
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onClick(v: View?) {
        // The clicked view is compared with the synthetic view references by equality, and clicks
        // on other views do nothing.
        when(v){
            bt_start ->{
                takePicture()
            }
            bt_resat->{
                // Retake restores the preview layout and reissues the repeating request on the
                // existing session. This button is shown only after a picture, when the session
                // and builder are set.
                texture_preview!!.visibility = View.VISIBLE
                bt_start!!.visibility = View.VISIBLE
                roundBorderView!!.visibility = View.VISIBLE
                img_take_photo!!.visibility = View.GONE
                bt_resat!!.visibility = View.GONE
                bt_confirm!!.visibility = View.GONE
                startPreview()
            }
            bt_confirm->{
                val intent = Intent()
                // The caller reads the result through the "angle" and "takePath" extras. The file
                // holds the last capture written.
                intent.putExtra("angle",angle)
                intent.putExtra("takePath",takePath)
                setResult(RESULT_OK,intent)
                finish()
            }
        }
    }

    /**
     * 初始化子线程和Handler
     */
    private fun initChildThread() {
        //子线程专门用于相机的一些操作
        val childThread = HandlerThread("faceCamera")
        // The thread must be started before its looper can back the Handler. onDestroy ends it
        // with quitSafely.
        childThread.start()
        mChildHandler = Handler(childThread.looper)
    }


    /**
     *获取相机管理CameraManager
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initCameraManager() {
        mCameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * 初始化mCurrentCameraId相机id
     * 默认获取后置摄像头
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initSelectCamera(frontCamera:Boolean){
        mCurrentCameraId = null
        try {
            for (currentCameraId in mCameraManager!!.cameraIdList){
                //针对不同摄像头进行配置
                //先判断相机是后置摄像头还是前置摄像头
                val cameraCharacteristics = mCameraManager!!.getCameraCharacteristics(currentCameraId)
                //获取面向,前置还是后置
                val face = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                // A null LENS_FACING counts as not front. With frontCamera false the first non-front id
                // is taken, and with frontCamera true the first front id. Later matches are ignored.
                if (face == null || face != CameraCharacteristics.LENS_FACING_FRONT) {
                    if (!frontCamera) {
                        //后置摄像头
                        mCurrentCameraId = currentCameraId
                        break
                    }
                } else if (frontCamera) {
                    mCurrentCameraId = currentCameraId
                    break
                }
            }
        }catch (e: CameraAccessException){
            // If the query fails before a match, mCurrentCameraId stays null and the check below
            // closes the screen.
            e.printStackTrace()
        }

        // The id is cleared before the loop, so when no camera of the requested facing matches
        // this check fires and the callers stop.
        if (mCurrentCameraId == null) {
            // finish() does not return from this method, so the toast still shows. Callers test
            // mCurrentCameraId themselves to stop further setup.
            finish()
            Toast.makeText(this, if (frontCamera) "此设备不支持前摄像头" else "此设备不支持后摄像头", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 初始化选择一个适当尺寸的输出界面
     * 选择一个最适合TextureView的(尺寸一致)
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initHandlerMatchingSize(){
        try {
           val cameraCharacteristics =  mCameraManager!!.getCameraCharacteristics(mCurrentCameraId!!)
            //获取该相机输出界面 尺寸的集合 因为是获取输出宽高
            val streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // Only JPEG output sizes are considered, and onOpened also applies the chosen size to
            // the preview buffer.
            val outputSizes = streamConfigurationMap!!.getOutputSizes(ImageFormat.JPEG)
            //获取当前预览界面宽高
            val displayMetrics = resources.displayMetrics
            // These are the full display metrics, not the TextureView size, which onGlobalLayout
            // shrinks to three quarters of its shorter side.
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            Log.e("TAG","当前屏幕密度宽度=${width}高度=${height}")
            //选取合适的输出界面尺寸给Image

            var i = 1
            // Each pass widens the tolerance by 5 px, up to 80 passes (±400 px). Size.height is
            // compared with the screen width and Size.width with the screen height, because camera
            // output sizes are listed landscape. Among sizes whose height lies in the band, the
            // one whose width is closest to the screen height wins, and a later pass replaces it
            // only if strictly closer. For example, on a 1080×2340 screen, 1920×1080 enters on the
            // first pass with a width gap of 420. If no size falls within ±400 px, the size whose
            // height is closest to the screen width is taken after the loop.
            while (i <= 80){
                for (size in outputSizes){
                    if (size.height < width + 5 * i&& size.height > width - 5 * i) {
                        if (mCurrentSelectSize != null) {
                            if (Math.abs(height - size.width) < Math.abs(height - mCurrentSelectSize!!.width)) {
                                mCurrentSelectSize = size
                            }
                        } else {
                            mCurrentSelectSize = size
                        }
                    }
                }
                i++
            }
            if (mCurrentSelectSize == null) {
                // sortedBy is stable, so among sizes with the same height gap the first in
                // outputSizes order is taken.
                mCurrentSelectSize = outputSizes.sortedBy { Math.abs(it.height - width) }.firstOrNull()
            }
        }catch (e: CameraAccessException){
            e.printStackTrace()
        }
        Log.e("TAG","当前预览宽度=${mCurrentSelectSize!!.width}高度=${mCurrentSelectSize!!.height}")
    }

    /**
     * 初始化照片ImageReader
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initImageReader() {
        // The reader takes the selected JPEG size and at most two images. Its listener runs on
        // mChildHandler, so the file is written off the UI thread.
        Log.e("TAG","初始化图片ImageReader的宽=${mCurrentSelectSize!!.width}高=${mCurrentSelectSize!!.height}")
        //以屏幕最大的比例来显示
        //创建ImageReader
        mImageReader = ImageReader.newInstance(mCurrentSelectSize!!.width, mCurrentSelectSize!!.height, ImageFormat.JPEG, 2)
        //为ImageReader设置监听
        mImageReader!!.setOnImageAvailableListener(object : ImageReader.OnImageAvailableListener{
            // acquireLatestImage discards any older queued image and keeps only the newest
            // capture.
            override fun onImageAvailable(reader: ImageReader) {
                //必须调用ImageReader的acquireNextImage或者acquireLastImage,否则不会再收到回调
                val image = reader.acquireLatestImage()
                //获取图片缓冲区域
                val byteBuffer = image.planes[0].buffer
                //创建byte[]用来保存图片的数据
                val bytes = ByteArray(byteBuffer.remaining())
                //将缓冲区里面的字节拷贝到byte[]
                byteBuffer[bytes]
                //关闭ImageReader对应的Image
                image.close()
                // The bytes are copied out of the plane buffer before image.close(), because the
                // buffer belongs to the Image. The single JPEG plane holds the whole encoded file.
                try {
                    // Each capture overwrites the same file. use closes the stream even if write
                    // throws.
                    val fileOutputStream = FileOutputStream(takePath)
                    fileOutputStream.use {
                        fileOutputStream.write(bytes)
                        fileOutputStream.flush()
                    }
                    // Views may only change on the UI thread, so decoding and the layout swap are
                    // posted there once the file is complete.
                    runOnUiThread(object :Runnable{
                        override fun run() {
                            //从文件解码图片
                            val bitmap = BitmapFactory.decodeFile(takePath)
                            // decodeFile returns null when the file can't be decoded. The preview
                            // then stays visible and only a toast is shown.
                            if(bitmap!=null){
                                // The shown bitmap goes through ImageUtils.rotateBitmap with the
                                // same angle that was set as JPEG_ORIENTATION.
                                val rotateBitmap = ImageUtils.rotateBitmap(bitmap,angle)
                                img_take_photo.setImageBitmap(rotateBitmap)
                                texture_preview!!.visibility = View.GONE
                                bt_start!!.visibility = View.GONE
                                roundBorderView!!.visibility = View.GONE
                                img_take_photo!!.visibility = View.VISIBLE
                                bt_resat!!.visibility = View.VISIBLE
                                bt_confirm!!.visibility = View.VISIBLE
                            }else{
                                ToastUtils.makeShortToast("拍照失败,请重试")
                            }
                        }
                    })

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        },mChildHandler)
    }

    /**
     * 设置TextureView监听
     */
    private fun initTextureViewListener(){
        // Only onSurfaceTextureAvailable has behavior. Returning true from
        // onSurfaceTextureDestroyed lets TextureView release the SurfaceTexture itself.
        texture_preview!!.surfaceTextureListener = object : TextureView.SurfaceTextureListener{
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // openCamera dereferences mCurrentCameraId and mCameraDeviceStateCallback. The id
                // is set just before and the callback just after, in the same onGlobalLayout call
                // on the UI thread, before this callback can run.
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
               return  true
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

        }
    }

    /**
     * 打开或者判空
     */
    private fun initCameraDeviceStateCallbackListener(){
        mCameraDeviceStateCallback = object : CameraDevice.StateCallback(){
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onOpened(camera: CameraDevice) {
                // The device is stored first, because takePicture and both close methods test it
                // for null.
                mCameraDevice = camera
                try {
                    val surfaceTexture = texture_preview!!.surfaceTexture
                    // The preview buffer uses the selected JPEG size, so preview and still share
                    // one aspect ratio.
                    surfaceTexture.setDefaultBufferSize(mCurrentSelectSize!!.width,mCurrentSelectSize!!.height)
                    //这个Surface即为TextureView
                    //用于绘制的Surface
                    mSurface?.release()
                    // The old Surface is released first, because closeMCamera keeps it when
                    // switching cameras.
                    mSurface = Surface(surfaceTexture)
                    //CaptureRequest描述了相机设备的单次（帧）捕获的参数，用来描述捕获一幅图像的各种参数设置
                    mCaptureRequest = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    //设置自动对焦
                    mCaptureRequest!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    mCaptureRequest!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                    //將CaptureRequest的构建器与Surface对象绑定在一起
                    mCaptureRequest!!.addTarget(mSurface!!)
                    // Session creation is asynchronous. onConfigured or onConfigureFailed follows
                    // on mChildHandler.
                    mCameraDevice!!.createCaptureSession(Arrays.asList(mSurface, mImageReader!!.surface),mCameraCaptureSessionStateCallback!!, mChildHandler)
                } catch (e: CameraAccessException) {
                    e.printStackTrace()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {
                // finish() leads to onDestroy, which releases the camera and the thread.
                finish()
                Log.e("TAG", "CameraDevice.StateCallback onError : 相机异常 error code=$error")
            }
        }
    }

    /**
     * 相机回话状态监听
     */
    private fun initCameraCaptureSessionStateCallbackListener(){
        mCameraCaptureSessionStateCallback = object : CameraCaptureSession.StateCallback(){
            // The session is stored before the preview starts, because startPreview reads
            // mCameraCaptureSession.
            override fun onConfigured(session: CameraCaptureSession) {
                mCameraCaptureSession = session
                //开启预览
                startPreview()
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                finish()
                Log.e("TAG", "CameraCaptureSession.StateCallback onConfigureFailed : CameraCaptureSession会话通道创建失败")
            }
        }
    }

    /**
     * 拍照+预览回调
     */

    private fun initCameraCaptureSessionCaptureCallbackListener(){
        // Only the repeating preview uses this callback, since takePicture passes null. Every
        // override just calls super, and onCaptureFailed also logs the reason.
        mCameraCaptureSessionCaptureCallback =  object : CameraCaptureSession.CaptureCallback(){
            override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
                super.onCaptureStarted(session, request, timestamp, frameNumber)
            }

            override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
                super.onCaptureProgressed(session, request, partialResult)
            }

            override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                super.onCaptureCompleted(session, request, result)
            }

            override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                super.onCaptureFailed(session, request, failure)
                Log.e("TAG", "失败报告Reason=" + failure.reason)
            }
        }
    }
    /**
     * 打开相机
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun openCamera() {
        try {
            // Opening is asynchronous, and the result arrives through mCameraDeviceStateCallback
            // on mChildHandler. Because the permission lint is suppressed, camera permission must
            // already be granted when this runs.
            mCameraManager!!.openCamera(mCurrentCameraId!!, mCameraDeviceStateCallback!!, mChildHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 开始预览
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun startPreview(){
        // setRepeatingRequest replaces any current repeating request, so calling it again on
        // retake does not stack previews.
        try {
            //重复捕捉图片，就能周而复始地获取图像数据，从而显示预览图像.
            mCameraCaptureSession!!.setRepeatingRequest(mCaptureRequest!!.build(), mCameraCaptureSessionCaptureCallback, mChildHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 停止预览
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun stopPreview(){
        // stopRepeating halts only the repeating preview. Single captures already queued still
        // proceed.
        try {
            //中断该请求对应的所有重复捕捉
            mCameraCaptureSession!!.stopRepeating()
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }
    /**
     * 拍照
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun takePicture(){
        // Returns quietly until the device is open and the session configured, so a tap during
        // startup does nothing.
        if (mCameraDevice == null || mCameraCaptureSession == null) return
        try {
            // A separate still request is built for each tap, leaving the preview builder
            // unchanged.
            val captureRequest = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            captureRequest.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            // display.rotation counts quarter turns from 0 to 3, and the next line turns it into
            // degrees counted the other way. For example, ROTATION_90, value 1, gives (360 − 90) %
            // 360 = 270.
            val display = windowManager.defaultDisplay
            //获取屏幕方向
            val rotation = (360 - display.rotation * 90) % 360
            val cameraCharacteristics = mCameraManager!!.getCameraCharacteristics(mCurrentCameraId!!)
            // The angle is kept in the field so the image listener and the confirm button use the
            // same value.
            angle = getJpegOrientation(cameraCharacteristics, rotation) //传入的参数为相机特性和设备的旋转方向
            Log.e("TAG", "人脸拍照 照片角度=$angle")
            captureRequest.set(CaptureRequest.JPEG_ORIENTATION, angle)
            // Only the reader surface is targeted, so this frame reaches onImageAvailable and not
            // the screen, while the repeating preview keeps running.
            captureRequest.addTarget(mImageReader!!.surface)
            mCameraCaptureSession!!.capture(captureRequest.build(), null, mChildHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取照片方向
     *
     * @param  deviceOrientation 设备当前方向
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getJpegOrientation(c: CameraCharacteristics, deviceOrientation: Int): Int {
        var deviceOrientation = deviceOrientation
        // takePicture passes only 0, 90, 180 or 270, so this early return is not reached from
        // there.
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) return 0
        val sensorOrientation = c[CameraCharacteristics.SENSOR_ORIENTATION]
        // Round device orientation to a multiple of 90
        deviceOrientation = (deviceOrientation + 45) / 90 * 90
        // Reverse device orientation for front-facing cameras
        val facingFront = c[CameraCharacteristics.LENS_FACING] == CameraMetadata.LENS_FACING_FRONT
        // With a front camera of sensor orientation 270 at device orientation 90, this gives −90
        // and a result of (270 − 90 + 360) % 360 = 180. With a back camera of sensor orientation
        // 90 at device orientation 0, the result is 90.
        if (facingFront) deviceOrientation = -deviceOrientation
        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation!! + deviceOrientation + 360) % 360
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onDestroy() {
        // stopCamera still reads texture_preview after super.onDestroy has run.
        super.onDestroy()
        //释放相机资源
        stopCamera()
        mCameraManager = null
        //用完后关闭子线程
        if (null != mChildHandler) {
            // Queued messages are dropped first. quitSafely then ends the thread started in
            // initChildThread, and later posts to this handler are not delivered.
            mChildHandler!!.removeCallbacksAndMessages(null)
            mChildHandler!!.looper.quitSafely()
            mChildHandler = null
        }
    }

    /**
     * 关闭相机（切换摄像头）
     */
    private fun closeMCamera(){
        //用完后关闭会话
        if (null != mCameraCaptureSession) {
            // Used for switching: it closes the session, device and reader but keeps the
            // callbacks, mCaptureRequest and mSurface. openCamera reuses the callbacks, and
            // onOpened replaces the request and Surface.
            mCameraCaptureSession!!.close()
            mCameraCaptureSession = null
        }
        if(mCameraDevice != null){
            mCameraDevice!!.close()
            mCameraDevice = null
        }
        if(mImageReader != null){
            mImageReader!!.close()
            mImageReader = null
        }
    }

    /**
     * 释放相机资源
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun stopCamera() {
        // Teardown order is reader, then session (repeating stopped and captures aborted before
        // close), then the builder target and Surface, then the callbacks, and the device last.
        if (null != mImageReader) {
            mImageReader!!.close()
            mImageReader = null
        }
        //会话不为空的时候
        if (null != mCameraCaptureSession) {
            //停止预览
            stopPreview()
            //关闭会话可以停止异常会话的当前活动和排队请求
            try {
                // abortCaptures discards in-flight and queued captures, so a pending still may
                // never reach the reader.
                mCameraCaptureSession!!.abortCaptures()
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
            //用完后关闭会话
            mCameraCaptureSession!!.close()
            mCameraCaptureSession = null
        }
        //释放Surface
        if (mCaptureRequest != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // mSurface is set whenever mCaptureRequest is, because onOpened creates the
                // Surface before the builder.
                mCaptureRequest!!.removeTarget(mSurface!!)
            }
            mCaptureRequest = null
        }
        if (null != mSurface) {
            mSurface!!.release()
            mSurface = null
        }

        //停止TextureView
        val textureListener = texture_preview.surfaceTextureListener
        // The listener is called directly. Its onSurfaceTextureDestroyed only returns true, so
        // this call does nothing else.
        texture_preview.surfaceTexture?.let { textureListener?.onSurfaceTextureDestroyed(it) }
        //恢复CameraDevice.StateCallback
        mCameraDeviceStateCallback = null
        //恢复CameraCaptureSession.StateCallback()
        mCameraCaptureSessionStateCallback = null
        // Once the callbacks are cleared, openCamera can't run again, so switchCamera is valid
        // only before stopCamera.
        mCameraCaptureSessionCaptureCallback = null

        //用完后关闭相机
        if (null != mCameraDevice) {
            mCameraDevice!!.close()
            mCameraDevice = null
        }
    }

    /**
     * ViewTreeObserver观察者
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onGlobalLayout() {
        //移除ViewTreeObserver观察者
        texture_preview!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The preview becomes a square three quarters of its shorter side. For example, 1080 ×
        // 1500 gives w = 1080 and a 810 × 810 square.
        val layoutParams = texture_preview!!.layoutParams
        val w = Math.min(texture_preview!!.width, texture_preview!!.height)
        layoutParams.height = w*3/4
        layoutParams.width = w*3/4
        texture_preview!!.layoutParams = layoutParams
        // width here still reports the size from before the new layout params, which take effect
        // at the next layout pass.
        texture_preview!!.setRadius(texture_preview!!.width)
        texture_preview!!.turnRound()
        // The border view joins the same parent with the same layout params object, so it sits
        // over the preview at the same size. The parent must be a FrameLayout for the cast.
        val roundBorderView = RoundBorderView(this)
        this.roundBorderView = roundBorderView
        val parent = texture_preview!!.parent
        (parent as FrameLayout).addView(roundBorderView,texture_preview.layoutParams)
        roundBorderView.setRadius(texture_preview.width)
        roundBorderView.turnRound()
        //启动子线程
        initChildThread()
        //初始化相机管理
        initCameraManager()
        //初始化要选择的相机(默认调用后置摄像头)
        initSelectCamera(useFrontCamera)
        // Returning here leaves no texture listener set, so no camera opens while the finish()
        // called in initSelectCamera closes the screen.
        if (mCurrentCameraId == null) return
        //初始化拍照或预览适配界面
        initHandlerMatchingSize()
        //初始化照片ImageReader
        initImageReader()
        //设置TextureView回调
        initTextureViewListener()
        //初始化相机状态回调
        initCameraDeviceStateCallbackListener()
        //初始化配置会话回调
        initCameraCaptureSessionStateCallbackListener()
        //配置会话并监听
        initCameraCaptureSessionCaptureCallbackListener()
    }

    /**
     * Must run after onGlobalLayout, since it uses mCameraManager and the callbacks created there.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun switchCamera(){
        closeMCamera()
        initSelectCamera(useFrontCamera)
        if (mCurrentCameraId == null) return
        // A new reader is needed because closeMCamera closed the old one, and onOpened lists its
        // surface in the new session.
        initImageReader()
        // onSurfaceTextureAvailable does not fire again, so the camera is opened here and onOpened
        // builds a new Surface on the existing SurfaceTexture.
        openCamera()
    }

}
