/*
 * Checks how each kind of server reply turns into the error a screen gets, by sending real
 * requests through the login and password presenters to an HTTP server on the loopback address.
 * Each test sets the status and body, then calls one presenter method with a recording view that
 * logs every call it receives. The test then waits for the matching error callback and checks the
 * ErrorBean passed to it: its code, and where set, its message. Cases cover an invalid token, a
 * refusal with a message, a non-JSON error page, a refused connection, a server failure, an empty
 * success body and a non-success result status.
 */
package com.valrobex.tigercloud.net;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.find;
import static com.valrobex.tigercloud.TestSupport.recordingView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.valrobex.tigercloud.TestSupport.Call;
import com.valrobex.tigercloud.bean.ErrorBean;
import com.valrobex.tigercloud.mvp.contract.ChangePassContract;
import com.valrobex.tigercloud.mvp.contract.LoginContract;
import com.valrobex.tigercloud.mvp.model.ChangePassModel;
import com.valrobex.tigercloud.mvp.model.LoginModel;
import com.valrobex.tigercloud.mvp.presenter.ChangePassPresenter;
import com.valrobex.tigercloud.mvp.presenter.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * How the server's answers reach a screen: through a presenter, RetrofitManager, RxObserverListener
 * and RetrofitException, against a server on this machine that gives the status and body set here.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {
    /**
     * Started before and stopped after every test, so tests share no server.
     */
    private HttpServer server;
    /**
     * The status and body are set by each test and read when a request arrives, so they must be
     * set before the presenter call.
     */
    private int status;
    private String body;
    /**
     * Every call the recording view receives, in order, searched by method name.
     */
    private final List<Call> calls = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below for the base address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // An empty body is sent with length -1, which the JDK server treats as no response
            // body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points the app at this server through the setting key RetrofitManager names.
        System.setProperty(RetrofitManager.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so later tests do not pick up the port of a stopped server.
        System.clearProperty(RetrofitManager.SERVER_SETTING);
    }

    /**
     * Calls getUserMsg, waits for showException, asserts the success callback never ran, and
     * returns the ErrorBean argument.
     */
    private ErrorBean userMsgError() {
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachViewModel(recordingView(LoginContract.View.class, calls), new LoginModel());
        presenter.getUserMsg();
        await(() -> find(calls, "showException") != null);
        assertNull(find(calls, "getUserMsgSuccess"));
        return (ErrorBean) find(calls, "showException").arg;
    }

    @Test
    public void unknownTokenIsTokenError() {
        // A 401 with an invalid-token body gives code 9999 and the description as message.
        status = 401;
        body = "{\"error\":\"invalid_token\",\"error_description\":\"Invalid access token: abc\"}";
        ErrorBean error = userMsgError();
        assertEquals("9999", error.getCode());
        assertEquals("Invalid access token: abc", error.getMsg());
    }

    @Test
    public void messageWinsOverDescriptionOnRefusal() {
        // When both message and error_description are present, message is shown and the code is
        // 1003.
        status = 400;
        body = "{\"error\":\"bad_request\",\"error_description\":\"x\",\"message\":\"验证码错误\"}";
        ErrorBean error = userMsgError();
        assertEquals("1003", error.getCode());
        assertEquals("验证码错误", error.getMsg());
    }

    @Test
    public void errorBodyThatIsNotJsonStillGivesTheStatusText() {
        // An HTML body cannot be read as JSON, yet the reply still gives code 1003 with the fixed
        // text.
        status = 502;
        body = "<html>Bad Gateway</html>";
        ErrorBean error = userMsgError();
        assertEquals("1003", error.getCode());
        assertEquals("后台系统接口异常", error.getMsg());
    }

    @Test
    public void refusedConnectionIsConnectionFailure() {
        // Stopping the server before the call makes the connection fail, giving code 1002.
        server.stop(0);
        ErrorBean error = userMsgError();
        assertEquals("1002", error.getCode());
        assertEquals("网络连接失败", error.getMsg());
    }

    @Test
    public void serverFailureShowsFixedText() {
        // A 500 with an empty JSON object gives the same code and text as the non-JSON case.
        status = 500;
        body = "{}";
        ErrorBean error = userMsgError();
        assertEquals("1003", error.getCode());
        assertEquals("后台系统接口异常", error.getMsg());
    }

    @Test
    public void emptyOkBodyIsEofSignal() {
        // A 200 with no body at all must give code 7889 rather than a success.
        status = 200;
        body = "";
        ChangePassPresenter presenter = new ChangePassPresenter();
        presenter.attachViewModel(recordingView(ChangePassContract.View.class, calls), new ChangePassModel());
        HashMap<String, String> map = new HashMap<>();
        map.put("oldPassword", "a");
        map.put("newPassword", "b");
        presenter.changePass(map);
        await(() -> find(calls, "showException") != null);
        assertEquals("7889", ((ErrorBean) find(calls, "showException").arg).getCode());
    }

    @Test
    public void statusOtherThanSuccessIsBusinessError() {
        status = 200;
        // A well-formed reply whose result status code is 4000 goes to showBusinessError with that
        // code and message.
        body = "{\"info\":null,\"resultMessage\":\"没有新版本\",\"resultStackError\":\"\",\"resultStatusCode\":\"4000\"}";
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachViewModel(recordingView(LoginContract.View.class, calls), new LoginModel());
        presenter.checkUpdate("1.0.0");
        await(() -> find(calls, "showBusinessError") != null);
        ErrorBean error = (ErrorBean) find(calls, "showBusinessError").arg;
        assertEquals("4000", error.getCode());
        assertEquals("没有新版本", error.getMsg());
        assertNull(find(calls, "checkUpdateSuccess"));
    }
}
