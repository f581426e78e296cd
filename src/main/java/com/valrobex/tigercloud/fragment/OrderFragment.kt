/*
 * Shows a payment-details screen for one order type and carries it through to a WeChat payment
 * request. On start it restores orderType and optionData, asks the presenter for the product
 * detail, and for type "5" also loads the purchasable family members and the current student.
 * Quantity buttons or family check changes update the shared amount field, and amount times
 * productPrice gives the shown total. Pressing pay builds an OrderMsg, and the presenter callbacks
 * then chain addOrderSuccess, getPayMsg, getPayMsgSuccess and requestWxPay. No order is sent until
 * productDetail has arrived.
 */
package com.valrobex.tigercloud.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.FamilyOfProductAdapter
import com.valrobex.tigercloud.adapter.interfaces.IFamilyCheckListener
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.FamilyOfProduct
import com.valrobex.tigercloud.bean.OrderId
import com.valrobex.tigercloud.bean.PayMsg
import com.valrobex.tigercloud.bean.PayProductDetail
import com.valrobex.tigercloud.bean.request.OrderMsg
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.contract.OrderContract
import com.valrobex.tigercloud.mvp.model.OrderModel
import com.valrobex.tigercloud.mvp.presenter.OrderPresenter
import com.valrobex.tigercloud.utils.AmountUtils
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.StatusBarHelper
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.ScListView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements OrderContract.View, so the presenter reports each finished request through the
 * *Success methods below.
 */
class OrderFragment : BaseFragment<OrderPresenter, OrderModel>(), OrderContract.View {

    companion object {
        val TAG: String = OrderFragment::class.java.simpleName
        /**
         * orderType, and optionData when it is a String, are kept in the arguments as well as in fields.
         */
        fun getInstance(orderType: String, optionData: Any?): OrderFragment {
            val orderFragment = OrderFragment()
            val bundle = Bundle()
            bundle.putString("orderType", orderType)
            // A non-String optionData lives only in the field, so it is lost if the fragment is
            // rebuilt from its arguments alone.
            if (optionData is String) {
                bundle.putString("optionData", optionData)
            }
            orderFragment.setArguments(bundle)
            orderFragment.orderType = orderType
            orderFragment.optionData = optionData
            return orderFragment
        }
    }

