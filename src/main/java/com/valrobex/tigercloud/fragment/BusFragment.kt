/*
 * Shows a student's school bus on a Tencent map and refreshes its position every five seconds. The
 * fragment talks to the presenter through BusContract: the getPosition, getSchoolMsg and getBusMsg
 * requests return through getPositionSuccess, getSchoolSuccess and getBusMsgSuccess. The student
 * id is read from PreferencesUtil on each request, and a local database lookup fills the student
 * header and then asks for the school. The callbacks share the map state (tencentMap, mMarker,
 * polyline, schoolMsg), so initMap must run before any result is drawn. Polling is stopped in
 * onStop and restarted in onResume, but only once the map exists.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BusMsg
import com.valrobex.tigercloud.bean.BusPosition
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.contract.BusContract
import com.valrobex.tigercloud.mvp.model.BusModel
import com.valrobex.tigercloud.mvp.presenter.BusPresenter
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory
import com.tencent.mapsdk.raster.model.LatLng
import com.tencent.mapsdk.raster.model.Marker
import com.tencent.mapsdk.raster.model.MarkerOptions
import com.tencent.mapsdk.raster.model.PolylineOptions
import com.tencent.tencentmap.mapsdk.map.TencentMap

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_bus.*

class BusFragment : BaseFragment<BusPresenter, BusModel>(), BusContract.View {

    companion object {
        val TAG: String = BusFragment::class.java.simpleName
        /**
         * The title is kept only in the mTitle field, and the arguments bundle attached here is
         * empty.
         */
        fun getInstance(title: String): BusFragment {
            val sf = BusFragment()
            sf.mTitle = title
            val bundle = Bundle()
            sf.arguments = bundle
            return sf
        }
    }

    private var mTitle: String? = null
    // Marker tags tell the click listeners which kind of marker was tapped, and only TAG_BUS
    // markers open bus details.
    private val TAG_BUS = 1
    private val TAG_SCHOOL = 2
    // Reusable buffer for one bus's route points, created in initMap and cleared before each bus
    // is drawn.
    private var mCarLatLngArray: ArrayList<LatLng?>? = null
    private var tencentMap: TencentMap? = null
    // Holds the most recently placed bus marker, and getPositionSuccess uses a non-null value to
    // decide whether old overlays need clearing.
    private var mMarker: Marker? = null
    // Non-null while a route is drawn, which lets an empty position response clear the map once
    // and then reset it.
    private var polyline: PolylineOptions? = null
    // Cached by getSchoolSuccess so the school marker can be drawn again after clearAllOverlays.
    private var schoolMsg: SchoolMsg? = null
    private var mDialogFragment: BaseDialogFragment? = null

    /**
     * 定位时间间隔(秒)
     */
    private val second = 5L
    // Set through doOnSubscribe in timeLocation; onStop disposes it and onResume checks it before
    // restarting polling.
    private var disposable: Disposable? = null

    // The parameter is not used, and the component is built from
    // TigerApplication.mApplicationComponent instead.
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(
                TigerApplication
                    .mApplicationComponent
            )
            .build()
            .inject(this)
    }

    override fun startFragmentEvents() {
        // Opens the attendance detail screen for today, passing the date in TimeUtils.DATE_FORMAT
        // and the user and student ids from preferences.
        cl_student.setOnClickListener {
            val i = Intent(mContext, CommonFragmentActivity::class.java)
            val currentTime = TimeUtils.getCurrentTime(TimeUtils.DATE_FORMAT)
            i.putExtra(CommonFragmentActivity.SWITCH_TAG, AttendanceDetailFragment.TAG)
            i.putExtra("SELECT_DAY", currentTime)
            i.putExtra("SELECT_USERID", PreferencesUtil.getString("USERID"))
            i.putExtra("SELECT_STUDENTID", PreferencesUtil.getString("STUDENT_ID"))
            mContext.startActivity(i)
        }
    }

    // initMap runs first so tencentMap and the point buffer exist before results arrive. The
    // interval's first tick comes only after five seconds, so getPositionData also fetches once
    // right away.
    override fun onFirstUserVisible() {
        initMap()
        timeLocation()
        getPositionData()
    }

    // Later visibilities refresh once, and the interval polling keeps running on its own.
    override fun onUserVisible() {
        getPositionData()
    }

    // With an empty or missing student id, nothing is requested and the map stays as it is.
    private fun getPositionData() {
       val  studentId = PreferencesUtil.getString("STUDENT_ID")
        if (!TextUtils.isEmpty(studentId)) {
            mPresenter?.getPosition(studentId)
            getStudent(studentId)
        }
    }

    private fun getStudent(studentId: String?) {
        Log.i(TAG, "getStudent")
        if (!TextUtils.isEmpty(studentId)) {
             // Integer.parseInt throws on a non-numeric id, and that exception is not caught by
             // the error callback below. The query runs on the io scheduler and updates the views
             // on the main thread.
             AppDatabaseHelper.getInstance(mContext).appDatabase
                .studentDao
                .findByStudentId(Integer.parseInt(studentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tv_bus_student_name.text = it.studentName
                    tv_bus_student_class.text = it.className
                    tv_bus_school.text = it.schoolName
                    // The school request depends on this record, so the school marker appears only
                    // after the student lookup succeeds.
                    getSchoolMsg(it.schoolId)
                }, {
                    Log.e("DetailAdapter", it.message.toString())
                })
                .isDisposed
        }
    }

    private fun getSchoolMsg(schoolId: String?) {
        if (!TextUtils.isEmpty(schoolId)) {
            mPresenter?.getSchoolMsg(schoolId!!)
        }
    }

    private fun initMap() {
        tencentMap = map_bus.map
        mCarLatLngArray = ArrayList<LatLng?>()
        //缩放比例
        tencentMap?.setZoom(18)
        // A bus marker's title is the bus number set in getPositionSuccess, so tapping the marker
        // asks for that bus's details.
        tencentMap?.setOnMarkerClickListener { marker ->
            if (marker.tag == TAG_BUS) {
                getBusMsg(marker.title)
            }
            false //返回 false 继续传递该事件
        }
        // Tapping the info window does the same as tapping a bus marker.
        tencentMap?.setOnInfoWindowClickListener { marker ->
            if (marker.tag == TAG_BUS) {
                getBusMsg(marker.title)
            }
            Log.i(TAG, "setOnInfoWindowClickListener")
        }
    }

    // An empty title (for example a marker with no bus number) sends no request.
    private fun getBusMsg(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            mPresenter?.getBusMsg(title!!)
        }
    }

    override fun getPositionSuccess(data: BusPosition) {
        if (!data.list.isNullOrEmpty()) {
            // Overlays are cleared only if a bus marker was placed before, so the first response
            // draws over the school marker that is already there.
            if (mMarker != null) {
                tencentMap?.clearAllOverlays()
            }
            for (bus in data.list) {
                if (!bus.maps.isNullOrEmpty()) {
                    // Cleared for each bus so two buses' routes are never joined into one line.
                    mCarLatLngArray?.clear()
                    for (point in bus.maps) {
                        if (!TextUtils.isEmpty(point.lat) && !TextUtils.isEmpty(point.lng)) {
                            val lat = point.lat.toDouble()
                            val lng = point.lng.toDouble()
                            val latLng = LatLng(lat, lng)
                            mCarLatLngArray?.add(latLng)
                        }
                    }
                    //在地图上画出校车轨迹折线
                    mCarLatLngArray?.let {
                        val context = activity
                        // With no attached activity the color can't be resolved, so the polyline
                        // is skipped.
                        if (!it.isNullOrEmpty() && context != null) {
                            val options = PolylineOptions()
                            polyline = options.color(ContextCompat.getColor(context, R.color.color_red_4e)).addAll(it)
                            tencentMap?.addPolyline(polyline)
                        }
                    }
                    //添加一个学校位置的标签
                    var schoolPosition: LatLng? = null
                    // This runs inside the bus loop, so with N buses the school marker is added N
                    // times at the same spot.
                    if (schoolMsg != null) {
                        val school = schoolMsg!!
                        val schoolLat = school.lat.toDouble()
                        val schoolLng = school.lng.toDouble()
                        schoolPosition = LatLng(schoolLat, schoolLng)
                        addMapMarker(schoolPosition, school.scName, R.drawable.icon_mark_school, TAG_SCHOOL)?.showInfoWindow()
                    }
                    // 添加一个校车位置的标签,将校车位置居中
                    if (mCarLatLngArray.isNullOrEmpty()) continue
                    // The last point in the list is taken as the bus's current position.
                    val size = mCarLatLngArray!!.size
                    val latitude = mCarLatLngArray!![size - 1]!!.latitude
                    val longitude = mCarLatLngArray!![size - 1]!!.longitude
                    val carPosition = LatLng(latitude, longitude)
                    // With more than one bus the map is centered on the school, if it is known,
                    // instead of on whichever bus comes last.
                    if (data.list.size > 1 && schoolPosition != null) {
                        tencentMap?.setCenter(schoolPosition)
                    } else {
                        tencentMap?.setCenter(carPosition)
                    }
                    // Only the last bus's marker is kept in mMarker; earlier ones stay on the map
                    // but are not referenced.
                    mMarker = addMapMarker(carPosition, bus.busNumber, R.drawable.icon_mark_bus, TAG_BUS)
                    mMarker?.showInfoWindow()
                }
            }
        } else {
            // An empty list clears the map only once after a route was drawn. clearAllOverlays
            // also removes the school marker, so getStudent reloads the student and then the
            // school, which adds it again. mMarker is not reset here.
            if (polyline != null) {
                tencentMap?.clearAllOverlays()
                val studentId = PreferencesUtil.getString("STUDENT_ID")
                if (!TextUtils.isEmpty(studentId)) {
                    getStudent(studentId)
                }
                polyline = null
            }
        }
        // Shows the server message, or an empty string when there is none.
        tv_bus_student_status.text = if (TextUtils.isEmpty(data.message)) "" else data.message
        // Status 1 shows a green badge with no time. Status 2 shows a red badge with the boarding
        // time, and status 5 shows a red badge with the drop-off time. Any other status hides both
        // views.
        when (data.status) {
            1 -> {
                tv_bus_student_status.visibility = View.VISIBLE
                tv_bus_student_status.setBackgroundResource(R.drawable.bg_shape_bus_state_green)
                tv_bus_student_time.visibility = View.GONE
            }
            2 -> {
                tv_bus_student_status.visibility = View.VISIBLE
                tv_bus_student_status.setBackgroundResource(R.drawable.bg_shape_bus_state_red)
                tv_bus_student_time.text = "上车时间：" + data.dateTime
                tv_bus_student_time.visibility = View.VISIBLE
            }
            5 -> {
                tv_bus_student_status.visibility = View.VISIBLE
                tv_bus_student_status.setBackgroundResource(R.drawable.bg_shape_bus_state_red)
                tv_bus_student_time.text = "下车时间：" + data.dateTime
                tv_bus_student_time.visibility = View.VISIBLE
            }
            else -> {
                tv_bus_student_status.visibility = View.GONE
                tv_bus_student_time.visibility = View.GONE
            }
        }
    }

    private fun timeLocation() {
        // The first emission comes one interval after subscribing, then one every five seconds.
        // The disposable is captured in doOnSubscribe because onSubscribe below does nothing.
        Observable.interval(second, TimeUnit.SECONDS)
            .doOnSubscribe { disposable = it }
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Long) {
                    // The id is read again on each tick, so a change in preferences takes effect
                    // on the next poll.
                    val studentId = PreferencesUtil.getString("STUDENT_ID")
                    if (!TextUtils.isEmpty(studentId)) {
                        mPresenter?.getPosition(studentId)
                    }
                }

                // An error ends the interval with no retry, and onResume then restarts it because
                // the disposable is disposed.
                override fun onError(e: Throwable) {
                }
            })
    }

    // The cached school is reused by later position updates, and this call also recenters the map
    // on the school.
    override fun getSchoolSuccess(data: SchoolMsg) {
        schoolMsg = data
        //添加一个学校位置的标签
        val schoolLat = data.lat.toDouble()
        val schoolLng = data.lng.toDouble()
        val schoolPosition = LatLng(schoolLat, schoolLng)
        tencentMap?.setCenter(schoolPosition)
        //在地图上添加一个标签
        addMapMarker(schoolPosition, data.scName, R.drawable.icon_mark_school, TAG_SCHOOL)?.showInfoWindow()
    }

    // Returns null when the map is not set up yet. The icon is anchored at its center, and the tag
    // drives the click listeners in initMap.
    private fun addMapMarker(mPosition: LatLng?, name: String?, icon: Int, tag: Int): Marker? {
        return tencentMap?.addMarker(
            MarkerOptions()
                .position(mPosition)
                .title(name)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(icon))
                .tag(tag)
                .draggable(true)
        )
    }

    override fun getBusMsgSuccess(data: BusMsg) {
        showBusMsg(data)
    }

    private fun drawLine(lineList: MutableList<LatLng?>) {
        tencentMap?.addPolyline(
            PolylineOptions().addAll(lineList)
                //线段的填充色
                .color(Color.BLUE)
                //线段的宽度
                .width(10f)
                //线段上的纹理图片
                .arrowTexture(BitmapDescriptorFactory.fromAsset("texture_arrow.png"))
                //线段纹理之间的间距，单位像素
                .arrowGap(30f)
                //线段的边框色
                .edgeColor(Color.WHITE)
                //线段的边框宽度
                .edgeWidth(5f)
        )
    }

    // Builds a bottom dialog with the bus, driver and first escort teacher, and loads photos with
    // a blue default avatar for missing URLs.
    private fun showBusMsg(msg: BusMsg) {
        mDialogFragment = CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_bus_msg)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment) {
                    val carImage = holder?.getView<ImageView>(R.id.iv_bus_car)
                    val driverImage = holder?.getView<ImageView>(R.id.iv_bus_driver)
                    val teacherImage = holder?.getView<ImageView>(R.id.iv_bus_teacher)
                    val driverPhotoUrl = msg.driverPhotoUrl ?: ""
                    val busPhotoUrl = msg.busPhotoUrl ?: ""
                    GlideUtils.loadNormalCircleImage(busPhotoUrl, carImage!!, R.drawable.img_avatar_defult_blue)
                    GlideUtils.loadNormalCircleImage(driverPhotoUrl, driverImage!!, R.drawable.img_avatar_defult_blue)
                    holder?.setText(R.id.tv_bus_mun, "车牌：" + msg.busNumber)
                    holder?.setText(R.id.tv_bus_drive_num, "行驶证号：" + msg.drivingPermit)
                    holder?.setText(R.id.tv_bus_driver_name, "司机：" + msg.driverName)
                    holder?.setText(R.id.tv_bus_driver_num, "驾驶证号：" + msg.driversLicense)
                    // Only the first teacher is shown; with no teachers the teacher fields keep
                    // their layout defaults.
                    if (!msg.teachers.isNullOrEmpty() && msg.teachers[0] != null) {
                        holder?.setText(R.id.tv_bus_teacher_name, "跟车老师：" + msg.teachers[0].teacherName)
                        holder?.setText(R.id.tv_bus_teacher_phone, "联系电话：" + msg.teachers[0].mobilePhone)
                        val teacherPhotoUrl = msg.teachers[0].teacherPhotoUrl ?: ""
                        GlideUtils.loadNormalCircleImage(teacherPhotoUrl, teacherImage!!, R.drawable.img_avatar_defult_blue)
                    }
                    // The dialog is dismissed first, and the dialer opens only if the first
                    // teacher has a phone number.
                    holder?.setOnClickListener(R.id.btn_call, View.OnClickListener {
                        fragment.dismiss()
                        //拨打电话实现
                        if (!msg.teachers.isNullOrEmpty() && !TextUtils.isEmpty(msg.teachers[0].mobilePhone)) {
                            callTeacher(msg.teachers[0].mobilePhone)
                        }
                    })
                    holder?.setOnClickListener(R.id.btn_dialog_close, View.OnClickListener {
                        fragment.dismiss()
                    })
                }
            })
            .setDimAmout(0.4f)
            .setOutCancel(true)
            .setShowBottom(true)
            .setMargin(20)
        mDialogFragment?.show(fragmentManager)
    }

     // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
     internal fun callTeacher(phoneNum: String?) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data=data
        startActivity(intent)
    }

    // The MapView needs the fragment's lifecycle calls passed on to it.
    override fun onPause() {
        if (map_bus != null) {
            map_bus.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (map_bus != null) {
            map_bus.onResume()
        }
        // Polling restarts only after the first visible call has set up the map and the earlier
        // subscription was disposed. A null disposable fails the check, so the fragment never
        // starts polling before onFirstUserVisible.
        if (tencentMap != null && disposable?.isDisposed == true) {
            timeLocation()
        }
        super.onResume()
    }

    override fun onStop() {
        if (map_bus != null) {
            map_bus.onStop()
        }
        // Stopping ends the position polling. It is started again from onResume once the map is set up.
        if (disposable != null) {
           // Disposing only when it is still active keeps repeated onStop calls harmless.
           disposable?.let {
               if (!it.isDisposed) {
                   it.dispose()
               }
           }
        }
        super.onStop()
    }

    override fun onDestroy() {
        if (map_bus != null) {
            map_bus.onDestroy()
        }
        super.onDestroy()
    }

    override fun onFirstUserInvisible() {

    }

    override fun onUserInvisible() {

    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_bus

    // Returning null means this fragment shows no loading or status view.
    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null
}
