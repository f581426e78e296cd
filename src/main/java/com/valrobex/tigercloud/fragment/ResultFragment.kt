/*
 * Shows the outcome of a register, password recovery, phone change, feedback or card-loss flow,
 * and decides where the finish button leads. getInstance writes type and success straight onto the
 * new instance. startEvents runs initView, which picks the success or fail icon, fills the title
 * and message through setShowMsg, and wires the finish button. For the first three flows, logout
 * on success wipes preferences except the client-type flag, closes every activity tracked by
 * AppManager and starts LoginActivity. On failure it pops the whole back stack and finishes the
 * host activity.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.LoginActivity
import com.valrobex.tigercloud.activity.MainActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.view.MultipleStatusView

class ResultFragment : BaseLazyFragment() {

    /**
     * Holds one of the TYPE_* values. Any other value leaves the layout's own title and message
     * text, and makes the finish button do nothing.
     */
    private var type = TYPE_REGISTER
    /**
     * Chooses the icon and, for register, password and phone results, both the message and whether
     * logout restarts at login or just closes.
     */
    private var success = false

    override fun startEvents() {

        initView()
    }

    private fun initView() {

        // Hides the title bar's back button, so the finish button below is the on-screen way out.
        view!!.findViewById<ImageButton>(R.id.btn_bar_back).visibility = View.GONE

        if (success) {
            view!!.findViewById<ImageView>(R.id.iv_result_image).apply {
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_success))
            }
        } else {
            view!!.findViewById<ImageView>(R.id.iv_result_image).apply {
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_fail))
            }
        }

        setShowMsg()

        view!!.findViewById<Button>(R.id.btn_register_finish).setOnClickListener {
            // Register, password recovery and phone change all share logout, and success alone
            // decides what happens there.
            when (type) {
                TYPE_REGISTER -> {
                    /**
                     * 注册完成
                     */
                    logout()
                }

                TYPE_FIND_PASS -> {
                    /**
                     * 找回密码
                     */
                    logout()
                }

                TYPE_CHANGE_PHONE -> {
                    /**
                     * 修改电话
                     */
                    logout()
                }

                TYPE_HELP -> {
                    /**
                     * 帮助与反馈
                     */
                    fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                    AppManager.finishActivity(activity!!)
                }

                TYPE_REPORT_CARD -> {

                    /**
                     * 挂失成功
                     */
                    fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }

    }

    private fun setShowMsg() {
        val titleView = view!!.findViewById<TextView>(R.id.tv_common_title)
        val msgView = view!!.findViewById<TextView>(R.id.tv_result_msg)
        // Feedback and card-loss messages ignore success and always read as positive.
        if (type == TYPE_REGISTER) {
            titleView.text = "注册结果"
            msgView.text = if (success) "注册成功，点击完成开始使用" else "注册失败，请重试！"
        } else if (type == TYPE_FIND_PASS) {
            titleView.text = "找回密码结果"
            msgView.text = if (success) "找回密码成功，点击完成重新登录" else "找回密码失败，请重试！"
        } else if (type == TYPE_CHANGE_PHONE) {
            titleView.text = "修改号码结果"
            msgView.text = if (success) "修改号码成功，点击完成重新登录" else "修改号码失败，请重试！"
        } else if (type == TYPE_HELP) {
            titleView.text = "反馈结果"
            msgView.text = "反馈已收到，我们将尽快跟进并解决您的问题"
        } else if (type == TYPE_REPORT_CARD) {
            titleView.text = "挂失结果"
            msgView.text = "挂失考勤卡成功，考勤卡功能暂时无法使用，请重新补办新卡，或找到旧卡后撤销挂失恢复使用"
        }
    }

    /**
     * On success, switches the client type to non-teacher both in AppConfig and in preferences,
     * then restarts into MainActivity on a new task. On failure, behaves like the failure path of
     * logout.
     */
    private fun autoLogin() {

        if (success) {

            //成功后自动登录进入主界面
            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            /**
             * 切换为非教师客户端并保存
             */
            AppConfig.APP_TEACHER_CLIENT = false
            PreferencesUtil.saveValue("TEACHER_CLIENT", false)

            AppManager.finishAllActivity()
            val intent = Intent(this.mContext, MainActivity::class.java)
            // The start goes through the application context rather than an activity, so Android
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TigerApplication.context.startActivity(intent)
        } else {

            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            AppManager.finishActivity(activity!!)
        }
    }

    private fun logout() {

        if (success) {
            /**
             * 清除配置时保留客户端类型
             * isTeacherClient 默认值为 true
             */
            val isTeacherClient = PreferencesUtil.getBoolean("TEACHER_CLIENT", true)

            PreferencesUtil.clear()
            // Restores only the client-type flag; every other stored value, such as login data, is
            // gone after clear.
            PreferencesUtil.saveValue("TEACHER_CLIENT", isTeacherClient)

            // Activities are finished first, so the login screen becomes the only one left on its
            // new task.
            AppManager.finishAllActivity()
            val intent = Intent(this.mContext, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TigerApplication.context.startActivity(intent)
        } else {

            // Failure keeps stored data and simply leaves the result screen and its host activity.
            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            AppManager.finishActivity(activity!!)
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_result

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    companion object {

        val TAG: String = ResultFragment::class.java.simpleName
        /**
         * Result kinds used to pick text and button behaviour; only this class can change them.
         */
        var TYPE_REGISTER = 1
            private set
        var TYPE_FIND_PASS = 2
            private set
        var TYPE_CHANGE_PHONE = 3
            private set
        var TYPE_HELP = 4
            private set
        var TYPE_REPORT_CARD = 5
            private set


        /**
         * Sets the fields directly instead of through the arguments Bundle, so they exist only on
         * this instance.
         */
        fun getInstance(type: Int, success: Boolean): ResultFragment {

            val resultFragment = ResultFragment()

            resultFragment.type = type
            resultFragment.success = success

            return resultFragment
        }

    }

}
