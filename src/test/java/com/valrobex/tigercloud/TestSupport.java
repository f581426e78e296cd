package com.valrobex.tigercloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import androidx.core.content.FileProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.tigercloud.activity.LoadingActivity;
import com.valrobex.tigercloud.net.RetrofitManager;
import com.valrobex.tigercloud.db.AppDatabaseHelper;
import com.valrobex.tigercloud.utils.AppManager;
import com.valrobex.tigercloud.utils.PreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Helpers of the tests: waiting on the main looper, work off the main thread, and a screen that
 * records what its presenter tells it.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The app keeps its preferences, database and open activities in statics, which outlive a
     * test: each test starts from none.
     */
    public static void resetApp() {
        AppManager.INSTANCE.finishAllActivity();
        PreferencesUtil.INSTANCE.clear();
        AppDatabaseHelper.Companion.setInstance(null);
        try {
            // FileProvider keeps the folders of the first test's app for its authority.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app as the launcher does: LoadingActivity, its countdown, then the activity it
     * opens, which is returned created and resumed.
     */
    public static Activity startFromLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(loading);
    }

    /** The activity that this one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each test on an app reset by resetApp, with a replacement backend of its own and the app's
     * server setting pointed at it.
     */
    public static final class AppWithServer extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() {
            resetApp();
            start();
        }

        @Override
        protected void after() {
            stop();
        }

        public StubServer server() {
            return server;
        }

        /** A new replacement backend on a free port, the setting pointed at it. */
        public void start() {
            server = StubServer.start(0);
            System.setProperty(RetrofitManager.SERVER_SETTING, server.getBaseUrl());
        }

        public void stop() {
            server.stop();
            System.clearProperty(RetrofitManager.SERVER_SETTING);
        }
    }

    /**
     * Logs in through the login screen as a user would (phone, password, the agreement ticked,
     * 登录) and returns the main screen it opens.
     */
    public static Activity login(String phone, String password) {
        Activity login = startFromLauncher();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.rb_accept).performClick();
        login.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /**
     * Waits until a parent's main screen has picked the child, whose id (STUDENT_ID) the parent's
     * screens read; the teacher client has none to wait for.
     */
    public static void awaitChildPicked() {
        await(() -> PreferencesUtil.INSTANCE.getBoolean("TEACHER_CLIENT", false)
                || !PreferencesUtil.INSTANCE.getString("STUDENT_ID", "").isEmpty());
    }

    /**
     * The text of the toast shown last: the app's ToastUtils shows one shared toast, with its
     * text in its own view.
     */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper, moving its clock on, until done holds, for at most ten seconds of
     * real time.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Room refuses the main thread: runs the work on another one and returns its result. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    /** One call a presenter made on its view: the method's name and its first argument. */
    public static final class Call {
        public final String method;
        public final Object arg;

        Call(String method, Object arg) {
            this.method = method;
            this.arg = arg;
        }
    }

    /** A view of the given contract that records every call made on it. */
    @SuppressWarnings("unchecked")
    public static <V> V recordingView(Class<V> type, List<Call> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    calls.add(new Call(method.getName(), args == null ? null : args[0]));
                    return null;
                });
    }

    /** The first recorded call of this method, or null. */
    public static Call find(List<Call> calls, String method) {
        for (Call call : new ArrayList<>(calls)) {
            if (call.method.equals(method)) {
                return call;
            }
        }
        return null;
    }
}
