/*
 * Makes the login SDK's public calls as an SDK caller would: SMS registration and login, password
 * login, jump tokens and ticket exchange, calls made while logged out, and a failed image-code
 * fetch. Each call gets an Outcome as its callback, and call() waits until that outcome holds a
 * text, so asynchronous replies are compared as plain strings such as "ok 120" or "fail -3 …". SMS
 * and image codes are read back from the sign-in server through the login object, and wrong()
 * derives a code that differs from them. newProcess() between steps checks that accounts and
 * passwords outlive the SDK instance.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.jd.staging.user.LoginHelper;
import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.api.OpenUrlResult;
import com.jd.user.login.gwloginSdk.api.PicDataInfo;
import com.jd.user.login.gwloginSdk.api.ReqJump;
import com.jd.user.login.gwloginSdk.api.WLoginHelperApp;
import com.jd.user.login.gwloginSdk.callback.OnCommonCallback;
import com.jd.user.login.gwloginSdk.callback.OnGetMessagePwdExpireTimeCallback;
import com.jd.user.login.gwloginSdk.callback.OnLoginCallback;
import com.jd.user.login.gwloginSdk.callback.OnMobileLoginCallback;
import com.jd.user.login.gwloginSdk.callback.OnReqJumpTokenCallback;
import com.jd.user.login.gwloginSdk.utils.BitmapUtil;
import com.jd.user.login.gwloginSdk.utils.MD5;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.Consumer;

/** The login SDK's public calls, made as a caller of the SDK makes them, on the sign-in stand-in. */
public class LoginSdkTest extends AppTest {
    /** How one SDK call ended: "ok", "ok <value>" or "fail <code> <message>". */
    static class Outcome implements OnCommonCallback, OnGetMessagePwdExpireTimeCallback, OnLoginCallback,
            OnMobileLoginCallback, OnReqJumpTokenCallback {
        /**
         * Volatile, so a write made on the thread that delivers the callback is seen by the thread
         * waiting in call().
         */
        volatile String text;
        String url;
        ReqJump jump;

        public void onSuccess() {
            text = "ok";
        }

        public void onSuccess(int value) {
            text = "ok " + value;
        }

        /**
         * The url and jump fields are written before the volatile text. Once a reader sees text
         * set, both values are visible to it.
         */
        public void onSuccess(String jumpUrl, ReqJump entity) {
            url = jumpUrl;
            jump = entity;
            text = "ok";
        }

        public void onFail(FailResult failResult) {
            text = "fail " + failResult.getReplyCode() + " " + failResult.getMessage();
        }

        /**
         * The picture data is dropped, so this failure reads the same as a plain onFail.
         */
        public void onFail(FailResult failResult, PicDataInfo picData) {
            onFail(failResult);
        }

        public void onVerify(OpenUrlResult openUrlResult) {
            text = "verify";
        }

        /**
         * Uses the same "fail <code> <message>" shape as onFail, so assertions need not tell the
         * two paths apart.
         */
        public void onError(int code, String message) {
            text = "fail " + code + " " + message;
        }
    }

    private static Outcome call(Consumer<Outcome> call) {
        Outcome outcome = new Outcome();
        call.accept(outcome);
        waitFor(() -> outcome.text != null);
        return outcome;
    }

    private static WLoginHelperApp sdk() {
        grantPermissions();
        return LoginHelper.getJdLoginHelper(app());
    }

    /**
     * Adds one modulo 1,000,000 and zero-pads the result to six digits, so any six-digit code gets
     * a different one. For example, "123456" becomes "123457" and "999999" becomes "000000". The
     * code must parse as an int.
     */
    private static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    @Test
    public void registeringAPhoneSignsItInAndItsPasswordThenLogsIn() throws Exception {
        WLoginHelperApp sdk = sdk();
        String phone = "13912345678";
        // The int success value is 120 for both the first request and the resend.
        assertEquals("ok 120", call(o -> sdk.getMessagePassWord(phone, null, o)).text);
        assertEquals("ok 120", call(o -> sdk.getMessagePassWordAgain(phone, o)).text);
        String code = login.latestSmsCode(phone);
        // A wrong code is refused first; the right code must still register afterwards.
        assertEquals("fail -3 短信验证码错误", call(o -> sdk.registerByPhone(phone, wrong(code), o)).text);
        assertEquals("ok", call(o -> sdk.registerByPhone(phone, code, o)).text);
        assertEquals("ok", call(o -> sdk.setLoginPassword(phone, "abc123", o)).text);
        // The pin is the phone number with a "jd_" prefix.
        assertEquals("jd_" + phone, sdk.getPin());

        newProcess();
        WLoginHelperApp again = sdk();
        // The password is sent as its 32-character MD5. After the restart the registered phone
        // logs in, and asking to register it again fails with -20.
        assertEquals("ok", call(o -> again.JDLoginWithPassword(phone, MD5.encrypt32("abc123"), true, null, o)).text);
        assertEquals("fail -20 该手机号已注册，请直接登录", call(o -> again.getMessagePassWord(phone, null, o)).text);
    }

