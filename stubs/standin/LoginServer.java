// Stand-in for the login SDK's sign-in server (a sign-in service that can't be had here): a small
// local HTTP server that speaks the SDK's own protocol. Requests carry a "tlv" form field encoded as
// RandomKeyDecryptor.encodeByType writes it (type B<n>); answers are Base64 of UTF-8 JSON, as
// RandomKeyDecryptor.decode reads them. Accounts come from a JSON file of
// {"account", "password", "pin"} records, and phones registered while it runs are added; login
// passwords arrive as their MD5. SMS codes it "sends" are printed on standard output.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * handle reads the JSON request out of the tlv field with decodeTlv, dispatches by path, and
 * Base64-encodes the JSON answer; a RuntimeException becomes a plain-text 400. Every password or
 * SMS sign-in ends in signedIn, which stores a random ticket under the account's pin in mTickets,
 * and logout, getJumpToken and getU4ToA2Token look tickets up there. Phone steps share a
 * PhoneSession keyed by rmt: sendMReg sets its smregtoken and code, validateMReg trades the code
 * for a vendToken, and appReg needs all of them. A guid with three or more failed logins must
 * first send an image code.
 */
public class LoginServer {
    /** Failed logins of one device after which an image code is asked for. */
    static final int FAILURES_BEFORE_IMAGE_CODE = 3;
    static final long TICKET_LIFETIME_SECONDS = 24 * 3600;
    static final int SMS_CODE_SECONDS = 120;

    static class Account {
        String account;
        String password;
        String pin;
        transient String passwordMd5;
    }

    /**
     * A phone's registration or SMS login, kept under its rmt token. The SDK keeps one rmt for
     * both, so either kind of step takes either kind of rmt.
     */
    static class PhoneSession {
        String mobile;
        String code;
        long sentAt;
        String smregtoken;
        String vendToken;
    }

    private final HttpServer mServer;
    private final List<Account> mAccounts;
    private final Gson mGson = new Gson();
    private final Random mRandom = new Random();
    private final Map<String, String> mTickets = new ConcurrentHashMap<>();
    private final Map<String, Integer> mFailures = new ConcurrentHashMap<>();
    private final Map<String, String> mImageCodes = new ConcurrentHashMap<>();
    private final Map<String, PhoneSession> mSessions = new ConcurrentHashMap<>();
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mJumpTokens = new ConcurrentHashMap<>();
    private final Map<String, String> mU2Tokens = new ConcurrentHashMap<>();
    private volatile String mLatestImageCode;

