/*
 * Defines a Dagger component that fills the @Inject members of the app's activities and fragments,
 * and it builds on the application-level component. Dagger generates an implementation, named
 * DaggerActivityComponent by its convention. Its builder must be given an ApplicationComponent
 * instance before build(). Each screen then calls inject(this) on the built component before using
 * any injected field. Every method is an overload of the same name and differs only by parameter
 * type.
 */
package com.valrobex.tigercloud.dagger.component

import com.valrobex.tigercloud.activity.AllClassRecordActivity
import com.valrobex.tigercloud.activity.CallPhoneActivity
import com.valrobex.tigercloud.activity.ClassRecordActivity
import com.valrobex.tigercloud.activity.LoginActivity
import com.valrobex.tigercloud.activity.MainActivity
import com.valrobex.tigercloud.activity.NoticeAddActivity
import com.valrobex.tigercloud.activity.RecordDetailActivity
import com.valrobex.tigercloud.activity.TeacherRecordActivity
import com.valrobex.tigercloud.activity.TestActivity
import com.valrobex.tigercloud.fragment.AboutFragment
import com.valrobex.tigercloud.fragment.AddressFragment
import com.valrobex.tigercloud.fragment.AnnoFragment
import com.valrobex.tigercloud.fragment.AttendanceDetailFragment
import com.valrobex.tigercloud.fragment.BusFragment
import com.valrobex.tigercloud.fragment.ChangePassFragment
import com.valrobex.tigercloud.fragment.ClassworkFragment
import com.valrobex.tigercloud.fragment.CodeFragment
import com.valrobex.tigercloud.fragment.CommitFaceFragment
import com.valrobex.tigercloud.fragment.DormFragment
import com.valrobex.tigercloud.fragment.DormRecordFragment
import com.valrobex.tigercloud.fragment.FaceFragment
import com.valrobex.tigercloud.fragment.FamilyAddFragment
import com.valrobex.tigercloud.fragment.FamilyFragment
import com.valrobex.tigercloud.fragment.FamilyManageFragment
import com.valrobex.tigercloud.fragment.FoodFragment
import com.valrobex.tigercloud.fragment.HelpFragment
import com.valrobex.tigercloud.fragment.HomeworkAddFragment
import com.valrobex.tigercloud.fragment.HomeworkFragment
import com.valrobex.tigercloud.fragment.HomeworkListFragment
import com.valrobex.tigercloud.fragment.HomeworkReadFragment
import com.valrobex.tigercloud.fragment.LeaveApplyFragment
import com.valrobex.tigercloud.fragment.LeaveDetailFragment
import com.valrobex.tigercloud.fragment.LeaveListFragment
import com.valrobex.tigercloud.fragment.MainFragment
import com.valrobex.tigercloud.fragment.MineFragment
import com.valrobex.tigercloud.fragment.MineParentFragment
import com.valrobex.tigercloud.fragment.NoticeDetailFragment
import com.valrobex.tigercloud.fragment.NoticeFragment
import com.valrobex.tigercloud.fragment.OrderFragment
import com.valrobex.tigercloud.fragment.PayRecordFragment
import com.valrobex.tigercloud.fragment.PhoneFragment
import com.valrobex.tigercloud.fragment.ProductFragment
import com.valrobex.tigercloud.fragment.RecordFragment
import com.valrobex.tigercloud.fragment.RegisterFragment
import com.valrobex.tigercloud.fragment.ReportCardFragment
import com.valrobex.tigercloud.fragment.SearchSchoolByNameFragment
import com.valrobex.tigercloud.fragment.StudentAddFragment
import com.valrobex.tigercloud.fragment.StudentCardFragment
import com.valrobex.tigercloud.fragment.StudentListFragment
import com.valrobex.tigercloud.fragment.StudentUnbindListFragment
import com.valrobex.tigercloud.fragment.StudentVerifyFragment
import com.valrobex.tigercloud.fragment.TeacherCardFragment
import com.valrobex.tigercloud.fragment.TimetableFragment

import dagger.Component

/**
 * Through a component dependency, Dagger can use only the types that ApplicationComponent exposes
 * through its own provision methods. Bindings in ApplicationModule are not visible here unless
 * they are exposed that way. No scope is declared, so unscoped bindings give each injection fresh
 * instances.
 */
@Component(dependencies = [ApplicationComponent::class])
interface ActivityComponent {

    /**
     * Dagger picks the overload by the argument's static type and injects only the members of that
     * declared class and its supertypes. A subclass without its own method here gets none of its
     * own fields injected, so every newly injected screen needs its own inject method.
     */
    fun inject(activity: LoginActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: TestActivity)

    fun inject(fragment: MainFragment)

    fun inject(fragment: MineFragment)
    fun inject(fragment: RecordFragment)
    fun inject(fragment: TimetableFragment)
    fun inject(fragment: DormFragment)
    fun inject(fragment: FamilyFragment)
    fun inject(fragment: FamilyAddFragment)
    fun inject(fragment: NoticeFragment)
    fun inject(fragment: HelpFragment)
    fun inject(fragment: FamilyManageFragment)
    fun inject(fragment: RegisterFragment)
    fun inject(fragment: PhoneFragment)
    /**
     * Activities and fragments are mixed in one list, and the order has no effect, because Dagger
     * matches methods by signature alone.
     */
    fun inject(activity: RecordDetailActivity)
    fun inject(fragment: CodeFragment)
    fun inject(fragment: CommitFaceFragment)
    fun inject(fragment: ChangePassFragment)
    fun inject(fragment: LeaveApplyFragment)
    fun inject(fragment: LeaveListFragment)
    fun inject(fragment: PayRecordFragment)
    fun inject(fragment: FoodFragment)
    fun inject(fragment: OrderFragment)
    fun inject(fragment: BusFragment)
    fun inject(fragment: HomeworkFragment)
    fun inject(fragment: DormRecordFragment)
    fun inject(fragment: StudentUnbindListFragment)
    fun inject(fragment: StudentVerifyFragment)
    fun inject(fragment: StudentAddFragment)
    fun inject(fragment: AttendanceDetailFragment)
    fun inject(fragment: AboutFragment)
    fun inject(fragment: ReportCardFragment)
    fun inject(fragment: LeaveDetailFragment)
    fun inject(fragment: HomeworkListFragment)
    fun inject(fragment: HomeworkReadFragment)
    fun inject(fragment: HomeworkAddFragment)
    fun inject(fragment: ProductFragment)
    fun inject(fragment: AddressFragment)
    fun inject(fragment: MineParentFragment)
    fun inject(activity: TeacherRecordActivity)
    fun inject(fragment: StudentCardFragment)

    /**教师端**/
    fun inject(fragment: ClassworkFragment)
    fun inject(fragment: TeacherCardFragment)
    fun inject(fragment: StudentListFragment)
    fun inject(fragment: AnnoFragment)
    fun inject(fragment: NoticeDetailFragment)
    fun inject(activity: ClassRecordActivity)
    fun inject(activity: NoticeAddActivity)
    fun inject(fragment: SearchSchoolByNameFragment)
    fun inject(activity: AllClassRecordActivity)
    fun inject(fragment: FaceFragment)
    /**
     * Removing a method breaks compilation for any screen that still calls inject with that type,
     * unless the screen extends another listed type. In that case only that supertype's members
     * are injected.
     */
    fun inject(activity: CallPhoneActivity)
}
