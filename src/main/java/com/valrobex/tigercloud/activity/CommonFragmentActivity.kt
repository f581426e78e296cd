/*
 * Hosts one fragment per launch, chosen by the string extra stored under SWITCH_TAG. startEvents
 * reads that extra once and passes it to initFragment, which compares it with each fragment's TAG
 * in turn. The first match builds that fragment from a title and any extra arguments read from the
 * same intent, then adds it to fl_common_container under its own TAG. The back key pops the
 * fragment back stack while it has entries and finishes the activity once it is empty. The
 * activity injects nothing and supplies no loading status view.
 */
package com.valrobex.tigercloud.activity

import android.view.KeyEvent

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseActivity
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.fragment.AboutFragment
import com.valrobex.tigercloud.fragment.AddressFragment
import com.valrobex.tigercloud.fragment.AgreementFragment
import com.valrobex.tigercloud.fragment.AnnoFragment
import com.valrobex.tigercloud.fragment.AttendanceDetailFragment
import com.valrobex.tigercloud.fragment.CameraFragment
import com.valrobex.tigercloud.fragment.DormFragment
import com.valrobex.tigercloud.fragment.FaceFragment
import com.valrobex.tigercloud.fragment.FamilyFragment
import com.valrobex.tigercloud.fragment.FoodFragment
import com.valrobex.tigercloud.fragment.HelpFragment
import com.valrobex.tigercloud.fragment.HomeworkFragment
import com.valrobex.tigercloud.fragment.HomeworkListFragment
import com.valrobex.tigercloud.fragment.LeaveApplyFragment
import com.valrobex.tigercloud.fragment.LeaveListFragment
import com.valrobex.tigercloud.fragment.NoticeDetailFragment
import com.valrobex.tigercloud.fragment.NoticeFragment
import com.valrobex.tigercloud.fragment.OrderFragment
import com.valrobex.tigercloud.fragment.PayRecordFragment
import com.valrobex.tigercloud.fragment.PhoneFragment
import com.valrobex.tigercloud.fragment.ProductFragment
import com.valrobex.tigercloud.fragment.SettingFragment
import com.valrobex.tigercloud.fragment.StudentCardFragment
import com.valrobex.tigercloud.fragment.StudentListFragment
import com.valrobex.tigercloud.fragment.TeacherCardFragment
import com.valrobex.tigercloud.fragment.TimetableFragment
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.extension.addFragment
import com.valrobex.tigercloud.view.MultipleStatusView

class CommonFragmentActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key for the fragment selector; a caller puts a fragment's TAG under it, for
         * example putExtra(SWITCH_TAG, AttendanceDetailFragment.TAG).
         */
        val SWITCH_TAG = "SWITCH_TAG"
    }
    override fun getContentViewLayoutId(): Int = R.layout.activity_common_fragment

    /**
     * Left empty because this host has no injected members.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

    }
    /**
     * No MultipleStatusView is supplied, so the layout holds only the container that the chosen
     * fragment fills.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }
    override fun startEvents() {
        // startEvents is the only caller of initFragment, so the fragment is chosen once, from the
        // intent that launched this activity.
        val switch_tag = intent.getStringExtra(SWITCH_TAG)
        initFragment(switch_tag)
    }
    /**
     * The branches are tested in order and only the first match runs. Each match adds exactly one
     * fragment to fl_common_container, using the same TAG it matched. A tag that equals no
     * fragment's TAG adds nothing and leaves the container empty.
     */
    private fun initFragment(tag: String) {
        val context = this@CommonFragmentActivity
        if (tag == AddressFragment.TAG) {
            addFragment(AddressFragment.getInstance("输入手机号"), R.id.fl_common_container, AddressFragment.TAG)
        } else if (tag == AboutFragment.TAG) {
            addFragment(AboutFragment.getInstance("关于我们"), R.id.fl_common_container, AboutFragment.TAG)
        } else if (tag == HelpFragment.TAG) {
            addFragment(HelpFragment.getInstance("帮助反馈"), R.id.fl_common_container, HelpFragment.TAG)
        } else if (tag == SettingFragment.TAG) {
            addFragment(SettingFragment.getInstance("设置"), R.id.fl_common_container, SettingFragment.TAG)
        } else if (tag == TeacherCardFragment.TAG) {
            addFragment(TeacherCardFragment.getInstance("我的考勤卡"), R.id.fl_common_container, TeacherCardFragment.TAG)
        } else if (tag == FaceFragment.TAG) {
            // Both values come from the launching intent and are passed on as read; getStringExtra
            // yields null for an extra the caller did not set. The last argument is fixed to false
            // on this path.
            val url = intent.getStringExtra(FaceFragment.FACE_URL)
            val bindId = intent.getStringExtra(FaceFragment.BIND_ID)
            addFragment(FaceFragment.getInstance("头像上传", bindId, url, false), R.id.fl_common_container, FaceFragment.TAG)
        } else if (tag == PhoneFragment.TAG) {
            // The mode is read under the key PhoneFragment.TAG itself, not under a separate key,
            // and an absent extra means TYPE_REGISTER. Each branch forwards the constant it
            // matched, so for example TYPE_FIND_PASS is passed through unchanged. An int equal to
            // none of the four constants adds no fragment.
            val type = intent.getIntExtra(PhoneFragment.TAG, PhoneFragment.TYPE_REGISTER)
            if (type == PhoneFragment.TYPE_REGISTER) {
                addFragment(PhoneFragment.getInstance("输入手机号码", PhoneFragment.TYPE_REGISTER), R.id.fl_common_container, PhoneFragment.TAG)
            } else if (type == PhoneFragment.TYPE_REGISTER_PRE) {
                addFragment(PhoneFragment.getInstance("输入手机号码", PhoneFragment.TYPE_REGISTER_PRE), R.id.fl_common_container, PhoneFragment.TAG)
            } else if (type == PhoneFragment.TYPE_TECHER_REGISTER_PRE) {
                addFragment(PhoneFragment.getInstance("输入手机号码", PhoneFragment.TYPE_TECHER_REGISTER_PRE), R.id.fl_common_container, PhoneFragment.TAG)
            } else if (type == PhoneFragment.TYPE_FIND_PASS) {
                addFragment(PhoneFragment.getInstance("输入手机号码", PhoneFragment.TYPE_FIND_PASS), R.id.fl_common_container, PhoneFragment.TAG)
            }
        } else if (tag == StudentCardFragment.TAG) {
            // STUDENT_ID chooses which student's card the fragment is built for; it is forwarded
            // without any check.
            val studentId = intent.getStringExtra(StudentCardFragment.STUDENT_ID)
            addFragment(StudentCardFragment.getInstance("考勤卡", studentId), R.id.fl_common_container, StudentCardFragment.TAG)
        } else if (tag == StudentListFragment.TAG) {
            addFragment(StudentListFragment.getInstance("孩子列表"), R.id.fl_common_container, StudentListFragment.TAG)
        } else if (tag == PayRecordFragment.TAG) {
            addFragment(PayRecordFragment.getInstance("孩子列表"), R.id.fl_common_container, PayRecordFragment.TAG)
        } else if (tag == FamilyFragment.TAG) {
            addFragment(FamilyFragment.getInstance("家庭组"), R.id.fl_common_container, FamilyFragment.TAG)
        } else if (tag == AttendanceDetailFragment.TAG) {
            // These three keys are literal strings rather than constants on the fragment, so a
            // caller must spell them exactly as written here.
            val selectDay = intent.getStringExtra("SELECT_DAY")
            val selectUserId = intent.getStringExtra("SELECT_USERID")
            val selectStudentId = intent.getStringExtra("SELECT_STUDENTID")
            // Unlike most branches, no title is passed; the values go in day, user, student order.
            addFragment(AttendanceDetailFragment.getInstance(selectDay,selectUserId,selectStudentId), R.id.fl_common_container, AttendanceDetailFragment.TAG)
        } else if (tag == TimetableFragment.TAG) {
            addFragment(TimetableFragment.getInstance("课程表"), R.id.fl_common_container, TimetableFragment.TAG)
        } else if (tag == NoticeFragment.TAG) {
            addFragment(NoticeFragment.getInstance("通知"), R.id.fl_common_container, NoticeFragment.TAG)
        } else if (tag == AnnoFragment.TAG) {
            addFragment(AnnoFragment.getInstance("新闻"), R.id.fl_common_container, AnnoFragment.TAG)
        } else if (tag == NoticeDetailFragment.TAG) {
            // A missing TYPE defaults to TYPE_NOTICE. Only TYPE_ANNO gets the news title; every other value
            // gets the notice title.
            val type = intent.getIntExtra(NoticeDetailFragment.TYPE, NoticeDetailFragment.TYPE_NOTICE)
            val title = if (type == NoticeDetailFragment.TYPE_ANNO) "新闻详情" else "通知详情"
            val id = intent.getStringExtra(NoticeDetailFragment.ANID)
            // ISREAD is the Boolean the feed cards and the news rows put; a missing extra gives false.
            val isUpdataView = intent.getBooleanExtra(NoticeDetailFragment.ISREAD, false)
            addFragment(NoticeDetailFragment.getInstance(title, type, id, isUpdataView), R.id.fl_common_container, NoticeDetailFragment.TAG)
        } else if (tag == FoodFragment.TAG) {
            // EX_TIME is forwarded as given, and is null if the caller set no such extra.
            val time = intent.getStringExtra(FoodFragment.EX_TIME)
            addFragment(FoodFragment.getInstance("学校食谱", time), R.id.fl_common_container, FoodFragment.TAG)
        }else if (tag == HomeworkListFragment.TAG) {
            addFragment(HomeworkListFragment.getInstance("作业列表"), R.id.fl_common_container, HomeworkListFragment.TAG)
        } else if (tag == HomeworkFragment.TAG) {
            // HOMEWORKID identifies the single homework the fragment is built for.
            val id = intent.getStringExtra(HomeworkFragment.HOMEWORKID)
            addFragment(HomeworkFragment.getInstance("作业列表",id), R.id.fl_common_container, HomeworkFragment.TAG)
        } else if (tag == LeaveApplyFragment.TAG) {
            addFragment(LeaveApplyFragment.getInstance("请假申请"),R.id.fl_common_container, LeaveApplyFragment.TAG)
        } else if (tag == LeaveListFragment.TAG){
            addFragment(LeaveListFragment.getInstance("请假记录"),R.id.fl_common_container, LeaveListFragment.TAG)
        } else if (tag == ProductFragment.TAG){
            addFragment(ProductFragment.getInstance("缴费列表"),R.id.fl_common_container, ProductFragment.TAG)
        }else if (tag == OrderFragment.TAG){
            // Read under the literal key studentId, which is not a constant on OrderFragment, so
            // the caller must use the same spelling.
            val studentId = intent.getStringExtra("studentId")
            addFragment(OrderFragment.getInstance("1",studentId),R.id.fl_common_container, OrderFragment.TAG)
        }else if (tag == AgreementFragment.TAG){
            addFragment(AgreementFragment.getInstance("用户协议和隐私政策"),R.id.fl_common_container, AgreementFragment.TAG)
        }else if (tag == DormFragment.TAG){
            addFragment(DormFragment.getInstance("宿舍考勤"),R.id.fl_common_container, DormFragment.TAG)
        }else if (tag == CameraFragment.TAG){
            addFragment(CameraFragment.getInstance("相机"),R.id.fl_common_container, CameraFragment.TAG)
        }
    }
    /**
     * Custom back handling: when the back stack count is 0 or less, the activity goes to
     * AppManager.finishActivity; otherwise exactly one back stack entry is popped and the activity
     * stays open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val manager = supportFragmentManager
            if (manager.backStackEntryCount <= 0) {
                AppManager.finishActivity(this)
            }else{
                manager.popBackStack()
            }
            // Returning true consumes the back key in both cases, so the default back handling
            // does not run as well.
            return true
        }
        // Other keys than back reach the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