    public LoginServer(Path accountsFile) throws IOException {
        mAccounts = new CopyOnWriteArrayList<>(mGson.<List<Account>>fromJson(Files.readString(accountsFile), new TypeToken<List<Account>>() {
        }.getType()));
        for (Account account : mAccounts) {
            account.passwordMd5 = md5(account.password);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The base URL, ending with "/", that HttpConfig.LOGIN_URL takes. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The code of the image asked for last (what a person reads off the picture). */
    public String latestImageCode() {
        return mLatestImageCode;
    }

    /** The last SMS code sent to the phone (what its owner reads off it). */
    public String latestSmsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = StubHttp.params(exchange);
            if (path.equals("/pl/authCode.png")) {
                StubHttp.send(exchange, mImageCodes.containsKey(params.get("key")) ? 200 : 404, "image/png", Images.codePng(mImageCodes.getOrDefault(params.get("key"), "")));
                return;
            }
            JsonObject request = mGson.fromJson(decodeTlv(params.get("tlv")), JsonObject.class);
            JsonObject answer;
            switch (path) {
                case "/pl/gJdLoginT.do":
                    answer = loginToken(request);
                    break;
                case "/pl/jdLogin.do":
                    answer = login(request);
                    break;
                case "/pl/jdoutLogin.do":
                    answer = logout(request);
                    break;
                case "/reg/rmt.do":
                case "/pl/gSmsLoginT.do":
                    answer = newSession();
                    break;
                case "/reg/sendMReg.do":
                    answer = sendRegistrationCode(request);
                    break;
                case "/reg/sendMRegAgain.do":
                    answer = sendRegistrationCodeAgain(request);
                    break;
                case "/reg/validateMReg.do":
                    answer = checkRegistrationCode(request);
                    break;
                case "/reg/appReg.do":
                    answer = register(request);
                    break;
                case "/pl/sendSmsLoginCode.do":
                    answer = sendLoginCode(request);
                    break;
                case "/pl/checkSmsLoginCode.do":
                    answer = smsLogin(request);
                    break;
                case "/pl/getU4ToA2Token.do":
                    answer = exchangeTicket(request);
                    break;
                case "/pl/verify.do":
                    answer = verifyU2(request);
                    break;
                case "/rjump/getJumpToken.do":
                    answer = jumpToken(request);
                    break;
                case "/rjump/h5ToApp.do":
                    // The SDK takes any HTTP 200 here as success, so a refusal is another status.
                    if (mJumpTokens.remove(String.valueOf(string(request, "u4Token"))) == null) {
                        StubHttp.send(exchange, 403, "text/plain; charset=utf-8", "跳转token失效".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = ok();
                    break;
                default:
                    StubHttp.send(exchange, 404, "text/plain", new byte[0]);
                    return;
            }
            byte[] json = answer.toString().getBytes(StandardCharsets.UTF_8);
            StubHttp.send(exchange, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(json));
        } catch (RuntimeException e) {
            StubHttp.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Undoes encodeByType for "B<n>": drops the type mark at 6, rotates left by n, Base64-decodes. */
    static String decodeTlv(String tlv) {
        if (tlv == null || tlv.length() < 8 || tlv.charAt(6) != 'B') {
            throw new IllegalArgumentException("bad tlv");
        }
        int typeEnd = 7;
        while (typeEnd < tlv.length() && Character.isDigit(tlv.charAt(typeEnd))) {
            typeEnd++;
        }
        int shift = Integer.parseInt(tlv.substring(7, typeEnd));
        String rotated = tlv.substring(0, 6) + tlv.substring(typeEnd);
        // Example: "abcdefB2gh" gives shift 2 and rotated "abcdefgh", which becomes "cdefghab"
        // before decoding. A B with no digits after it, or a shift past the string's end, throws,
        // and handle answers that with a 400.
        String base64 = rotated.substring(shift) + rotated.substring(0, shift);
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("resultCode", 1);
        return answer;
    }

    private static JsonObject refusal(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMessage", message);
        return answer;
    }

    private String newTicket(String pin) {
        String ticket = UUID.randomUUID().toString();
        mTickets.put(ticket, pin);
        return ticket;
    }

    /** A new ticket for the account, as every kind of sign-in answers it. */
    private JsonObject signedIn(String pin) {
        JsonObject answer = ok();
        answer.addProperty("tgt", newTicket(pin));
        answer.addProperty("pin", pin);
        answer.addProperty("tgtExpireTime", TICKET_LIFETIME_SECONDS);
        return answer;
    }

    private Account account(String name) {
        for (Account account : mAccounts) {
            if (account.account.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private JsonObject loginToken(JsonObject clientInfo) {
        JsonObject answer = ok();
        answer.addProperty("ntToken", UUID.randomUUID().toString());
        answer.addProperty("et", "B2");
        askImageCodeIfNeeded(string(clientInfo, "guid"), answer);
        return answer;
    }

    private void askImageCodeIfNeeded(String guid, JsonObject answer) {
        if (mFailures.getOrDefault(guid, 0) >= FAILURES_BEFORE_IMAGE_CODE) {
            String key = UUID.randomUUID().toString();
            mLatestImageCode = String.format("%04d", mRandom.nextInt(10000));
            mImageCodes.put(key, mLatestImageCode);
            answer.addProperty("sPicURL", url() + "pl/authCode.png?key=" + key);
            answer.addProperty("stEncryptKey", key);
        }
    }

    private JsonObject login(JsonObject request) {
        String guid = string(request, "guid");
        // Past the limit, the image-code key sent in vImcode is removed before its code is
        // compared with vkeyIm. Each picture can therefore be tried once, and a wrong answer comes
        // back with a new picture.
        if (mFailures.getOrDefault(guid, 0) >= FAILURES_BEFORE_IMAGE_CODE) {
            String expected = mImageCodes.remove(String.valueOf(string(request, "vImcode")));
            if (expected == null || !expected.equals(string(request, "vkeyIm"))) {
                JsonObject answer = refusal(0, "验证码错误");
                askImageCodeIfNeeded(guid, answer);
                return answer;
            }
        }
        String name = string(request, "pin");
        String passwordMd5 = string(request, "pw");
        Account account = account(name);
        if (account != null && account.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            mFailures.remove(guid);
            return signedIn(account.pin);
        }
        // The count goes up before askImageCodeIfNeeded runs. With the limit of 3, the answer to
        // the third failure already carries an image code.
        mFailures.merge(guid, 1, Integer::sum);
        JsonObject answer = refusal(0, "账户名与密码不匹配，请重新输入");
        answer.addProperty("ntToken", UUID.randomUUID().toString());
        askImageCodeIfNeeded(guid, answer);
        return answer;
    }

    private JsonObject logout(JsonObject request) {
        String pin = mTickets.get(String.valueOf(string(request, "u4Token")));
        if (pin == null || !pin.equals(string(request, "pin"))) {
            return refusal(0, "登录状态已失效");
        }
        mTickets.remove(string(request, "u4Token"));
        return ok();
    }

    /** reg/rmt.do and pl/gSmsLoginT.do: the rmt token that the next steps send back. */
    private JsonObject newSession() {
        String rmt = UUID.randomUUID().toString();
        mSessions.put(rmt, new PhoneSession());
        JsonObject answer = ok();
        answer.addProperty("rmt", rmt);
        return answer;
    }

    private JsonObject sendCode(PhoneSession session, String mobile) {
        session.mobile = mobile;
        session.code = String.format("%06d", mRandom.nextInt(1000000));
        session.sentAt = System.currentTimeMillis();
        mSmsCodes.put(mobile, session.code);
        System.out.println("[SMS to " + mobile + "] 验证码 " + session.code + "，" + SMS_CODE_SECONDS + "秒内有效");
        JsonObject answer = ok();
        answer.addProperty("expTime", SMS_CODE_SECONDS);
        return answer;
    }

    /**
     * A code is accepted for 120 seconds from sentAt, that is, while fewer than 120000 ms have
     * passed. Callers clear session.code on success, so a code works only once.
     */
    private static boolean codeMatches(PhoneSession session, JsonObject request) {
        return session.code != null && session.code.equals(string(request, "mobileCode"))
                && session.mobile.equals(string(request, "mobile"))
                && System.currentTimeMillis() - session.sentAt < SMS_CODE_SECONDS * 1000L;
    }

    /** The phone session under rmt, when the request also carries its smregtoken. */
    private PhoneSession registration(String rmt, JsonObject request) {
        PhoneSession session = mSessions.get(rmt);
        return session != null && session.smregtoken != null && session.smregtoken.equals(string(request, "smregtoken")) ? session : null;
    }

    private JsonObject sendRegistrationCode(JsonObject request) {
        PhoneSession session = mSessions.get(String.valueOf(string(request, "token")));
        String mobile = string(request, "mobile");
        if (session == null || mobile == null) {
            return refusal(-19, "注册信息已失效，请重新获取验证码");
        }
        if (account(mobile) != null) {
            return refusal(-20, "该手机号已注册，请直接登录");
        }
        session.smregtoken = UUID.randomUUID().toString();
        JsonObject answer = sendCode(session, mobile);
        answer.addProperty("smregtoken", session.smregtoken);
        return answer;
    }

    /** A new code, under a new rmt and smregtoken. */
    private JsonObject sendRegistrationCodeAgain(JsonObject request) {
        String rmt = String.valueOf(string(request, "token"));
        PhoneSession session = registration(rmt, request);
        if (session == null || !session.mobile.equals(string(request, "mobile"))) {
            return refusal(-19, "注册信息已失效，请重新获取验证码");
        }
        // The session moves to a fresh rmt, and the old rmt stops finding it.
        mSessions.remove(rmt);
        rmt = UUID.randomUUID().toString();
        mSessions.put(rmt, session);
        session.smregtoken = UUID.randomUUID().toString();
        JsonObject answer = sendCode(session, session.mobile);
        answer.addProperty("rmt", rmt);
        answer.addProperty("smregtoken", session.smregtoken);
        return answer;
    }

    private JsonObject checkRegistrationCode(JsonObject request) {
        PhoneSession session = registration(String.valueOf(string(request, "token")), request);
        if (session == null) {
            return refusal(-19, "注册信息已失效，请重新获取验证码");
        }
        if (!codeMatches(session, request)) {
            return refusal(-3, "短信验证码错误");
        }
        session.code = null;
        session.vendToken = UUID.randomUUID().toString();
        JsonObject answer = ok();
        answer.addProperty("mcSuccToken", session.vendToken);
        return answer;
    }

    /** reg/appReg.do: the password as typed; the account keeps its MD5, which jdLogin sends. */
    private JsonObject register(JsonObject request) {
        String rmt = String.valueOf(string(request, "rmt"));
        PhoneSession session = registration(rmt, request);
        String password = string(request, "pwd");
        if (session == null || session.vendToken == null || !session.vendToken.equals(string(request, "vendToken"))
                || !session.mobile.equals(string(request, "mobile"))) {
            return refusal(-20, "注册信息已失效，请重新注册");
        }
        if (password == null || password.isEmpty()) {
            return refusal(-29, "请设置密码");
        }
        if (account(session.mobile) != null) {
            return refusal(-20, "该手机号已注册，请直接登录");
        }
        mSessions.remove(rmt);
        Account account = new Account();
        account.account = session.mobile;
        account.pin = "jd_" + session.mobile;
        account.passwordMd5 = md5(password);
        mAccounts.add(account);
        JsonObject answer = ok();
        answer.addProperty("u4Token", newTicket(account.pin));
        answer.addProperty("expTime", TICKET_LIFETIME_SECONDS);
        answer.addProperty("pin", account.pin);
        answer.addProperty("pwd", account.passwordMd5);
        return answer;
    }

    private JsonObject sendLoginCode(JsonObject request) {
        PhoneSession session = mSessions.get(String.valueOf(string(request, "token")));
        String mobile = string(request, "mobile");
        if (session == null || mobile == null) {
            return refusal(-19, "请重新获取短信验证码");
        }
        return sendCode(session, mobile);
    }

    /** The right code signs the phone's account in; a phone with no account may register (-21). */
    private JsonObject smsLogin(JsonObject request) {
        String rmt = String.valueOf(string(request, "token"));
        PhoneSession session = mSessions.get(rmt);
        if (session == null) {
            return refusal(-19, "请重新获取短信验证码");
        }
        if (!codeMatches(session, request)) {
            return refusal(-3, "短信验证码错误");
        }
        session.code = null;
        Account account = account(session.mobile);
        if (account != null) {
            mSessions.remove(rmt);
            return signedIn(account.pin);
        }
        session.smregtoken = UUID.randomUUID().toString();
        session.vendToken = UUID.randomUUID().toString();
        JsonObject answer = refusal(-21, "该手机号未注册，设置密码即可完成注册");
        answer.addProperty("rmt", rmt);
        answer.addProperty("smregtoken", session.smregtoken);
        answer.addProperty("mcSuccToken", session.vendToken);
        return answer;
    }

    /** pl/getU4ToA2Token.do: a valid ticket is exchanged for a new one. */
    private JsonObject exchangeTicket(JsonObject request) {
        // Because remove is used and not get, each ticket can be exchanged only once. A repeated
        // exchange with the same ticket gets -13.
        String pin = mTickets.remove(String.valueOf(string(request, "u4Token")));
        return pin == null ? refusal(-13, "登录状态已失效，请重新登录") : signedIn(pin);
    }

    private JsonObject verifyU2(JsonObject request) {
        String pin = mU2Tokens.get(String.valueOf(string(request, "u2")));
        return pin == null ? refusal(-14, "u2Token已失效") : signedIn(pin);
    }

    /**
     * rjump/getJumpToken.do: a one-use jump token for h5ToApp, and the target URL with a u2 web
     * ticket of the account, which pl/verify.do signs in with.
     */
    private JsonObject jumpToken(JsonObject request) {
        String pin = mTickets.get(String.valueOf(string(request, "u4t")));
        if (pin == null || !pin.equals(string(request, "pin"))) {
            return refusal(-13, "登录状态已失效，请重新登录");
        }
        String tokenKey = UUID.randomUUID().toString();
        mJumpTokens.put(tokenKey, pin);
        String u2 = UUID.randomUUID().toString();
        mU2Tokens.put(u2, pin);
        String url = String.valueOf(string(request, "tourl"));
        JsonObject answer = ok();
        answer.addProperty("tokenKey", tokenKey);
        answer.addProperty("url", url + (url.contains("?") ? "&" : "?") + "u2=" + u2);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
