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
 * Gives each listed activity and fragment a presenter and a model. Every presenter and model is
 * made with new at the moment of injection. So no instance is ever shared between two screens, or
 * between two injections of the same screen, even where several screens use the same types.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Only build() calls this, after it has checked that the application component is set.
     */
    private DaggerActivityComponent(ApplicationComponent applicationComponentParam) {

    }

    /**
     * Starting point for a component. The application component has to be set on the returned
     * builder before build() is called.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static ActivityComponent create() {
        return new Builder().build();
    }

    /**
     * The public inject methods call a private helper and drop its return value. The caller's
     * object is filled in place, and nothing is returned to the caller.
     */
    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }


    @Override
    public void inject(PhoneFragment phoneFragment) {
        injectPhoneFragment(phoneFragment);
    }

    @Override
    public void inject(CodeFragment codeFragment) {
        injectCodeFragment(codeFragment);
    }

    @Override
    public void inject(MainFragment mainFragment) {
        injectMainFragment(mainFragment);
    }

    @Override
    public void inject(ClassworkFragment classworkFragment) {
        injectClassworkFragment(classworkFragment);
    }

    @Override
    public void inject(AddressFragment addressFragment) {
        injectAddressFragment(addressFragment);
    }

    @Override
    public void inject(MineFragment mineFragment) {
        injectMineFragment(mineFragment);
    }

    /**
     * Unlike the other fragments, this one gets no presenter and no model from this component.
     * Calling it changes nothing on the fragment.
     */
    @Override
    public void inject(FaceFragment faceFragment) {
        // Nothing to inject.
    }

    @Override
    public void inject(AllClassRecordActivity allClassRecordActivity) {
        injectAllClassRecordActivity(allClassRecordActivity);
    }

    @Override
    public void inject(NoticeFragment noticeFragment) {
        injectNoticeFragment(noticeFragment);
    }

    @Override
    public void inject(AnnoFragment annoFragment) {
        injectAnnoFragment(annoFragment);
    }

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

    @Override
    public void inject(RecordDetailActivity recordDetailActivity) {
        injectRecordDetailActivity(recordDetailActivity);
    }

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


    @Override
    public void inject(CallPhoneActivity callPhoneActivity) {
        injectCallPhoneActivity(callPhoneActivity);
    }

    @Override
    public void inject(NoticeAddActivity noticeAddActivity) {
        injectNoticeAddActivity(noticeAddActivity);
    }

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

    @Override
    public void inject(AttendanceDetailFragment attendanceDetailFragment) {
        injectAttendanceDetailFragment(attendanceDetailFragment);
    }

    /**
     * As with FaceFragment, no presenter or model is set here, so the call leaves the fragment
     * unchanged.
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

    @Override
    public void inject(LeaveListFragment leaveListFragment) {
        injectLeaveListFragment(leaveListFragment);
    }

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

    @Override
    public void inject(DormFragment dormFragment) {
        injectDormFragment(dormFragment);
    }

    @Override
    public void inject(DormRecordFragment dormRecordFragment) {
        injectDormRecordFragment(dormRecordFragment);
    }

    @Override
    public void inject(TestActivity testActivity) {
        injectTestActivity(testActivity);
    }


    /**
     * Activities go through BaseMVPActivity_MembersInjector and fragments through
     * BaseFragment_MembersInjector. A screen added here must use the injector that matches its
     * base class.
     */
    private MainActivity injectMainActivity(MainActivity mainActivity) {
        // The local is the same reference as the parameter, not a copy. The method fills the
        // object it was given in place and hands that same object back.
        MainActivity mainActivity1 = mainActivity;
        // A fresh pair per call means injecting the same activity twice replaces its presenter and
        // model, and any state held by the earlier pair is lost.
        BaseMVPActivity_MembersInjector.injectMPresenter(mainActivity1, new StatusPresenter());
        // The model is set after the presenter. Both are new objects, and neither is passed to the
        // other here.
        BaseMVPActivity_MembersInjector.injectMModel(mainActivity1, new StatusModel());
        return mainActivity1;
    }

    private LoginActivity injectLoginActivity(LoginActivity activity) {
        LoginActivity loginActivity = activity;
        // LoginActivity gets its own LoginPresenter and LoginModel on every injection.
        BaseMVPActivity_MembersInjector.injectMPresenter(loginActivity, new LoginPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(loginActivity, new LoginModel());
        return loginActivity;
    }

    private PhoneFragment injectPhoneFragment(PhoneFragment phoneFragment) {
        PhoneFragment phoneFragment1 = phoneFragment;
        // PhoneFragment is paired with the CheckPhone presenter and model.
        BaseFragment_MembersInjector.injectMPresenter(phoneFragment1, new CheckPhonePresenter());
        BaseFragment_MembersInjector.injectMModel(phoneFragment1, new CheckPhoneModel());
        return phoneFragment1;
    }

    private CodeFragment injectCodeFragment(CodeFragment codeFragment) {
        CodeFragment codeFragment1 = codeFragment;
        // CodeFragment gets the CheckCode pair. Its presenter type is also given to MineFragment,
        // with a different model.
        BaseFragment_MembersInjector.injectMPresenter(codeFragment1, new CheckCodePresenter());
        BaseFragment_MembersInjector.injectMModel(codeFragment1, new CheckCodeModel());
        return codeFragment1;
    }

    private MainFragment injectMainFragment(MainFragment mainFragment) {
        MainFragment mainFragment1 = mainFragment;
        // MainFragment and ClassworkFragment both get MainPresenter and MainModel, each as its own
        // instance. A change to either type reaches both screens.
        BaseFragment_MembersInjector.injectMPresenter(mainFragment1, new MainPresenter());
        BaseFragment_MembersInjector.injectMModel(mainFragment1, new MainModel());
        return mainFragment1;
    }

    private ClassworkFragment injectClassworkFragment(ClassworkFragment classworkFragment) {
        ClassworkFragment classworkFragment1 = classworkFragment;
        // Same presenter and model types as MainFragment, so the two screens stay in step on any
        // change to them.
        BaseFragment_MembersInjector.injectMPresenter(classworkFragment1, new MainPresenter());
        BaseFragment_MembersInjector.injectMModel(classworkFragment1, new MainModel());
        return classworkFragment1;
    }

    private AddressFragment injectAddressFragment(AddressFragment addressFragment) {
        AddressFragment addressFragment1 = addressFragment;
        BaseFragment_MembersInjector.injectMPresenter(addressFragment1, new AddressPresenter());
        BaseFragment_MembersInjector.injectMModel(addressFragment1, new AddressModel());
        return addressFragment1;
    }

    private MineFragment injectMineFragment(MineFragment mineFragment) {
        MineFragment mineFragment1 = mineFragment;
        // MineFragment gets CheckCodePresenter, the same type CodeFragment uses, but pairs it with
        // AccountModel instead of CheckCodeModel. A change to CheckCodePresenter has to work with
        // both models.
        BaseFragment_MembersInjector.injectMPresenter(mineFragment1, new CheckCodePresenter());
        BaseFragment_MembersInjector.injectMModel(mineFragment1, new AccountModel());
        return mineFragment1;
    }

    private AllClassRecordActivity injectAllClassRecordActivity(AllClassRecordActivity allClassRecordActivity) {
        AllClassRecordActivity allClassRecordActivity1 = allClassRecordActivity;
        BaseMVPActivity_MembersInjector.injectMPresenter(allClassRecordActivity1, new AllClassRecordPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(allClassRecordActivity1, new AllClassRecordModel());
        return allClassRecordActivity1;
    }

    private NoticeFragment injectNoticeFragment(NoticeFragment noticeFragment) {
        NoticeFragment noticeFragment1 = noticeFragment;
        // NoticeFragment and AnnoFragment share NoticePresenter and NoticeModel types, each with
        // its own instances.
        BaseFragment_MembersInjector.injectMPresenter(noticeFragment1, new NoticePresenter());
        BaseFragment_MembersInjector.injectMModel(noticeFragment1, new NoticeModel());
        return noticeFragment1;
    }

    private AnnoFragment injectAnnoFragment(AnnoFragment annoFragment) {
        AnnoFragment annoFragment1 = annoFragment;
        // Shares the notice types with NoticeFragment. Behaviour changes to NoticePresenter show
        // up in both.
        BaseFragment_MembersInjector.injectMPresenter(annoFragment1, new NoticePresenter());
        BaseFragment_MembersInjector.injectMModel(annoFragment1, new NoticeModel());
        return annoFragment1;
    }

    private LeaveDetailFragment injectLeaveDetailFragment(LeaveDetailFragment leaveDetailFragment) {
        LeaveDetailFragment leaveDetailFragment1 = leaveDetailFragment;
        BaseFragment_MembersInjector.injectMPresenter(leaveDetailFragment1, new LeaveDetailPresenter());
        BaseFragment_MembersInjector.injectMModel(leaveDetailFragment1, new LeaveDetailModel());
        return leaveDetailFragment1;
    }

    private LeaveApplyFragment injectLeaveApplyFragment(LeaveApplyFragment leaveApplyFragment) {
        LeaveApplyFragment leaveApplyFragment1 = leaveApplyFragment;
        BaseFragment_MembersInjector.injectMPresenter(leaveApplyFragment1, new LeaveApplyPresenter());
        BaseFragment_MembersInjector.injectMModel(leaveApplyFragment1, new LeaveApplyModel());
        return leaveApplyFragment1;
    }

    private ClassRecordActivity injectClassRecordActivity(ClassRecordActivity classRecordActivity) {
        ClassRecordActivity classRecordActivity1 = classRecordActivity;
        // ClassRecordActivity and AllClassRecordActivity use separate presenter and model types,
        // not a shared pair.
        BaseMVPActivity_MembersInjector.injectMPresenter(classRecordActivity1, new ClassRecordPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(classRecordActivity1, new ClassRecordModel());
        return classRecordActivity1;
    }

    private RecordDetailActivity injectRecordDetailActivity(RecordDetailActivity recordDetailActivity) {
        RecordDetailActivity recordDetailActivity1 = recordDetailActivity;
        BaseMVPActivity_MembersInjector.injectMPresenter(recordDetailActivity1, new RecordDetailPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(recordDetailActivity1, new RecordDetailModel());
        return recordDetailActivity1;
    }

    private HomeworkFragment injectHomeworkFragment(HomeworkFragment homeworkFragment) {
        HomeworkFragment homeworkFragment1 = homeworkFragment;
        // HomeworkFragment is paired with the HomeworkDetail presenter and model types.
        BaseFragment_MembersInjector.injectMPresenter(homeworkFragment1, new HomeworkDetailPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkFragment1, new HomeworkDetailModel());
        return homeworkFragment1;
    }

    private HomeworkReadFragment injectHomeworkReadFragment(HomeworkReadFragment homeworkReadFragment) {
        HomeworkReadFragment homeworkReadFragment1 = homeworkReadFragment;
        BaseFragment_MembersInjector.injectMPresenter(homeworkReadFragment1, new HomeworkReadPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkReadFragment1, new HomeworkReadModel());
        return homeworkReadFragment1;
    }

    private HomeworkAddFragment injectHomeworkAddFragment(HomeworkAddFragment homeworkAddFragment) {
        HomeworkAddFragment homeworkAddFragment1 = homeworkAddFragment;
        BaseFragment_MembersInjector.injectMPresenter(homeworkAddFragment1, new HomeworkAddPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkAddFragment1, new HomeworkAddModel());
        return homeworkAddFragment1;
    }

    private CallPhoneActivity injectCallPhoneActivity(CallPhoneActivity callPhoneActivity) {
        CallPhoneActivity callPhoneActivity1 = callPhoneActivity;
        // CallPhoneActivity is wired with AddressDetailPresenter and AddressDetailModel. Changes
        // to those types reach this screen.
        BaseMVPActivity_MembersInjector.injectMPresenter(callPhoneActivity1, new AddressDetailPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(callPhoneActivity1, new AddressDetailModel());
        return callPhoneActivity1;
    }

    private NoticeAddActivity injectNoticeAddActivity(NoticeAddActivity noticeAddActivity) {
        NoticeAddActivity noticeAddActivity1 = noticeAddActivity;
        BaseMVPActivity_MembersInjector.injectMPresenter(noticeAddActivity1, new NoticeAddPresenter());
        // The model type here is NoticekAddModel, spelled as it stands, paired with
        // NoticeAddPresenter.
        BaseMVPActivity_MembersInjector.injectMModel(noticeAddActivity1, new NoticekAddModel());
        return noticeAddActivity1;
    }

    private RecordFragment injectRecordFragment(RecordFragment recordFragment) {
        RecordFragment recordFragment1 = recordFragment;
        // RecordFragment and AttendanceDetailFragment both use StudentAttendancePresenter and
        // StudentAttendanceModel, each with its own instances.
        BaseFragment_MembersInjector.injectMPresenter(recordFragment1, new StudentAttendancePresenter());
        BaseFragment_MembersInjector.injectMModel(recordFragment1, new StudentAttendanceModel());
        return recordFragment1;
    }


    private BusFragment injectBusFragment(BusFragment busFragment) {
        BusFragment busFragment1 = busFragment;
        BaseFragment_MembersInjector.injectMPresenter(busFragment1, new BusPresenter());
        BaseFragment_MembersInjector.injectMModel(busFragment1, new BusModel());
        return busFragment1;
    }


    private TeacherRecordActivity injectTeacherRecordActivity(TeacherRecordActivity teacherRecordActivity) {
        TeacherRecordActivity teacherRecordActivity1 = teacherRecordActivity;
        // TeacherRecordActivity has its own TeacherRecord pair, separate from the student
        // attendance types.
        BaseMVPActivity_MembersInjector.injectMPresenter(teacherRecordActivity1, new TeacherRecordPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(teacherRecordActivity1, new TeacherRecordModel());
        return teacherRecordActivity1;
    }


    private CommitFaceFragment injectCommitFaceFragment(CommitFaceFragment commitFaceFragment) {
        CommitFaceFragment commitFaceFragment1 = commitFaceFragment;
        // CommitFaceFragment uses the FaceCommit presenter and model, with the words in the other
        // order.
        BaseFragment_MembersInjector.injectMPresenter(commitFaceFragment1, new FaceCommitPresenter());
        BaseFragment_MembersInjector.injectMModel(commitFaceFragment1, new FaceCommitModel());
        return commitFaceFragment1;
    }


    private ChangePassFragment injectChangePassFragment(ChangePassFragment changePassFragment) {
        ChangePassFragment changePassFragment1 = changePassFragment;
        BaseFragment_MembersInjector.injectMPresenter(changePassFragment1, new ChangePassPresenter());
        BaseFragment_MembersInjector.injectMModel(changePassFragment1, new ChangePassModel());
        return changePassFragment1;
    }


    private RegisterFragment injectRegisterFragment(RegisterFragment registerFragment) {
        RegisterFragment registerFragment1 = registerFragment;
        BaseFragment_MembersInjector.injectMPresenter(registerFragment1, new RegisterPresenter());
        BaseFragment_MembersInjector.injectMModel(registerFragment1, new RegisterModel());
        return registerFragment1;
    }

    private TeacherCardFragment injectTeacherCardFragment(TeacherCardFragment teacherCardFragment) {
        TeacherCardFragment teacherCardFragment1 = teacherCardFragment;
        BaseFragment_MembersInjector.injectMPresenter(teacherCardFragment1, new TeacherCardPresenter());
        BaseFragment_MembersInjector.injectMModel(teacherCardFragment1, new TeacherCardModel());
        return teacherCardFragment1;
    }

    private HelpFragment injectHelpFragment(HelpFragment helpFragment) {
        HelpFragment helpFragment1 = helpFragment;
        BaseFragment_MembersInjector.injectMPresenter(helpFragment1, new HelpPresenter());
        BaseFragment_MembersInjector.injectMModel(helpFragment1, new HelpModel());
        return helpFragment1;
    }


    private StudentCardFragment injectStudentCardFragment(StudentCardFragment studentCardFragment) {
        StudentCardFragment studentCardFragment1 = studentCardFragment;
        BaseFragment_MembersInjector.injectMPresenter(studentCardFragment1, new StudentCardPresenter());
        BaseFragment_MembersInjector.injectMModel(studentCardFragment1, new StudentCardModel());
        return studentCardFragment1;
    }

    private ReportCardFragment injectReportCardFragment(ReportCardFragment reportCardFragment) {
        ReportCardFragment reportCardFragment1 = reportCardFragment;
        // ReportCardFragment is paired with the StudentReport presenter and model types.
        BaseFragment_MembersInjector.injectMPresenter(reportCardFragment1, new StudentReportPresenter());
        BaseFragment_MembersInjector.injectMModel(reportCardFragment1, new StudentReportModel());
        return reportCardFragment1;
    }


    private StudentAddFragment injectStudentAddFragment(StudentAddFragment studentAddFragment) {
        StudentAddFragment studentAddFragment1 = studentAddFragment;
        BaseFragment_MembersInjector.injectMPresenter(studentAddFragment1, new StudentAddPresenter());
        BaseFragment_MembersInjector.injectMModel(studentAddFragment1, new StudentAddModel());
        return studentAddFragment1;
    }

    private StudentListFragment injectStudentListFragment(StudentListFragment studentListFragment) {
        StudentListFragment studentListFragment1 = studentListFragment;
        BaseFragment_MembersInjector.injectMPresenter(studentListFragment1, new StudentListPresenter());
        BaseFragment_MembersInjector.injectMModel(studentListFragment1, new StudentListModel());
        return studentListFragment1;
    }

    private OrderFragment injectOrderFragment(OrderFragment orderFragment) {
        OrderFragment orderFragment1 = orderFragment;
        BaseFragment_MembersInjector.injectMPresenter(orderFragment1, new OrderPresenter());
        BaseFragment_MembersInjector.injectMModel(orderFragment1, new OrderModel());
        return orderFragment1;
    }

    private PayRecordFragment injectPayRecordFragment(PayRecordFragment payRecordFragment) {
        PayRecordFragment payRecordFragment1 = payRecordFragment;
        BaseFragment_MembersInjector.injectMPresenter(payRecordFragment1, new PayRecordPresenter());
        BaseFragment_MembersInjector.injectMModel(payRecordFragment1, new PayRecordModel());
        return payRecordFragment1;
    }


    private AttendanceDetailFragment injectAttendanceDetailFragment(AttendanceDetailFragment attendanceDetailFragment) {
        AttendanceDetailFragment attendanceDetailFragment1 = attendanceDetailFragment;
        // Same pair of types as RecordFragment. Edits to the attendance presenter or model affect
        // both screens.
        BaseFragment_MembersInjector.injectMPresenter(attendanceDetailFragment1, new StudentAttendancePresenter());
        BaseFragment_MembersInjector.injectMModel(attendanceDetailFragment1, new StudentAttendanceModel());
        return attendanceDetailFragment1;
    }


    private FamilyFragment injectFamilyFragment(FamilyFragment familyFragment) {
        FamilyFragment familyFragment1 = familyFragment;
        BaseFragment_MembersInjector.injectMPresenter(familyFragment1, new FamilyPresenter());
        BaseFragment_MembersInjector.injectMModel(familyFragment1, new FamilyModel());
        return familyFragment1;
    }


    private FamilyAddFragment injectFamilyAddFragment(FamilyAddFragment familyAddFragment) {
        FamilyAddFragment familyAddFragment1 = familyAddFragment;
        BaseFragment_MembersInjector.injectMPresenter(familyAddFragment1, new FamilyAddPresenter());
        BaseFragment_MembersInjector.injectMModel(familyAddFragment1, new FamilyAddModel());
        return familyAddFragment1;
    }


    private FamilyManageFragment injectFamilyManageFragment(FamilyManageFragment familyManageFragment) {
        FamilyManageFragment familyManageFragment1 = familyManageFragment;
        BaseFragment_MembersInjector.injectMPresenter(familyManageFragment1, new FamilyManagePresenter());
        BaseFragment_MembersInjector.injectMModel(familyManageFragment1, new FamilyManageModel());
        return familyManageFragment1;
    }

    private TimetableFragment injectTimetableFragment(TimetableFragment timetableFragment) {
        TimetableFragment timetableFragment1 = timetableFragment;
        BaseFragment_MembersInjector.injectMPresenter(timetableFragment1, new TimetablePresenter());
        BaseFragment_MembersInjector.injectMModel(timetableFragment1, new TimetableModel());
        return timetableFragment1;
    }

    private NoticeDetailFragment injectNoticeDetailFragment(NoticeDetailFragment noticeDetailFragment) {
        NoticeDetailFragment noticeDetailFragment1 = noticeDetailFragment;
        BaseFragment_MembersInjector.injectMPresenter(noticeDetailFragment1, new NoticeDetailPresenter());
        BaseFragment_MembersInjector.injectMModel(noticeDetailFragment1, new NoticeDetailModel());
        return noticeDetailFragment1;
    }


    private FoodFragment injectFoodFragment(FoodFragment foodFragment) {
        FoodFragment foodFragment1 = foodFragment;
        // FoodFragment's presenter and model types are also used by TestActivity.
        BaseFragment_MembersInjector.injectMPresenter(foodFragment1, new FoodPresenter());
        BaseFragment_MembersInjector.injectMModel(foodFragment1, new FoodModel());
        return foodFragment1;
    }


    private HomeworkListFragment injectHomeworkListFragment(HomeworkListFragment homeworkListFragment) {
        HomeworkListFragment homeworkListFragment1 = homeworkListFragment;
        BaseFragment_MembersInjector.injectMPresenter(homeworkListFragment1, new HomeworkListPresenter());
        BaseFragment_MembersInjector.injectMModel(homeworkListFragment1, new HomeworkListModel());
        return homeworkListFragment1;
    }


    private LeaveListFragment injectLeaveListFragment(LeaveListFragment leaveListFragment) {
        LeaveListFragment leaveListFragment1 = leaveListFragment;
        // LeaveListFragment uses the Leave presenter and model, not list-named types.
        BaseFragment_MembersInjector.injectMPresenter(leaveListFragment1, new LeavePresenter());
        BaseFragment_MembersInjector.injectMModel(leaveListFragment1, new LeaveModel());
        return leaveListFragment1;
    }


    private ProductFragment injectProductFragment(ProductFragment productFragment) {
        ProductFragment productFragment1 = productFragment;
        // ProductFragment uses the ProductList presenter and model.
        BaseFragment_MembersInjector.injectMPresenter(productFragment1, new ProductListPresenter());
        BaseFragment_MembersInjector.injectMModel(productFragment1, new ProductListModel());
        return productFragment1;
    }

    private StudentUnbindListFragment injectStudentUnbindListFragment(StudentUnbindListFragment studentUnbindListFragment) {
        StudentUnbindListFragment studentUnbindListFragment1 = studentUnbindListFragment;
        BaseFragment_MembersInjector.injectMPresenter(studentUnbindListFragment1, new StudentUnbindListPresenter());
        BaseFragment_MembersInjector.injectMModel(studentUnbindListFragment1, new StudentUnbindListModel());
        return studentUnbindListFragment1;
    }

    private SearchSchoolByNameFragment injectSearchSchoolByNameFragment(SearchSchoolByNameFragment searchSchoolFragment) {
        SearchSchoolByNameFragment searchSchoolFragment1 = searchSchoolFragment;
        // SearchSchoolByNameFragment uses the SearchSchool presenter and model. Its parameter is
        // named searchSchoolFragment.
        BaseFragment_MembersInjector.injectMPresenter(searchSchoolFragment1, new SearchSchoolPresenter());
        BaseFragment_MembersInjector.injectMModel(searchSchoolFragment1, new SearchSchoolModel());
        return searchSchoolFragment1;
    }


    private StudentVerifyFragment injectStudentVerifyFragment(StudentVerifyFragment studentVerifyFragment) {
        StudentVerifyFragment studentVerifyFragment1 = studentVerifyFragment;
        BaseFragment_MembersInjector.injectMPresenter(studentVerifyFragment1, new StudentVerifyPresenter());
        BaseFragment_MembersInjector.injectMModel(studentVerifyFragment1, new StudentVerifyModel());
        return studentVerifyFragment1;
    }

    private AboutFragment injectAboutFragment(AboutFragment aboutFragment) {
        AboutFragment aboutFragment1 = aboutFragment;
        BaseFragment_MembersInjector.injectMPresenter(aboutFragment1, new AboutPresenter());
        BaseFragment_MembersInjector.injectMModel(aboutFragment1, new AboutModel());
        return aboutFragment1;
    }


    private DormFragment injectDormFragment(DormFragment dormFragment) {
        DormFragment dormFragment1 = dormFragment;
        // DormFragment and DormRecordFragment both get DormPresenter and DormModel, each with its
        // own instances.
        BaseFragment_MembersInjector.injectMPresenter(dormFragment1, new DormPresenter());
        BaseFragment_MembersInjector.injectMModel(dormFragment1, new DormModel());
        return dormFragment1;
    }


    private DormRecordFragment injectDormRecordFragment(DormRecordFragment dormRecordFragment) {
        DormRecordFragment dormRecordFragment1 = dormRecordFragment;
        // Shares the dorm types with DormFragment, so a change to DormPresenter reaches both.
        BaseFragment_MembersInjector.injectMPresenter(dormRecordFragment1, new DormPresenter());
        BaseFragment_MembersInjector.injectMModel(dormRecordFragment1, new DormModel());
        return dormRecordFragment1;
    }


    private TestActivity injectTestActivity(TestActivity testActivity) {
        TestActivity testActivity1 = testActivity;
        // TestActivity uses the same FoodPresenter and FoodModel types as FoodFragment. Any change
        // to those types affects this activity as well.
        BaseMVPActivity_MembersInjector.injectMPresenter(testActivity1, new FoodPresenter());
        BaseMVPActivity_MembersInjector.injectMModel(testActivity1, new FoodModel());
        return testActivity1;
    }

    /**
     * Holds the single dependency this component declares. Builders come only from builder(),
     * because the constructor is private.
     */
    public static final class Builder {
        /**
         * Stays null until applicationComponent(...) is called, and build() refuses to run while
         * it is null.
         */
        private ApplicationComponent applicationComponent;

        /**
         * Private, so builder() is the only way outside code gets a Builder.
         */
        private Builder() {
        }

        /**
         * Calling this again replaces the earlier value. It returns the same builder so calls can
         * be chained.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // Null is rejected at once with NullPointerException. After this line the field can
            // only be null if the setter was never called.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public ActivityComponent build() {
            // Throws IllegalStateException naming ApplicationComponent when the setter was never
            // called. No component exists until that requirement is met.
            Preconditions.checkBuilderRequirement(this.applicationComponent, ApplicationComponent.class);
            // Each call to build() makes a new component object. The builder holds nothing else
            // that later builds would reuse.
            return new DaggerActivityComponent(this.applicationComponent);
        }
    }

}