    @Test
    public void smsLoginSignsInWithTheRightCodeOnly() {
        WLoginHelperApp sdk = sdk();
        String phone = "13800000000";
        assertEquals("ok", call(sdk::beforeMobileLogin).text);
        assertEquals("ok", call(o -> sdk.getMobileLoginCode(phone, o)).text);
        String code = login.latestSmsCode(phone);
        assertEquals("fail -3 短信验证码错误", call(o -> sdk.LoginByPhone(phone, wrong(code), o)).text);
        // A correct code ends with the int success value 1, not with plain "ok".
        assertEquals("ok 1", call(o -> sdk.LoginByPhone(phone, code, o)).text);
        assertEquals("jd_13800000000", sdk.getPin());
    }

    @Test
    public void jumpTokenServesH5ToAppOnceAndTicketsAreExchanged() {
        WLoginHelperApp sdk = sdk();
        assertEquals("ok", call(o -> sdk.JDLoginWithPassword("test", MD5.encrypt32("123456"), true, null, o)).text);
        // A ticket that was just issued must not need a refresh.
        assertFalse(sdk.checkU4IsNeedRefresh());
        Outcome jump = call(o -> sdk.reqJumpToken("http://h5.example/order", o));
        assertEquals("ok", jump.text);
        // The jump token is accepted once; its second use reaches the callback as code 0 with
        // message "HTTP 403".
        assertEquals("ok", call(o -> sdk.h5ToApp(jump.jump.getJumpToken(), o)).text);
        assertEquals("fail 0 HTTP 403", call(o -> sdk.h5ToApp(jump.jump.getJumpToken(), o)).text);

        // The u2 value comes from the query of the URL returned with the jump token; exchanging it
        // restores the test_pin login.
        assertEquals("ok", call(o -> sdk.getLoginInfoByU2(Uri.parse(jump.url).getQueryParameter("u2"), o)).text);
        assertEquals("test_pin", sdk.getPin());
        assertTrue(call(o -> sdk.getLoginInfoByU2("unknown", o)).text.startsWith("fail"));

        String ticket = sdk.getU4();
        // Exchanging the ticket replaces it. A second exchange of the old ticket fails with -13
        // and a null message.
        assertEquals("ok", call(o -> sdk.getU4ToA2Token(ticket, null, o)).text);
        assertNotEquals(ticket, sdk.getU4());
        assertEquals("fail -13 null", call(o -> sdk.getU4ToA2Token(ticket, null, o)).text);
    }

    @Test
    public void callsThatEndEarlyWithoutATicketLeaveTheSdkFree() {
        WLoginHelperApp sdk = sdk();
        // Clearing the local state and exiting leaves no ticket, so the jump-token request ends
        // early with 101.
        sdk.clearLocalOnlineState();
        assertEquals("ok", call(sdk::exitLogin).text);
        assertEquals("fail 101 登陆信息过期", call(o -> sdk.reqJumpToken("http://h5.example/", o)).text);
        // This outcome is not checked; only the password login that follows must still succeed
        // after these early ends.
        call(o -> sdk.setLoginPassword("13800000000", "abc123", o));
        assertEquals("ok", call(o -> sdk.JDLoginWithPassword("test", MD5.encrypt32("123456"), true, null, o)).text);
    }

    @Test
    public void anImageCodeThatCannotBeFetchedIsReportedAsAFailure() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket at once yields a local port that has no
        // listener afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The one-element array lets the anonymous listener store the message for the wait below.
        String[] failure = new String[1];
        BitmapUtil.getBitmapDatas("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/pl/authCode.png",
                new BitmapUtil.IBitmapLoadListener() {
                    @Override
                    public void onSuccess(byte[] bitmap) {
                    }

                    @Override
                    public void onFailed(String message) {
                        failure[0] = message;
                    }
                });
        // Any failure message passes; onSuccess leaves the array empty, so a success never ends
        // this wait.
        waitFor(() -> failure[0] != null);
    }
}
