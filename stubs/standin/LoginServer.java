// Stand-in for the login SDK's sign-in server (a sign-in service that can't be had here): a small
// local HTTP server that speaks the SDK's own protocol. Requests carry a "tlv" form field encoded as
// RandomKeyDecryptor.encodeByType writes it (type B<n>); answers are Base64 of UTF-8 JSON, as
// RandomKeyDecryptor.decode reads them. Accounts come from a JSON file of
// {"account", "password", "pin"} records; passwords arrive as their MD5.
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

public class LoginServer {
    /** Failed logins of one device after which an image code is asked for. */
    static final int FAILURES_BEFORE_IMAGE_CODE = 3;
    static final long TICKET_LIFETIME_SECONDS = 24 * 3600;

    static class Account {
        String account;
        String password;
        String pin;
    }

    private final HttpServer mServer;
    private final List<Account> mAccounts;
    private final Gson mGson = new Gson();
    private final Random mRandom = new Random();
    private final Map<String, String> mTickets = new ConcurrentHashMap<>();
    private final Map<String, Integer> mFailures = new ConcurrentHashMap<>();
    private final Map<String, String> mImageCodes = new ConcurrentHashMap<>();
    private volatile String mLatestImageCode;

    public LoginServer(Path accountsFile) throws IOException {
        mAccounts = mGson.fromJson(Files.readString(accountsFile), new TypeToken<List<Account>>() {
        }.getType());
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

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = StubHttp.params(exchange);
            if (path.equals("/pl/authCode.png")) {
                StubHttp.send(exchange, mImageCodes.containsKey(params.get("key")) ? 200 : 404, "image/png", Images.solidPng(0x4A90D9));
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
        String base64 = rotated.substring(shift) + rotated.substring(0, shift);
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("resultCode", success ? 1 : 0);
        if (message != null) {
            answer.addProperty("resultMessage", message);
        }
        return answer;
    }

    private JsonObject loginToken(JsonObject clientInfo) {
        JsonObject answer = result(true, null);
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
        if (mFailures.getOrDefault(guid, 0) >= FAILURES_BEFORE_IMAGE_CODE) {
            String expected = mImageCodes.remove(String.valueOf(string(request, "vImcode")));
            if (expected == null || !expected.equals(string(request, "vkeyIm"))) {
                JsonObject answer = result(false, "验证码错误");
                askImageCodeIfNeeded(guid, answer);
                return answer;
            }
        }
        String name = string(request, "pin");
        String passwordMd5 = string(request, "pw");
        for (Account account : mAccounts) {
            if (account.account.equals(name) && md5(account.password).equalsIgnoreCase(passwordMd5)) {
                mFailures.remove(guid);
                String ticket = UUID.randomUUID().toString();
                mTickets.put(ticket, account.pin);
                JsonObject answer = result(true, null);
                answer.addProperty("tgt", ticket);
                answer.addProperty("pin", account.pin);
                answer.addProperty("tgtExpireTime", TICKET_LIFETIME_SECONDS);
                return answer;
            }
        }
        mFailures.merge(guid, 1, Integer::sum);
        JsonObject answer = result(false, "账户名与密码不匹配，请重新输入");
        answer.addProperty("ntToken", UUID.randomUUID().toString());
        askImageCodeIfNeeded(guid, answer);
        return answer;
    }

    private JsonObject logout(JsonObject request) {
        String pin = mTickets.get(String.valueOf(string(request, "u4Token")));
        if (pin == null || !pin.equals(string(request, "pin"))) {
            return result(false, "登录状态已失效");
        }
        mTickets.remove(string(request, "u4Token"));
        return result(true, null);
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
