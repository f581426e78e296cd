/*
 * Connects each activity and fragment of the app to a presenter and a model, handing new instances
 * to the members-injector helpers of their base classes. A caller gets an ActivityComponent from
 * create() or from builder(), then calls the inject overload that matches the screen type. That
 * overload forwards to a private helper, which builds one presenter and one model with new and
 * passes each, with the target, to BaseMVPActivity_MembersInjector for activities or to
 * BaseFragment_MembersInjector for fragments. The component holds no fields, so no presenter or
 * model is shared between two targets or between two inject calls. The builder requires a non-null
 * ApplicationComponent before build() returns a component.
 */
package com.valrobex.tigercloud.dagger.component;

import com.valrobex.tigercloud.activity.AllClassRecordActivity;
import com.valrobex.tigercloud.activity.CallPhoneActivity;
import com.valrobex.tigercloud.activity.ClassRecordActivity;
import com.valrobex.tigercloud.activity.LoginActivity;
import com.valrobex.tigercloud.activity.MainActivity;
import com.valrobex.tigercloud.activity.NoticeAddActivity;
import com.valrobex.tigercloud.activity.RecordDetailActivity;
import com.valrobex.tigercloud.activity.TeacherRecordActivity;
import com.valrobex.tigercloud.activity.TestActivity;
import com.valrobex.tigercloud.app.TigerApplication;
import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.fragment.AboutFragment;
import com.valrobex.tigercloud.fragment.AddressFragment;
import com.valrobex.tigercloud.fragment.AnnoFragment;
import com.valrobex.tigercloud.fragment.AttendanceDetailFragment;
import com.valrobex.tigercloud.fragment.BusFragment;
import com.valrobex.tigercloud.fragment.ChangePassFragment;
import com.valrobex.tigercloud.fragment.ClassworkFragment;
import com.valrobex.tigercloud.fragment.CodeFragment;
import com.valrobex.tigercloud.fragment.CommitFaceFragment;
import com.valrobex.tigercloud.fragment.DormFragment;
import com.valrobex.tigercloud.fragment.DormRecordFragment;
import com.valrobex.tigercloud.fragment.FaceFragment;
import com.valrobex.tigercloud.fragment.FamilyAddFragment;
import com.valrobex.tigercloud.fragment.FamilyFragment;
import com.valrobex.tigercloud.fragment.FamilyManageFragment;
import com.valrobex.tigercloud.fragment.FoodFragment;
import com.valrobex.tigercloud.fragment.HelpFragment;
import com.valrobex.tigercloud.fragment.HomeworkAddFragment;
import com.valrobex.tigercloud.fragment.HomeworkFragment;
import com.valrobex.tigercloud.fragment.HomeworkListFragment;
import com.valrobex.tigercloud.fragment.HomeworkReadFragment;
import com.valrobex.tigercloud.fragment.LeaveApplyFragment;
import com.valrobex.tigercloud.fragment.LeaveDetailFragment;
import com.valrobex.tigercloud.fragment.LeaveListFragment;
import com.valrobex.tigercloud.fragment.MainFragment;
import com.valrobex.tigercloud.fragment.MineFragment;
import com.valrobex.tigercloud.fragment.MineParentFragment;
import com.valrobex.tigercloud.fragment.NoticeDetailFragment;
import com.valrobex.tigercloud.fragment.NoticeFragment;
import com.valrobex.tigercloud.fragment.OrderFragment;
import com.valrobex.tigercloud.fragment.PayRecordFragment;
import com.valrobex.tigercloud.fragment.PhoneFragment;
import com.valrobex.tigercloud.fragment.ProductFragment;
import com.valrobex.tigercloud.fragment.RecordFragment;
import com.valrobex.tigercloud.fragment.RegisterFragment;
import com.valrobex.tigercloud.fragment.ReportCardFragment;
import com.valrobex.tigercloud.fragment.SearchSchoolByNameFragment;
import com.valrobex.tigercloud.fragment.StudentAddFragment;
import com.valrobex.tigercloud.fragment.StudentCardFragment;
import com.valrobex.tigercloud.fragment.StudentListFragment;
import com.valrobex.tigercloud.fragment.StudentUnbindListFragment;
import com.valrobex.tigercloud.fragment.StudentVerifyFragment;
import com.valrobex.tigercloud.fragment.TeacherCardFragment;
import com.valrobex.tigercloud.fragment.TimetableFragment;
import com.valrobex.tigercloud.mvp.model.AboutModel;
import com.valrobex.tigercloud.mvp.model.AccountModel;
import com.valrobex.tigercloud.mvp.model.AddressDetailModel;
import com.valrobex.tigercloud.mvp.model.AddressModel;
import com.valrobex.tigercloud.mvp.model.AllClassRecordModel;
import com.valrobex.tigercloud.mvp.model.BusModel;
import com.valrobex.tigercloud.mvp.model.ChangePassModel;
import com.valrobex.tigercloud.mvp.model.CheckCodeModel;
import com.valrobex.tigercloud.mvp.model.CheckPhoneModel;
import com.valrobex.tigercloud.mvp.model.ClassRecordModel;
import com.valrobex.tigercloud.mvp.model.DormModel;
import com.valrobex.tigercloud.mvp.model.FaceCommitModel;
import com.valrobex.tigercloud.mvp.model.FamilyAddModel;
import com.valrobex.tigercloud.mvp.model.FamilyManageModel;
import com.valrobex.tigercloud.mvp.model.FamilyModel;
import com.valrobex.tigercloud.mvp.model.FoodModel;
import com.valrobex.tigercloud.mvp.model.HelpModel;
import com.valrobex.tigercloud.mvp.model.HomeworkAddModel;
import com.valrobex.tigercloud.mvp.model.HomeworkDetailModel;
import com.valrobex.tigercloud.mvp.model.HomeworkListModel;
import com.valrobex.tigercloud.mvp.model.HomeworkReadModel;
import com.valrobex.tigercloud.mvp.model.LeaveApplyModel;
import com.valrobex.tigercloud.mvp.model.LeaveDetailModel;
import com.valrobex.tigercloud.mvp.model.LeaveModel;
import com.valrobex.tigercloud.mvp.model.LoginModel;
import com.valrobex.tigercloud.mvp.model.MainModel;
import com.valrobex.tigercloud.mvp.model.NoticeDetailModel;
import com.valrobex.tigercloud.mvp.model.NoticeModel;
import com.valrobex.tigercloud.mvp.model.NoticekAddModel;
import com.valrobex.tigercloud.mvp.model.OrderModel;
import com.valrobex.tigercloud.mvp.model.PayRecordModel;
import com.valrobex.tigercloud.mvp.model.ProductListModel;
import com.valrobex.tigercloud.mvp.model.RecordDetailModel;
import com.valrobex.tigercloud.mvp.model.RegisterModel;
import com.valrobex.tigercloud.mvp.model.SearchSchoolModel;
import com.valrobex.tigercloud.mvp.model.StatusModel;
import com.valrobex.tigercloud.mvp.model.StudentAddModel;
import com.valrobex.tigercloud.mvp.model.StudentAttendanceModel;
import com.valrobex.tigercloud.mvp.model.StudentCardModel;
import com.valrobex.tigercloud.mvp.model.StudentListModel;
import com.valrobex.tigercloud.mvp.model.StudentReportModel;
import com.valrobex.tigercloud.mvp.model.StudentUnbindListModel;
import com.valrobex.tigercloud.mvp.model.StudentVerifyModel;
import com.valrobex.tigercloud.mvp.model.TeacherCardModel;
import com.valrobex.tigercloud.mvp.model.TeacherRecordModel;
import com.valrobex.tigercloud.mvp.model.TimetableModel;
import com.valrobex.tigercloud.mvp.presenter.AboutPresenter;
import com.valrobex.tigercloud.mvp.presenter.AddressDetailPresenter;
import com.valrobex.tigercloud.mvp.presenter.AddressPresenter;
import com.valrobex.tigercloud.mvp.presenter.AllClassRecordPresenter;
import com.valrobex.tigercloud.mvp.presenter.BusPresenter;
import com.valrobex.tigercloud.mvp.presenter.ChangePassPresenter;
import com.valrobex.tigercloud.mvp.presenter.CheckCodePresenter;
import com.valrobex.tigercloud.mvp.presenter.CheckPhonePresenter;
import com.valrobex.tigercloud.mvp.presenter.ClassRecordPresenter;
import com.valrobex.tigercloud.mvp.presenter.DormPresenter;
import com.valrobex.tigercloud.mvp.presenter.FaceCommitPresenter;
import com.valrobex.tigercloud.mvp.presenter.FamilyAddPresenter;
import com.valrobex.tigercloud.mvp.presenter.FamilyManagePresenter;
import com.valrobex.tigercloud.mvp.presenter.FamilyPresenter;
import com.valrobex.tigercloud.mvp.presenter.FoodPresenter;
import com.valrobex.tigercloud.mvp.presenter.HelpPresenter;
import com.valrobex.tigercloud.mvp.presenter.HomeworkAddPresenter;
import com.valrobex.tigercloud.mvp.presenter.HomeworkDetailPresenter;
import com.valrobex.tigercloud.mvp.presenter.HomeworkListPresenter;
import com.valrobex.tigercloud.mvp.presenter.HomeworkReadPresenter;
import com.valrobex.tigercloud.mvp.presenter.LeaveApplyPresenter;
import com.valrobex.tigercloud.mvp.presenter.LeaveDetailPresenter;
import com.valrobex.tigercloud.mvp.presenter.LeavePresenter;
import com.valrobex.tigercloud.mvp.presenter.LoginPresenter;
import com.valrobex.tigercloud.mvp.presenter.MainPresenter;
import com.valrobex.tigercloud.mvp.presenter.NoticeAddPresenter;
import com.valrobex.tigercloud.mvp.presenter.NoticeDetailPresenter;
import com.valrobex.tigercloud.mvp.presenter.NoticePresenter;
import com.valrobex.tigercloud.mvp.presenter.OrderPresenter;
import com.valrobex.tigercloud.mvp.presenter.PayRecordPresenter;
import com.valrobex.tigercloud.mvp.presenter.ProductListPresenter;
import com.valrobex.tigercloud.mvp.presenter.RecordDetailPresenter;
import com.valrobex.tigercloud.mvp.presenter.RegisterPresenter;
import com.valrobex.tigercloud.mvp.presenter.SearchSchoolPresenter;
import com.valrobex.tigercloud.mvp.presenter.StatusPresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentAddPresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentAttendancePresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentCardPresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentListPresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentReportPresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentUnbindListPresenter;
import com.valrobex.tigercloud.mvp.presenter.StudentVerifyPresenter;
import com.valrobex.tigercloud.mvp.presenter.TeacherCardPresenter;
import com.valrobex.tigercloud.mvp.presenter.TeacherRecordPresenter;
import com.valrobex.tigercloud.mvp.presenter.TimetablePresenter;