    private var wxApi: IWXAPI? = null
    private var productDetail: PayProductDetail? = null
    private var mAdapter: FamilyOfProductAdapter? = null
    /**
     * Holds only the members whose purchasableSemesterCount is above zero; their amount and
     * checked flags are overwritten from adapter check events.
     */
    private var familyList: MutableList<FamilyOfProduct> = ArrayList()
    /**
     * The checked subset of familyList, rebuilt from scratch on every check change.
     */
    private var familyBuyList: MutableList<FamilyOfProduct> = ArrayList()
    private var orderType = "1" // 1 课堂实录 5 家庭共享记录
    private var optionData: Any? = null
    /**
     * For type "1" this is the chosen quantity, kept between 1 and productDetail.cycle; for type
     * "5" it is the sum of the selected members' amounts.
     */
    private var amount = 1
    /**
     * Stays 1 until getProductDetailSuccess stores the changeY2F result of the product price.
     */
    private var productPrice = 1

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_order
    }

    /**
     * The passed component is ignored; injection always uses
     * TigerApplication.mApplicationComponent.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserVisible() {
        fragmentManager?.popBackStack()
    }

    override fun onUserInvisible() {
    }

    override fun startFragmentEvents() {
        // The WX API is created and registered here, before initView, so it exists by the time a
        // pay flow can reach requestWxPay.
        wxApi = WXAPIFactory.createWXAPI(mContext, AppConfig.WX_PAY_APPID)
        wxApi?.registerApp(AppConfig.WX_PAY_APPID)
        // Arguments overwrite orderType only when they hold one; otherwise the value set by
        // getInstance stays.
        arguments?.getString("orderType")?.let { orderType = it }
        // A field value set by getInstance wins; the arguments only fill optionData when the field
        // is still null.
        if (optionData == null) {
            optionData = arguments?.getString("optionData")
        }
        initView()
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    private fun initView() {
        val tvCommonTitle = requireView().findViewById<TextView>(R.id.tv_common_title)
        tvCommonTitle.text = "支付详情"
        // 设置Activity状态栏
        StatusBarHelper.setStatusBar(activity!!, false, false)
        StatusBarHelper.setStautsBarColor(
            activity!!,
            ContextCompat.getColor(mContext, R.color.color_white),
            0
        )
        // 返回按钮
        val btnBarBack = requireView().findViewById<ImageButton>(R.id.btn_bar_back)
        // With an empty back stack the whole activity is finished; otherwise only the top entry is
        // popped.
        btnBarBack.setOnClickListener {
            val count = fragmentManager?.backStackEntryCount
            if (count!! <= 0) {
                AppManager.finishActivity()
            } else {
                fragmentManager?.popBackStack()
            }
        }
        // Reset each time the view is set up, so a rebuilt screen starts from a quantity of 1.
        amount = 1
        val btnAdd = requireView().findViewById<Button>(R.id.btn_add)
        btnAdd.setOnClickListener { setAmount(true) }
        val btnSubtract = requireView().findViewById<Button>(R.id.btn_subtract)
        btnSubtract.setOnClickListener { setAmount(false) }
        val llFamily = requireView().findViewById<LinearLayout>(R.id.ll_family)
        // Hidden by default; only type "5" shows it again through setFamilyMsg.
        llFamily.visibility = View.GONE
        // 商品图片
        var productImg: Int = R.drawable.img_goods_card
        when (orderType) {
            "1" -> {
                productImg = R.drawable.img_goods_record
                // Type "1" needs optionData to be a String, since it is cast directly and used as
                // the student id for the detail request.
                getProductDetail(optionData as String)
            }
            "2", "4" -> {
            }
            "5" -> {
                productImg = R.drawable.icon_family_order
                // Type "5" takes the student id from preferences instead of optionData.
                getProductDetail(PreferencesUtil.getString("STUDENT_ID"))
                setFamilyMsg()
            }
            else -> productImg = R.drawable.img_goods_record
        }
        val ivProductImage = requireView().findViewById<ImageView>(R.id.iv_product_image)
        ivProductImage.setImageDrawable(ContextCompat.getDrawable(mContext, productImg))
        val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
        btnPay.clickWithTrigger(3000) {
            addOrder()
        }
    }

    /**
     * 设置家庭共享记录UI
     */
    private fun setFamilyMsg() {
        val llFamily = requireView().findViewById<LinearLayout>(R.id.ll_family)
        llFamily.visibility = View.VISIBLE
        val rlNum = requireView().findViewById<RelativeLayout>(R.id.rl_num)
        // The quantity row is hidden because for family orders each member carries its own amount.
        rlNum.visibility = View.GONE
        mAdapter = FamilyOfProductAdapter(mContext)
        val lvFamily = requireView().findViewById<ScListView>(R.id.lv_family)
        lvFamily.setAdapter(mAdapter)
        val tvAllMoney = requireView().findViewById<TextView>(R.id.tv_all_money)
        tvAllMoney.text = "￥" + AmountUtils.changeF2Y(0)
        getFamilyList()
        getStudent()
        val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
        // Pay starts disabled, but getFamilyListOfProductSuccess may enable it once the list
        // arrives; addOrder still refuses a family order with nothing selected.
        btnPay.isEnabled = false
        mAdapter?.setFamilyCheckListener(object : IFamilyCheckListener {
            override fun onChecked(familyOfProduct: FamilyOfProduct) {
                setFamilyBuyList(familyOfProduct)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun getStudent() {
        // STUDENT_ID must parse as an integer; the parse runs before the query is subscribed, so a
        // bad value throws here rather than reaching the error handler.
        val id = PreferencesUtil.getString("STUDENT_ID")
        AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.findByStudentId(
            Integer.parseInt(id))
            .subscribeOn(
                Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread())
            .subscribe(
                { studentBean ->
                    val url = if (TextUtils.isEmpty(
                            studentBean.imgURL)) {
                        ""
                    } else {
                        studentBean.imgURL
                    }
                    val ivStudent = requireView().findViewById<ImageView>(R.id.iv_student)
                    GlideUtils.loadNormalImage(url!!, ivStudent, R.drawable.img_avatar_default)
                    val tvStudentName = requireView().findViewById<TextView>(R.id.tv_studentName)
                    tvStudentName.text = studentBean.studentName
                    val tvSchool = requireView().findViewById<TextView>(R.id.tv_school)
                    // Query failures only reach the log, leaving the student views as the layout
                    // defines them.
                    tvSchool.text = studentBean.schoolName + " " + studentBean.className
                }, { throwable -> Log.e(TAG, throwable.message.toString()) })
    }

    /**
     * 获取选中的Family列表
     */
    private fun setFamilyBuyList(familyOfProduct: FamilyOfProduct) {
        // 更新选择后的FamilyOfProduct
        for (i in familyList.indices) {
            // Members are matched by userID, and only amount and checked are copied from the
            // adapter's item.
            if (familyList[i].userID == familyOfProduct.userID) {
                familyList[i].amount = familyOfProduct.amount
                familyList[i].checked = familyOfProduct.checked
            }
        }
        familyBuyList.clear()
        for (familyOfProduct in familyList) {
            if (familyOfProduct.checked) {
                familyBuyList.add(familyOfProduct)
            }
        }
        // 计算amount
        amount = 0
        // Example: A checked with amount 2, B checked with amount 1, C unchecked gives amount 3,
        // and with productPrice 1500 a total of 4500.
        for (familyOfProduct in familyBuyList) {
            amount += familyOfProduct.amount
        }
        Log.i("----------->", "amount:$amount")
        val total = amount * productPrice
        val tvAllMoney = requireView().findViewById<TextView>(R.id.tv_all_money)
        tvAllMoney.text = "￥" + AmountUtils.changeF2Y(total.toLong())
        val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
        // Pay is enabled only while some selected member has a positive amount, since total is 0
        // otherwise.
        btnPay.isEnabled = total > 0
    }

    private fun setAmount(isAdd: Boolean) {
        // Does nothing until the product detail has arrived, because cycle supplies the upper
        // bound.
        productDetail?.let {
            if (isAdd) {
                // Example: with cycle 4, pressing add at amount 4 leaves it at 4, and subtract
                // never goes below 1.
                if (amount < it.cycle!!) {
                    amount++
                }
            } else {
                if (amount > 1) {
                    amount--
                }
            }
            val total = amount * productPrice
            val tvAllMoney = requireView().findViewById<TextView>(R.id.tv_all_money)
            tvAllMoney.text = "￥" + AmountUtils.changeF2Y(total.toLong())
            val tvAmount = requireView().findViewById<TextView>(R.id.tv_amount)
            tvAmount.text = amount.toString()
        }
    }

    private fun getFamilyList() {
        val clubID = PreferencesUtil.getString("USERID")
        val studentID = PreferencesUtil.getString("STUDENT_ID")
        // Uses USERID as the club id; the answer comes back in getFamilyListOfProductSuccess.
        mPresenter?.getFamilyListOfProduct(clubID, studentID)
    }

    override fun getFamilyListOfProductSuccess(data: List<FamilyOfProduct>) {
        familyList.clear()
        val familyOfProductList: MutableCollection<FamilyOfProduct> = ArrayList()
        // 根据可购买学期数，判断家长是否可以购买此产品
        for (familyOfProduct in data) {
            // Members with no purchasable semesters are dropped, so they never appear in the
            // adapter and cannot be selected.
            if (familyOfProduct.purchasableSemesterCount > 0) {
                familyOfProductList.add(familyOfProduct)
            }
        }
        familyList.addAll(familyOfProductList)
        val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
        btnPay.isEnabled = familyList.size > 0
        mAdapter?.update(familyList, true)
    }

    private fun addOrder() {
        // Without productDetail nothing is sent; types other than "1" and "5" also send nothing.
        if (productDetail != null) {
            when (orderType) {
                "1" -> addRecordOrder()
                "5" -> if (familyBuyList.isNotEmpty()) addFamilyOrder()
            }
        }
    }

    /**
     * 添加课堂实录订单
     */
    private fun addRecordOrder() {
        val orderMsg = OrderMsg()
        // USERID and SCHOOL_ID must be stored as integer strings, or parseInt throws before any
        // request is made.
        orderMsg.userId = Integer.parseInt(PreferencesUtil.getString(
            "USERID"))
        orderMsg.speciesId = Integer.parseInt(PreferencesUtil.getString(
            "SCHOOL_ID"))
        orderMsg.phone = PreferencesUtil.getString("USERNAME")
        orderMsg.payer = PreferencesUtil.getString("NICKNAME")
        productDetail!!.let {
            orderMsg.studName = it.studentName
            orderMsg.className = it.className
            orderMsg.gradeName = it.gradeName
            orderMsg.purchaserId = it.studID
            orderMsg.classId = it.classID
            orderMsg.gradeId = it.gradeID
            orderMsg.orderType = orderType
            // orderSource and payType are fixed constants for every order built here.
            orderMsg.orderSource = "2"
            orderMsg.productId = it.productId
        }
        // Example: amount 2 and productPrice 1500 send orderMoney 3000 together with amount 2.
        orderMsg.orderMoney = amount * productPrice
        orderMsg.amount = amount
        orderMsg.payType = "1"
        mPresenter?.addOrder(orderMsg)
    }

    /**
     * 添加家长订单
     */
    private fun addFamilyOrder() {
        val orderMsg = OrderMsg()
        orderMsg.userId = Integer.parseInt(PreferencesUtil.getString(
            "USERID"))
        orderMsg.speciesId = Integer.parseInt(PreferencesUtil.getString(
            "SCHOOL_ID"))
        orderMsg.phone = PreferencesUtil.getString("USERNAME")
        orderMsg.payer = PreferencesUtil.getString("NICKNAME")
        productDetail!!.let {
            orderMsg.purchaserId = it.studID
            orderMsg.orderType = orderType
            orderMsg.orderSource = "2"
            orderMsg.productId = it.productId
            // orderMoney and amount use the summed selection computed in setFamilyBuyList, not a
            // single quantity.
            orderMsg.orderMoney = amount * productPrice
            orderMsg.amount = amount
            orderMsg.payType = "1"
            val familyMsgList: MutableList<OrderMsg.FamilyMsg> = ArrayList()
            for (familyOfProduct in familyBuyList) {
                // Each selected member becomes its own FamilyMsg carrying that member's amount,
                // with the student id converted to a string.
                val familyMsg = OrderMsg.FamilyMsg(
                    familyOfProduct.mobilePhone,
                    familyOfProduct.userID,
                    familyOfProduct.amount,
                    it.studID.toString(),
                    familyOfProduct.reText
                )
                familyMsgList.add(familyMsg)
            }
            orderMsg.list = familyMsgList
        }
        mPresenter?.addFamilyOrder(orderMsg)
    }

    override fun addOrderSuccess(data: OrderId) {
        // Receives the created order id and immediately asks the presenter for the payment
        // parameters of that order.
        getPayMsg(data.orderId)
    }

    private fun getPayMsg(orderId: String) {
        mPresenter?.getPayMsg(orderId)
    }

    override fun getPayMsgSuccess(data: PayMsg) {
        requestWxPay(data)
    }

    private fun requestWxPay(data: PayMsg) {
        // Each field is copied unchanged from the server-issued PayMsg; only extData is a fixed
        // local string.
        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timeStamp
        req.packageValue = data.packageValue
        req.sign = data.sign
        req.extData = "app data"
        // Hands the request to the WeChat SDK; the call is skipped if wxApi was never created.
        wxApi?.sendReq(req)
    }

    /**
     * 获取商品详情
     * @param studentId
     */
    private fun getProductDetail(studentId: String) {
        // The presenter receives orderType along with the id, and the result arrives in
        // getProductDetailSuccess.
        mPresenter?.getProductDetail(orderType, studentId)
    }

    override fun getProductDetailSuccess(data: PayProductDetail) {
        productDetail = data
        val tvProductName = requireView().findViewById<TextView>(R.id.tv_product_name)
        tvProductName.text = productDetail?.productName
        val isHomeOrder = orderType == "5"
        // Family orders keep the total computed from their selections, so only other types show
        // the raw price and get pay enabled here.
        if (!isHomeOrder) {
            val tvAllMoney = requireView().findViewById<TextView>(R.id.tv_all_money)
            tvAllMoney.text = "￥" + data.productPrice
            val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
            btnPay.isEnabled = true
        }
        val tvProductPrice = requireView().findViewById<TextView>(R.id.tv_product_price)
        tvProductPrice.text = "￥" + data.productPrice + "/每人每学期"
        // Stored only after the price text is set; from here on totals are computed with this
        // converted value.
        productPrice = Integer.parseInt(AmountUtils.changeY2F(
            data.productPrice.toString()))
        if (orderType == "1") {
            val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
            // For type "1" this overrides the enable just above: pay stays off when cycle is zero
            // or less, and cycle must not be null.
            btnPay.isEnabled = data.cycle!! > 0
            val tvProductEndTime = requireView().findViewById<TextView>(R.id.tv_product_end_time)
            tvProductEndTime.visibility = View.VISIBLE
            tvProductEndTime.text = "有效期至：" + productDetail!!.endDate
        }
    }
}