import dagger.internal.Preconditions;

/**
 * Implements ActivityComponent by routing each public inject overload to a private helper. Java
 * picks the overload by the static type of the argument at the call site, so a screen passed in
 * under a parent type receives the parent's pair, not its own. Several screens are mapped to the
 * same presenter and model classes. Each gets its own new instances, so state kept in a presenter
 * by one screen is not seen by another.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Kept private so instances come only from Builder.build(), which has already checked the
     * application component for null. The body assigns nothing, so the helpers below depend only
     * on the classes they construct directly.
     */
    private DaggerActivityComponent(ApplicationComponent applicationComponentParam) {

    }

    /**
     * Returns an empty builder. The caller must call applicationComponent(...) with a non-null
     * value before build(); otherwise build() throws IllegalStateException through
     * Preconditions.checkBuilderRequirement.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut that fills the builder from TigerApplication's companion getter and builds at once.
     * If getMApplicationComponent() yields null when this runs, checkNotNull in the builder throws
     * NullPointerException, so call this only when that getter returns a component. Each call
     * returns a new component, and because components hold no state, any two of them inject the
     * same way.
     */
    public static ActivityComponent create() {
        return new Builder().applicationComponent(TigerApplication.Companion.getMApplicationComponent()).build();
    }

    /**
     * Each public overload only forwards to its private helper and ignores the target the helper
     * returns. Because no state lives in the component, inject can be called any number of times
     * on the same or different screens. Every call hands over a new presenter and model.
     */
    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    /**
     * Login screen. It is an activity, so its helper goes through BaseMVPActivity_MembersInjector
     * rather than the fragment injector.
     */
    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }


    /**
     * Phone-entry fragment, paired with the CheckPhone presenter and model.
     */
    @Override
    public void inject(PhoneFragment phoneFragment) {
        injectPhoneFragment(phoneFragment);
    }

    /**
     * CodeFragment is given the CheckCode presenter. MineFragment is given the same presenter
     * class, but with a different model, so a change to CheckCodePresenter reaches both screens.
     */
    @Override
    public void inject(CodeFragment codeFragment) {
        injectCodeFragment(codeFragment);
    }

    /**
     * MainFragment and ClassworkFragment both map to MainPresenter with MainModel. MainActivity
     * does not: it is given the Status pair.
     */
    @Override
    public void inject(MainFragment mainFragment) {
        injectMainFragment(mainFragment);
    }

    /**
     * Same presenter and model classes as MainFragment. The two fragments still receive separate
     * instances, so neither sees the other's presenter state.
     */
    @Override
    public void inject(ClassworkFragment classworkFragment) {
        injectClassworkFragment(classworkFragment);
    }

    @Override
    public void inject(AddressFragment addressFragment) {
        injectAddressFragment(addressFragment);
    }

    /**
     * MineFragment is given a mixed pair, a CheckCode presenter with an Account model, set up in
     * its helper.
     */
    @Override
    public void inject(MineFragment mineFragment) {
        injectMineFragment(mineFragment);
    }

    /**
     * Nothing is passed to either injector helper. Whatever presenter and model fields
     * FaceFragment has keep the values they had before this call. Code in that fragment must not
     * rely on this component to set them.
     */
    @Override
    public void inject(FaceFragment faceFragment) {
        // Nothing to inject.
    }

    @Override
    public void inject(AllClassRecordActivity allClassRecordActivity) {
        injectAllClassRecordActivity(allClassRecordActivity);
    }

    /**
     * NoticeFragment and AnnoFragment both map to the Notice presenter and model classes. Changing
     * NoticePresenter or NoticeModel therefore changes both screens.
     */
    @Override
    public void inject(NoticeFragment noticeFragment) {
        injectNoticeFragment(noticeFragment);
    }

    @Override
    public void inject(AnnoFragment annoFragment) {
        injectAnnoFragment(annoFragment);
    }

    /**
     * The leave screens use three distinct pairs: detail and apply here and below, and the plain
     * Leave pair for LeaveListFragment further down.
     */
    @Override
    public void inject(LeaveDetailFragment leaveDetailFragment) {
        injectLeaveDetailFragment(leaveDetailFragment);
    }

    @Override
    public void inject(LeaveApplyFragment leaveApplyFragment) {
        injectLeaveApplyFragment(leaveApplyFragment);
    }

    @Override
    public void inject(ClassRecordActivity classRecordActivity) {
        injectClassRecordActivity(classRecordActivity);
    }

    /**
     * Record detail is an activity, so it goes through BaseMVPActivity_MembersInjector.
     */
    @Override
    public void inject(RecordDetailActivity recordDetailActivity) {
        injectRecordDetailActivity(recordDetailActivity);
    }

    /**
     * HomeworkFragment is given the HomeworkDetail pair. The read, add and list fragments each
     * have their own pair.
     */
    @Override
    public void inject(HomeworkFragment homeworkFragment) {
        injectHomeworkFragment(homeworkFragment);
    }

    @Override
    public void inject(HomeworkReadFragment homeworkReadFragment) {
        injectHomeworkReadFragment(homeworkReadFragment);
    }

    @Override
    public void inject(HomeworkAddFragment homeworkAddFragment) {
        injectHomeworkAddFragment(homeworkAddFragment);
    }


    /**
     * CallPhoneActivity is given the AddressDetail pair, not the Address pair used by
     * AddressFragment.
     */
    @Override
    public void inject(CallPhoneActivity callPhoneActivity) {
        injectCallPhoneActivity(callPhoneActivity);
    }

    @Override
    public void inject(NoticeAddActivity noticeAddActivity) {
        injectNoticeAddActivity(noticeAddActivity);
    }

    /**
     * RecordFragment and AttendanceDetailFragment share the StudentAttendance presenter and model
     * classes, each with its own instances.
     */
    @Override
    public void inject(RecordFragment recordFragment) {
        injectRecordFragment(recordFragment);
    }

    @Override
    public void inject(BusFragment busFragment) {
        injectBusFragment(busFragment);
    }

    @Override
    public void inject(TeacherRecordActivity teacherRecordActivity) {
        injectTeacherRecordActivity(teacherRecordActivity);
    }

    /**
     * Face commit goes through its own pair. FaceFragment, in contrast, receives nothing.
     */
    @Override
    public void inject(CommitFaceFragment commitFaceFragment) {
        injectCommitFaceFragment(commitFaceFragment);
    }

    @Override
    public void inject(ChangePassFragment changePassFragment) {
        injectChangePassFragment(changePassFragment);
    }

    @Override
    public void inject(RegisterFragment registerFragment) {
        injectRegisterFragment(registerFragment);
    }

    @Override
    public void inject(TeacherCardFragment teacherCardFragment) {
        injectTeacherCardFragment(teacherCardFragment);
    }

    @Override
    public void inject(HelpFragment helpFragment) {
        injectHelpFragment(helpFragment);
    }

    @Override
    public void inject(StudentCardFragment studentCardFragment) {
        injectStudentCardFragment(studentCardFragment);
    }

    /**
     * ReportCardFragment is given the StudentReport pair, not a ReportCard pair.
     */
    @Override
    public void inject(ReportCardFragment reportCardFragment) {
        injectReportCardFragment(reportCardFragment);
    }

    @Override
    public void inject(StudentAddFragment studentAddFragment) {
        injectStudentAddFragment(studentAddFragment);
    }

    @Override
    public void inject(StudentListFragment studentListFragment) {
        injectStudentListFragment(studentListFragment);
    }

    @Override
    public void inject(OrderFragment orderFragment) {
        injectOrderFragment(orderFragment);
    }

    @Override
    public void inject(PayRecordFragment payRecordFragment) {
        injectPayRecordFragment(payRecordFragment);
    }

    /**
     * Same presenter and model classes as RecordFragment.
     */
    @Override
    public void inject(AttendanceDetailFragment attendanceDetailFragment) {
        injectAttendanceDetailFragment(attendanceDetailFragment);
    }

    /**
     * Like FaceFragment, MineParentFragment is passed to no injector helper, so its presenter and
     * model fields are untouched by this component.
     */
    @Override
    public void inject(MineParentFragment mineParentFragment) {
        // Nothing to inject.
    }

    @Override
    public void inject(FamilyFragment familyFragment) {
        injectFamilyFragment(familyFragment);
    }

    @Override
    public void inject(FamilyAddFragment familyAddFragment) {
        injectFamilyAddFragment(familyAddFragment);
    }

    @Override
    public void inject(FamilyManageFragment familyManageFragment) {
        injectFamilyManageFragment(familyManageFragment);
    }

    @Override
    public void inject(TimetableFragment timetableFragment) {
        injectTimetableFragment(timetableFragment);
    }

    @Override
    public void inject(NoticeDetailFragment noticeDetailFragment) {
        injectNoticeDetailFragment(noticeDetailFragment);
    }

    @Override
    public void inject(FoodFragment foodFragment) {
        injectFoodFragment(foodFragment);
    }

    @Override
    public void inject(HomeworkListFragment homeworkListFragment) {
        injectHomeworkListFragment(homeworkListFragment);
    }

    /**
     * LeaveListFragment is given the plain Leave pair.
     */
    @Override
    public void inject(LeaveListFragment leaveListFragment) {
        injectLeaveListFragment(leaveListFragment);
    }

    /**
     * ProductFragment is given the ProductList pair.
     */
    @Override
    public void inject(ProductFragment productFragment) {
        injectProductFragment(productFragment);
    }

    @Override
    public void inject(StudentUnbindListFragment studentUnbindListFragment) {
        injectStudentUnbindListFragment(studentUnbindListFragment);
    }

    @Override
    public void inject(SearchSchoolByNameFragment searchSchoolByNameFragment) {
        injectSearchSchoolByNameFragment(searchSchoolByNameFragment);
    }

    @Override
    public void inject(StudentVerifyFragment studentVerifyFragment) {
        injectStudentVerifyFragment(studentVerifyFragment);
    }

    @Override
    public void inject(AboutFragment aboutFragment) {
        injectAboutFragment(aboutFragment);
    }

    /**
     * DormFragment and DormRecordFragment both map to the Dorm presenter and model classes.
     */
    @Override
    public void inject(DormFragment dormFragment) {
        injectDormFragment(dormFragment);
    }

    @Override
    public void inject(DormRecordFragment dormRecordFragment) {
        injectDormRecordFragment(dormRecordFragment);
    }

    /**
     * TestActivity is given the Food pair, the same classes as FoodFragment, but through the
     * activity injector.
     */
    @Override
    public void inject(TestActivity testActivity) {
        injectTestActivity(testActivity);
    }


    /**
     * Activity helpers share one pattern: a new presenter goes to injectMPresenter, then a new
     * model goes to injectMModel, and the same activity is returned. MainActivity is given the
     * Status pair. A repeated call hands the activity a fresh pair again rather than reusing the
     * earlier objects.
     */
    private MainActivity injectMainActivity(MainActivity mainActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(mainActivity, new StatusPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(mainActivity, new StatusModel());
        return mainActivity;
    }

    /**
     * Login pair, delivered through the activity injector like the other activity helpers.
     */
    private LoginActivity injectLoginActivity(LoginActivity loginActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(loginActivity, new LoginPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(loginActivity, new LoginModel());
        return loginActivity;
    }

    /**
     * Fragment helpers follow the activity pattern but call BaseFragment_MembersInjector. The
     * target's declared type must be one that helper accepts.
     */
    private PhoneFragment injectPhoneFragment(PhoneFragment phoneFragment) {
        BaseFragment_MembersInjector.injectMPresenter(phoneFragment, new CheckPhonePresenter());
        BaseFragment_MembersInjector.injectMModel(phoneFragment, new CheckPhoneModel());
        return phoneFragment;
    }

    /**
     * CheckCode presenter with its matching CheckCode model.
     */
    private CodeFragment injectCodeFragment(CodeFragment codeFragment) {
        BaseFragment_MembersInjector.injectMPresenter(codeFragment, new CheckCodePresenter());
        BaseFragment_MembersInjector.injectMModel(codeFragment, new CheckCodeModel());
        return codeFragment;
    }

    /**
     * A new MainPresenter and MainModel for each call.
     */
    private MainFragment injectMainFragment(MainFragment mainFragment) {
        BaseFragment_MembersInjector.injectMPresenter(mainFragment, new MainPresenter());
        BaseFragment_MembersInjector.injectMModel(mainFragment, new MainModel());
        return mainFragment;
    }

    /**
     * Same construction as injectMainFragment. The duplication means each fragment owns separate
     * objects of the same classes.
     */
    private ClassworkFragment injectClassworkFragment(ClassworkFragment classworkFragment) {
        BaseFragment_MembersInjector.injectMPresenter(classworkFragment, new MainPresenter());
        BaseFragment_MembersInjector.injectMModel(classworkFragment, new MainModel());
        return classworkFragment;
    }

    /**
     * Address pair. CallPhoneActivity is given the separate AddressDetail pair.
     */
    private AddressFragment injectAddressFragment(AddressFragment addressFragment) {
        BaseFragment_MembersInjector.injectMPresenter(addressFragment, new AddressPresenter());
        BaseFragment_MembersInjector.injectMModel(addressFragment, new AddressModel());
        return addressFragment;
    }

    /**
     * Pairs CheckCodePresenter with AccountModel rather than CheckCodeModel. CodeFragment receives
     * CheckCodePresenter with CheckCodeModel. Replacing either class here must keep a presenter
     * and model that the fragment's base injector accepts together.
     */
    private MineFragment injectMineFragment(MineFragment mineFragment) {
        BaseFragment_MembersInjector.injectMPresenter(mineFragment, new CheckCodePresenter());
        BaseFragment_MembersInjector.injectMModel(mineFragment, new AccountModel());
        return mineFragment;
    }

    /**
     * Activity helper for the all-class record screen.
     */
    private AllClassRecordActivity injectAllClassRecordActivity(AllClassRecordActivity allClassRecordActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(allClassRecordActivity, new AllClassRecordPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(allClassRecordActivity, new AllClassRecordModel());
        return allClassRecordActivity;
    }

    /**
     * New Notice pair per call.
     */
    private NoticeFragment injectNoticeFragment(NoticeFragment noticeFragment) {
        BaseFragment_MembersInjector.injectMPresenter(noticeFragment, new NoticePresenter());
        BaseFragment_MembersInjector.injectMModel(noticeFragment, new NoticeModel());
        return noticeFragment;
    }

    /**
     * Same classes as injectNoticeFragment, built separately.
     */
    private AnnoFragment injectAnnoFragment(AnnoFragment annoFragment) {
        BaseFragment_MembersInjector.injectMPresenter(annoFragment, new NoticePresenter());
        BaseFragment_MembersInjector.injectMModel(annoFragment, new NoticeModel());
        return annoFragment;
    }

    /**
     * Leave detail pair through the fragment injector.
     */
    private LeaveDetailFragment injectLeaveDetailFragment(LeaveDetailFragment leaveDetailFragment) {
        BaseFragment_MembersInjector.injectMPresenter(leaveDetailFragment, new LeaveDetailPresenter());
        BaseFragment_MembersInjector.injectMModel(leaveDetailFragment, new LeaveDetailModel());
        return leaveDetailFragment;
    }

    /**
     * Leave apply pair through the fragment injector.
     */
    private LeaveApplyFragment injectLeaveApplyFragment(LeaveApplyFragment leaveApplyFragment) {
        BaseFragment_MembersInjector.injectMPresenter(leaveApplyFragment, new LeaveApplyPresenter());
        BaseFragment_MembersInjector.injectMModel(leaveApplyFragment, new LeaveApplyModel());
        return leaveApplyFragment;
    }

    /**
     * Activity helper with the ClassRecord pair.
     */
    private ClassRecordActivity injectClassRecordActivity(ClassRecordActivity classRecordActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(classRecordActivity, new ClassRecordPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(classRecordActivity, new ClassRecordModel());
        return classRecordActivity;
    }

    /**
     * Activity helper with the RecordDetail pair.
     */
    private RecordDetailActivity injectRecordDetailActivity(RecordDetailActivity recordDetailActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(recordDetailActivity, new RecordDetailPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(recordDetailActivity, new RecordDetailModel());
        return recordDetailActivity;
    }

    /**
     * HomeworkDetail presenter and model for HomeworkFragment.
     */
    private HomeworkFragment injectHomeworkFragment(HomeworkFragment homeworkFragment) {
        BaseFragment_MembersInjector.injectMPresenter(homeworkFragment, new HomeworkDetailPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkFragment, new HomeworkDetailModel());
        return homeworkFragment;
    }

    /**
     * HomeworkRead pair.
     */
    private HomeworkReadFragment injectHomeworkReadFragment(HomeworkReadFragment homeworkReadFragment) {
        BaseFragment_MembersInjector.injectMPresenter(homeworkReadFragment, new HomeworkReadPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkReadFragment, new HomeworkReadModel());
        return homeworkReadFragment;
    }

    /**
     * HomeworkAdd pair.
     */
    private HomeworkAddFragment injectHomeworkAddFragment(HomeworkAddFragment homeworkAddFragment) {
        BaseFragment_MembersInjector.injectMPresenter(homeworkAddFragment, new HomeworkAddPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkAddFragment, new HomeworkAddModel());
        return homeworkAddFragment;
    }

    /**
     * Activity helper that hands over AddressDetail objects.
     */
    private CallPhoneActivity injectCallPhoneActivity(CallPhoneActivity callPhoneActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(callPhoneActivity, new AddressDetailPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(callPhoneActivity, new AddressDetailModel());
        return callPhoneActivity;
    }

    /**
     * The model class is NoticekAddModel, which is distinct from the NoticeAddPresenter naming.
     * Changing the model means editing this reference.
     */
    private NoticeAddActivity injectNoticeAddActivity(NoticeAddActivity noticeAddActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(noticeAddActivity, new NoticeAddPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(noticeAddActivity, new NoticekAddModel());
        return noticeAddActivity;
    }

    /**
     * StudentAttendance presenter and model, new for each call.
     */
    private RecordFragment injectRecordFragment(RecordFragment recordFragment) {
        BaseFragment_MembersInjector.injectMPresenter(recordFragment, new StudentAttendancePresenter());
        BaseFragment_MembersInjector.injectMModel(recordFragment, new StudentAttendanceModel());
        return recordFragment;
    }


    /**
     * Bus pair through the fragment injector.
     */
    private BusFragment injectBusFragment(BusFragment busFragment) {
        BaseFragment_MembersInjector.injectMPresenter(busFragment, new BusPresenter());
        BaseFragment_MembersInjector.injectMModel(busFragment, new BusModel());
        return busFragment;
    }


    /**
     * Activity helper with the TeacherRecord pair.
     */
    private TeacherRecordActivity injectTeacherRecordActivity(TeacherRecordActivity teacherRecordActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(teacherRecordActivity, new TeacherRecordPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(teacherRecordActivity, new TeacherRecordModel());
        return teacherRecordActivity;
    }


    /**
     * FaceCommit presenter and model.
     */
    private CommitFaceFragment injectCommitFaceFragment(CommitFaceFragment commitFaceFragment) {
        BaseFragment_MembersInjector.injectMPresenter(commitFaceFragment, new FaceCommitPresenter());
        BaseFragment_MembersInjector.injectMModel(commitFaceFragment, new FaceCommitModel());
        return commitFaceFragment;
    }


    /**
     * ChangePass pair.
     */
    private ChangePassFragment injectChangePassFragment(ChangePassFragment changePassFragment) {
        BaseFragment_MembersInjector.injectMPresenter(changePassFragment, new ChangePassPresenter());
        BaseFragment_MembersInjector.injectMModel(changePassFragment, new ChangePassModel());
        return changePassFragment;
    }


    /**
     * Register pair.
     */
    private RegisterFragment injectRegisterFragment(RegisterFragment registerFragment) {
        BaseFragment_MembersInjector.injectMPresenter(registerFragment, new RegisterPresenter());
        BaseFragment_MembersInjector.injectMModel(registerFragment, new RegisterModel());
        return registerFragment;
    }

    /**
     * TeacherCard pair.
     */
    private TeacherCardFragment injectTeacherCardFragment(TeacherCardFragment teacherCardFragment) {
        BaseFragment_MembersInjector.injectMPresenter(teacherCardFragment, new TeacherCardPresenter());
        BaseFragment_MembersInjector.injectMModel(teacherCardFragment, new TeacherCardModel());
        return teacherCardFragment;
    }

    /**
     * Help pair.
     */
    private HelpFragment injectHelpFragment(HelpFragment helpFragment) {
        BaseFragment_MembersInjector.injectMPresenter(helpFragment, new HelpPresenter());
        BaseFragment_MembersInjector.injectMModel(helpFragment, new HelpModel());
        return helpFragment;
    }


    /**
     * StudentCard pair.
     */
    private StudentCardFragment injectStudentCardFragment(StudentCardFragment studentCardFragment) {
        BaseFragment_MembersInjector.injectMPresenter(studentCardFragment, new StudentCardPresenter());
        BaseFragment_MembersInjector.injectMModel(studentCardFragment, new StudentCardModel());
        return studentCardFragment;
    }

    /**
     * StudentReport presenter and model for the report-card fragment.
     */
    private ReportCardFragment injectReportCardFragment(ReportCardFragment reportCardFragment) {
        BaseFragment_MembersInjector.injectMPresenter(reportCardFragment, new StudentReportPresenter());
        BaseFragment_MembersInjector.injectMModel(reportCardFragment, new StudentReportModel());
        return reportCardFragment;
    }


    /**
     * StudentAdd pair.
     */
    private StudentAddFragment injectStudentAddFragment(StudentAddFragment studentAddFragment) {
        BaseFragment_MembersInjector.injectMPresenter(studentAddFragment, new StudentAddPresenter());
        BaseFragment_MembersInjector.injectMModel(studentAddFragment, new StudentAddModel());
        return studentAddFragment;
    }

    /**
     * StudentList pair.
     */
    private StudentListFragment injectStudentListFragment(StudentListFragment studentListFragment) {
        BaseFragment_MembersInjector.injectMPresenter(studentListFragment, new StudentListPresenter());
        BaseFragment_MembersInjector.injectMModel(studentListFragment, new StudentListModel());
        return studentListFragment;
    }

    /**
     * Order pair.
     */
    private OrderFragment injectOrderFragment(OrderFragment orderFragment) {
        BaseFragment_MembersInjector.injectMPresenter(orderFragment, new OrderPresenter());
        BaseFragment_MembersInjector.injectMModel(orderFragment, new OrderModel());
        return orderFragment;
    }

    /**
     * PayRecord pair.
     */
    private PayRecordFragment injectPayRecordFragment(PayRecordFragment payRecordFragment) {
        BaseFragment_MembersInjector.injectMPresenter(payRecordFragment, new PayRecordPresenter());
        BaseFragment_MembersInjector.injectMModel(payRecordFragment, new PayRecordModel());
        return payRecordFragment;
    }


    /**
     * Identical construction to injectRecordFragment, yielding separate instances.
     */
    private AttendanceDetailFragment injectAttendanceDetailFragment(AttendanceDetailFragment attendanceDetailFragment) {
        BaseFragment_MembersInjector.injectMPresenter(attendanceDetailFragment, new StudentAttendancePresenter());
        BaseFragment_MembersInjector.injectMModel(attendanceDetailFragment, new StudentAttendanceModel());
        return attendanceDetailFragment;
    }


    /**
     * Family pair.
     */
    private FamilyFragment injectFamilyFragment(FamilyFragment familyFragment) {
        BaseFragment_MembersInjector.injectMPresenter(familyFragment, new FamilyPresenter());
        BaseFragment_MembersInjector.injectMModel(familyFragment, new FamilyModel());
        return familyFragment;
    }


    /**
     * FamilyAdd pair.
     */
    private FamilyAddFragment injectFamilyAddFragment(FamilyAddFragment familyAddFragment) {
        BaseFragment_MembersInjector.injectMPresenter(familyAddFragment, new FamilyAddPresenter());
        BaseFragment_MembersInjector.injectMModel(familyAddFragment, new FamilyAddModel());
        return familyAddFragment;
    }


    /**
     * FamilyManage pair.
     */
    private FamilyManageFragment injectFamilyManageFragment(FamilyManageFragment familyManageFragment) {
        BaseFragment_MembersInjector.injectMPresenter(familyManageFragment, new FamilyManagePresenter());
        BaseFragment_MembersInjector.injectMModel(familyManageFragment, new FamilyManageModel());
        return familyManageFragment;
    }

    /**
     * Timetable pair.
     */
    private TimetableFragment injectTimetableFragment(TimetableFragment timetableFragment) {
        BaseFragment_MembersInjector.injectMPresenter(timetableFragment, new TimetablePresenter());
        BaseFragment_MembersInjector.injectMModel(timetableFragment, new TimetableModel());
        return timetableFragment;
    }

    /**
     * NoticeDetail pair, separate from the Notice pair shared by NoticeFragment and AnnoFragment.
     */
    private NoticeDetailFragment injectNoticeDetailFragment(NoticeDetailFragment noticeDetailFragment) {
        BaseFragment_MembersInjector.injectMPresenter(noticeDetailFragment, new NoticeDetailPresenter());
        BaseFragment_MembersInjector.injectMModel(noticeDetailFragment, new NoticeDetailModel());
        return noticeDetailFragment;
    }


    /**
     * Food pair. TestActivity is given the same classes through the activity injector.
     */
    private FoodFragment injectFoodFragment(FoodFragment foodFragment) {
        BaseFragment_MembersInjector.injectMPresenter(foodFragment, new FoodPresenter());
        BaseFragment_MembersInjector.injectMModel(foodFragment, new FoodModel());
        return foodFragment;
    }


    /**
     * HomeworkList pair.
     */
    private HomeworkListFragment injectHomeworkListFragment(HomeworkListFragment homeworkListFragment) {
        BaseFragment_MembersInjector.injectMPresenter(homeworkListFragment, new HomeworkListPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkListFragment, new HomeworkListModel());
        return homeworkListFragment;
    }


    /**
     * Leave presenter and model, the list-level pair.
     */
    private LeaveListFragment injectLeaveListFragment(LeaveListFragment leaveListFragment) {
        BaseFragment_MembersInjector.injectMPresenter(leaveListFragment, new LeavePresenter());
        BaseFragment_MembersInjector.injectMModel(leaveListFragment, new LeaveModel());
        return leaveListFragment;
    }


    /**
     * ProductList presenter and model.
     */
    private ProductFragment injectProductFragment(ProductFragment productFragment) {
        BaseFragment_MembersInjector.injectMPresenter(productFragment, new ProductListPresenter());
        BaseFragment_MembersInjector.injectMModel(productFragment, new ProductListModel());
        return productFragment;
    }

    /**
     * StudentUnbindList pair.
     */
    private StudentUnbindListFragment injectStudentUnbindListFragment(StudentUnbindListFragment studentUnbindListFragment) {
        BaseFragment_MembersInjector.injectMPresenter(studentUnbindListFragment, new StudentUnbindListPresenter());
        BaseFragment_MembersInjector.injectMModel(studentUnbindListFragment, new StudentUnbindListModel());
        return studentUnbindListFragment;
    }

    /**
     * SearchSchool presenter and model for the search-by-name fragment.
     */
    private SearchSchoolByNameFragment injectSearchSchoolByNameFragment(SearchSchoolByNameFragment searchSchoolFragment) {
        BaseFragment_MembersInjector.injectMPresenter(searchSchoolFragment, new SearchSchoolPresenter());
        BaseFragment_MembersInjector.injectMModel(searchSchoolFragment, new SearchSchoolModel());
        return searchSchoolFragment;
    }


    /**
     * StudentVerify pair.
     */
    private StudentVerifyFragment injectStudentVerifyFragment(StudentVerifyFragment studentVerifyFragment) {
        BaseFragment_MembersInjector.injectMPresenter(studentVerifyFragment, new StudentVerifyPresenter());
        BaseFragment_MembersInjector.injectMModel(studentVerifyFragment, new StudentVerifyModel());
        return studentVerifyFragment;
    }

    /**
     * About pair.
     */
    private AboutFragment injectAboutFragment(AboutFragment aboutFragment) {
        BaseFragment_MembersInjector.injectMPresenter(aboutFragment, new AboutPresenter());
        BaseFragment_MembersInjector.injectMModel(aboutFragment, new AboutModel());
        return aboutFragment;
    }


    /**
     * Dorm presenter and model.
     */
    private DormFragment injectDormFragment(DormFragment dormFragment) {
        BaseFragment_MembersInjector.injectMPresenter(dormFragment, new DormPresenter());
        BaseFragment_MembersInjector.injectMModel(dormFragment, new DormModel());
        return dormFragment;
    }


    /**
     * Same classes as injectDormFragment, built as new instances.
     */
    private DormRecordFragment injectDormRecordFragment(DormRecordFragment dormRecordFragment) {
        BaseFragment_MembersInjector.injectMPresenter(dormRecordFragment, new DormPresenter());
        BaseFragment_MembersInjector.injectMModel(dormRecordFragment, new DormModel());
        return dormRecordFragment;
    }


    /**
     * Food pair delivered through BaseMVPActivity_MembersInjector because TestActivity is an
     * activity.
     */
    private TestActivity injectTestActivity(TestActivity testActivity) {
        BaseMVPActivity_MembersInjector.injectMPresenter(testActivity, new FoodPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(testActivity, new FoodModel());
        return testActivity;
    }

    /**
     * Collects the one required dependency and builds components. build() may be called
     * repeatedly, and each call returns a new component from the current field value.
     */
    public static final class Builder {
        /**
         * Null until applicationComponent(...) is called. build() refuses to proceed while it is
         * still null.
         */
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Fluent setter that returns this, so calls chain as in create(). A second call replaces
         * the stored value.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // Preconditions.checkNotNull throws NullPointerException on a null argument, so the
            // field can go from unset to set but never back to null.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        /**
         * Validates the builder state, then constructs the component.
         */
        public ActivityComponent build() {
            // Catches a builder whose setter was never called, throwing IllegalStateException that
            // names ApplicationComponent instead of building a component.
            Preconditions.checkBuilderRequirement(this.applicationComponent, ApplicationComponent.class);
            // Passes the stored component to the private constructor, which is reachable only
            // through this path.
            return new DaggerActivityComponent(this.applicationComponent);
        }
    }

}
