/*
 * Client-side account helper that signs users in by password, SMS code, an exchanged token or a u2
 * value, registers accounts by phone, requests jump tokens and logs out, keeping the signed-in
 * record on the device. Each network method builds a payload from the shared ClientInfo,
 * serializes it to JSON, encodes it with RandomKeyDecryptor using the current encrypt type and
 * key, and posts it as the URL-encoded form field tlv; the reply is decoded, parsed into a result
 * class and turned into callback calls. Multi-step flows first fetch a server token (the login
 * token into getLoginTokenResult, the registration or SMS-login rmt into regTokenResult), and
 * later requests read those fields, so the calls must follow that order. The signed-in record is a
 * static WUserSigInfo guarded by a static lock and saved through LocalFileUtil after each change.
 * Most public entry points take the bLocked busy flag through checkLocked and clear it again in
 * their callbacks.
 */
package com.jd.user.login.gwloginSdk.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.user.login.gwloginSdk.ajax.Ajax;
import com.jd.user.login.gwloginSdk.ajax.AjaxMethodType;
import com.jd.user.login.gwloginSdk.ajax.AjaxUtil;
import com.jd.user.login.gwloginSdk.ajax.HttpConfig;
import com.jd.user.login.gwloginSdk.ajax.OnErrorListener;
import com.jd.user.login.gwloginSdk.ajax.OnSuccessListener;
import com.jd.user.login.gwloginSdk.callback.OnCommonCallback;
import com.jd.user.login.gwloginSdk.callback.OnGetMessagePwdExpireTimeCallback;
import com.jd.user.login.gwloginSdk.callback.OnLoginCallback;
import com.jd.user.login.gwloginSdk.callback.OnMobileLoginCallback;
import com.jd.user.login.gwloginSdk.callback.OnNeedImageCodeCallBack;
import com.jd.user.login.gwloginSdk.callback.OnReqJumpTokenCallback;
import com.jd.user.login.gwloginSdk.model.UGuid;
import com.jd.user.login.gwloginSdk.model.WUserAccessToken;
import com.jd.user.login.gwloginSdk.model.WUserSigInfo;
import com.jd.user.login.gwloginSdk.utils.AES128;
import com.jd.user.login.gwloginSdk.utils.ConvertUtil;
import com.jd.user.login.gwloginSdk.utils.GuidUtil;
import com.jd.user.login.gwloginSdk.utils.LocalFileUtil;
import com.jd.user.login.gwloginSdk.utils.NetworkManager;
import com.jd.user.login.gwloginSdk.utils.RandomKeyDecryptor;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance is built per ClientInfo. Instance fields hold the flow tokens, the encoding
 * settings and the busy flag, while the signed-in record and its lock are static, so every
 * instance in the process sees the same user.
 */
public class WLoginHelperApp {
    private int seq = 0;
    /**
     * Length bounds used only by isInvalidPassword: a 5-character password fails the length test,
     * while any length from 6 to 20 passes it.
     */
    public static final int MIN_LENGTH_PASSWORD = 6;// 最短密码长度
    public static final int MAX_LENGTH_PASSWORD = 20;// 最长密码长度
    // 密码校验正则
    public static final String PATTERN_PASSWORD = "^[A-Za-z0-9_\\-\\W]+$";
    private Context mContext = null;
    /**
     * Shared request context. The constructor stamps the guid, network type and IP into it,
     * setLocationInfo adds coordinates, and nearly every request serializes it directly or through
     * a payload built from it.
     */
    private ClientInfo clientInfo = null;

    /**
     * Reply of the login-token request, holding the nt token, picture URL and encrypt key that
     * password login sends. It is null until that request succeeds, and a failed fetch sets it
     * back to null so the next password login fetches again.
     */
    private GetLoginTokenResult getLoginTokenResult;
    /**
     * Static monitor that guards the static user record and the cached access token. The accessors
     * below re-enter it from inside the save methods, which Java's synchronized allows.
     */
    private static Object lock = new Object();
    /**
     * Signed-in record shared by all instances. It is null until a local file is read or a login
     * saves one. Its pin and U4 are what the login checks read back after each save.
     */
    private static WUserSigInfo mUserInfo = null;
    /**
     * Initial value of encrypt for each new instance. It is also the type the login-token request
     * always encodes with, whatever encrypt currently holds.
     */
    public static String DEFAULT_ENCRYPT = "B2";
    /**
     * Device id record, loaded from or saved under UGUID. Its hex string is copied into clientInfo
     * by the constructor.
     */
    private UGuid guid;
    private long startTime = 0;
    /**
     * Busy flag set by checkLocked and cleared by the listeners and catch blocks of each flow. It
     * is a plain boolean field with no synchronization.
     */
    private boolean bLocked = false;
    private String eType;
    private String eKey;
    private boolean isDevelop = false;
    /**
     * Encoding type passed to encodeByType for nearly every request. processEt replaces it from
     * the et value in the login-token reply.
     */
    private String encrypt = DEFAULT_ENCRYPT;
    /**
     * Key passed to encodeByType together with encrypt. It starts empty and changes only when
     * processEt receives an et longer than two characters.
     */
    private String key = "";
    /**
     * Token state shared by phone registration and SMS login: rmt, picture URL and key, smregtoken
     * and vendToken. Fetching a token for either flow replaces the whole object.
     */
    private RegTokenResult regTokenResult;
    /**
     * Cached copy of the stored access token. It is loaded lazily by getUserTokenInfo and wiped by
     * clearLocalUserInfo.
     */
    private WUserAccessToken wUserAccessToken;


    /**
     * Returns the shared object itself, not a copy, so changes a caller makes are sent by later
     * registration and SMS requests.
     */
    public RegTokenResult getRegTokenResult() {
        return regTokenResult;
    }


    /**
     * Setup order matters here. LocalFileUtil is initialized with the context before any guid or
     * user record is read from disk. getUserInfo(false) loads the record only when the static one
     * is still null, so a second instance reuses the record the first one loaded.
     */
    public WLoginHelperApp(Context ctx, ClientInfo clientInfo) {
        seq = 0;
        mContext = ctx;
        this.clientInfo = clientInfo;
        LocalFileUtil.initLocalFileUtil(mContext);
        createGuid();//初始化该方法要放在第一位。因为后面的方法需要用到这个数据。
        // The hex guid string goes into clientInfo, so every later request that serializes
        // clientInfo carries it.
        clientInfo.setGuid(guid.getStrHexGuid());
        getUserInfo(false);
        // Network type and local IP are captured once here; nothing else in this class sets them,
        // so they keep their values from construction time.
        clientInfo.setNetworkType(NetworkManager.getAPNTypeString(ctx));
        clientInfo.setClientIp(NetworkManager.getLocalIpAddress(ctx));
    }

    /**
     * Coordinates are written into clientInfo and go out with every later request that serializes
     * it. When clientInfo is null the call does nothing.
     */
    public void setLocationInfo(double longitude, double latitude) {
        if (clientInfo != null) {
            clientInfo.setLongitude(longitude);
            clientInfo.setLatitude(latitude);
        }
    }

    /**
     * 从本地文件中获取用户信息
     */
    private void getUserInfo(boolean forceFromLocalFile) {
        // All reads and writes of the static record happen under lock, so a load cannot interleave
        // with a save from another thread.
        synchronized (lock) {
            // With forceFromLocalFile false an existing in-memory record wins over the file. Only
            // a null record triggers the read.
            if (mUserInfo == null || forceFromLocalFile) {
                try {
                    // The current format is an encrypted JSON object stored under GWUserInfo. A
                    // null result means there is no entry in that format.
                    WUserSigInfo tmpUserInfo = (WUserSigInfo) LocalFileUtil
                            .getObjectJsonDecrypt("GWUserInfo",
                                    WUserSigInfo.class);
                    if (tmpUserInfo == null) // 兼容序列化版本
                    {
                        // Fallback for the older serialized format stored under the same key. Its
                        // sensitive fields are decrypted and setUserInfo rewrites the record as
                        // encrypted JSON, so the next load takes the first branch.
                        WUserSigInfo oldVersionUserInfo = (WUserSigInfo) LocalFileUtil
                                .getObject("GWUserInfo");
                        if (oldVersionUserInfo != null) {
                            decryptUserInfo(oldVersionUserInfo);
                            setUserInfo(oldVersionUserInfo);
                        }
                    } else {
                        mUserInfo = tmpUserInfo;
                    }

                } catch (Exception e) {
                    // Any read or parse failure leaves mUserInfo as it was, possibly null, so the
                    // accessors then report no user.
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * 将本地的用户信息通过AES解密
     */
    private void decryptUserInfo(WUserSigInfo userSigInfo) {
        // The AES128 key is set up from the context before the four field decrypts run. Account,
        // U4, pin and password are replaced in place on the passed object.
        AES128.getKey(mContext);
        userSigInfo.setAccount(AES128.decrypt(userSigInfo.getAccount()));
        userSigInfo.setU4(AES128.decrypt(userSigInfo.getU4()));
        userSigInfo.setPin(AES128.decrypt(userSigInfo.getPin()));
        userSigInfo.setPwd(AES128.decrypt(userSigInfo.getPwd()));
    }

    /**
     * 将用户信息加密保存到本地文件
     */
    private void setUserInfo(WUserSigInfo newUserInfo) {
        // A null argument is ignored. Otherwise six fields are copied into the static record and
        // the whole record is written encrypted to GWUserInfo. Every caller in this class holds
        // lock when it calls this, because the method touches mUserInfo without locking itself.
        if (newUserInfo != null) {
            try {
                if (mUserInfo == null) {
                    mUserInfo = new WUserSigInfo();
                }
                // Callers often pass mUserInfo itself after editing it. Copying it onto itself
                // would change nothing, so in that case only the save runs.
                if (mUserInfo != newUserInfo) {
                    mUserInfo.setAccount(newUserInfo.getAccount());
                    mUserInfo.setPwd(newUserInfo.getPwd());
                    mUserInfo.setPin(newUserInfo.getPin());
                    mUserInfo.setU4(newUserInfo.getU4());
                    mUserInfo.setU4TimeOut(newUserInfo.getU4TimeOut());
                    mUserInfo.setU4CreateDate(newUserInfo.getU4CreateDate());
                }
                LocalFileUtil.setObjectJsonEncrypt("GWUserInfo", mUserInfo);
            } catch (Exception e) {
                // A failed save is only printed. The in-memory record still holds the new values
                // for the rest of the process.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取系统版本号
     */
    private String getOSVer() {
        // Release string of the OS, which createGuid packs into the guid record.
        return Build.VERSION.RELEASE;
    }

    /**
     * 判断是否有用户信息,若存在返回真，不存在返回假
     */
    public boolean isExistsUserInfo() {
        synchronized (lock) {
            // A record whose pin was cleared by logout or by clearLocalOnlineState counts as no
            // user, even though the account and password may remain.
            if (mUserInfo == null || mUserInfo.getPin() == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 返回用户帐号
     *
     * @return 用户帐号，没有用户信息时为null
     */
    public String getUserAccount() {
        synchronized (lock) {
            String ret = null;
            if (mUserInfo != null) {
                ret = mUserInfo.getAccount();
            }
            return ret;
        }
    }

    /**
     * 返回U4
     */
    public String getU4() {
        synchronized (lock) {
            // Returns an empty string when there is no record, but null when a record exists
            // without a U4. Callers therefore test the result with TextUtils.isEmpty rather than
            // against null.
            String ret = "";
            if (mUserInfo != null) {
                ret = mUserInfo.getU4();
            }
            return ret;
        }
    }

    /**
     * 返回PIN
     *
     * @return 如果有pin码则返回pin码，反之，则为空字符串
     */
    public String getPin() {
        // Unlike getU4, this never returns null: a missing record and a missing pin both give an
        // empty string. This is why the login paths test it with TextUtils.isEmpty after saving.
        synchronized (lock) {
            String ret = "";
            if (mUserInfo != null) {
                if (mUserInfo.getPin() != null) {
                    ret = mUserInfo.getPin();
                }
            }
            return ret;
        }
    }

    public boolean isNeedPwdInput() {
        synchronized (lock) {
            // True when no password is stored: no record, a null password (after
            // clearLocalUserInfo) or an empty one. SaveUserInfo stores a password only when asked
            // to and only when it is non-empty.
            if (mUserInfo == null || mUserInfo.getPwd() == null
                    || mUserInfo.getPwd().length() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 返回密码
     */
    private String getPwd() {
        // Called from SaveUserInfoGetU4ToA2Token while that method already holds lock, which works
        // because the monitor is re-entrant.
        synchronized (lock) {
            String ret = null;
            if (mUserInfo != null) {
                ret = mUserInfo.getPwd();
            }
            return ret;
        }
    }

    /**
     * 判断是否存在Ｕ4
     */
    public boolean isExistsU4() {
        // Tests presence only; expiry is tested by checkU4TimeOut and checkU4IsNeedRefresh.
        synchronized (lock) {
            if (mUserInfo == null || mUserInfo.getU4() == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * U4超时计算
     * 返回true表示已经超时,false表示未超时
     */
    public boolean checkU4TimeOut() {
        // Reports whether the stored U4 has expired. No U4, or any exception such as a missing
        // create date, counts as expired.
        synchronized (lock) {
            try {
                if (mUserInfo == null || mUserInfo.getU4() == null) {
                    return true;//不存在表示同样已经超时
                }
                long exptime = mUserInfo.getU4TimeOut();
                Date createDate = mUserInfo.getU4CreateDate();
                Date nowDate = new Date();
                // The elapsed time is cut to whole seconds and compared with the timeout in
                // seconds. Created at 10:00:00 with a timeout of 3600, a call at 10:59:59 gives
                // 3599 and returns false; at 11:00:00 it gives 3600 and returns true.
                long time = (nowDate.getTime() - createDate.getTime()) / 1000;
                if (time < exptime)
                    return false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }


    /**
     * 检查是否需要重新刷新U4
     * true 表示需要刷新
     */
    public boolean checkU4IsNeedRefresh() {
        // Gives the same answer as checkU4TimeOut at any moment, because whole elapsed seconds
        // below the timeout are exactly the elapsed milliseconds below the timeout times 1000.
        // Only the arithmetic differs.
        synchronized (lock) {

            try {
                if (mUserInfo == null || mUserInfo.getU4() == null) {
                    return true;//不存在表示同样已经超时
                }
                Date createDate = mUserInfo.getU4CreateDate();
                long exptime = mUserInfo.getU4TimeOut();
                Date nowDate = new Date();
                // The timeout is in seconds. For example, created at 1,000,000 ms with a timeout
                // of 3600 returns true once now reaches 4,600,000 ms. Any exception, such as a
                // null create date, also returns true.
                return (createDate.getTime() + exptime * 1000 <= nowDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * 清除本地的用户信息
     */
    private void clearLocalUserInfo() {
        // Full local sign-out. Password, pin and the U4 fields are cleared but the account name is
        // kept, and the record is saved. The cached access token, if one was loaded, has every
        // field cleared and is saved under UserTokenInfo.
        synchronized (lock) {
            if (mUserInfo != null) {
                mUserInfo.setPwd(null);
                mUserInfo.setPin(null);
                mUserInfo.setU4(null);
                mUserInfo.setU4TimeOut(0);
                mUserInfo.setU4CreateDate(null);
            }
            // This runs even when mUserInfo is null; setUserInfo then does nothing.
            setUserInfo(mUserInfo);
            if (wUserAccessToken != null) {
                wUserAccessToken.setAccessToken(null);
                wUserAccessToken.setExpireTime(0);
                wUserAccessToken.setOpenid(null);
                wUserAccessToken.setRefreshToken(null);
                wUserAccessToken.setScope(null);
                wUserAccessToken.setType(null);
                wUserAccessToken.setUnionid(null);
                setUserTokenInfo(wUserAccessToken);
            }
        }
    }

    private void setUserTokenInfo(WUserAccessToken info) {
        // Writes under UserTokenInfo, the same key getUserTokenInfo reads from.
        LocalFileUtil.setObjectJsonEncrypt("UserTokenInfo", info);
    }

    /**
     * 不清除本地的用户信息，只清除本地的在线状态。
     */
    public void clearLocalOnlineState() {
        // Keeps the account and the password, so isNeedPwdInput stays false. Pin and U4 are
        // removed, so isExistsUserInfo and isExistsU4 return false until the next login.
        synchronized (lock) {
            if (mUserInfo != null) {
                mUserInfo.setPin(null);
                mUserInfo.setU4(null);
                mUserInfo.setU4TimeOut(0);
                mUserInfo.setU4CreateDate(null);
            }
            setUserInfo(mUserInfo);
        }
    }

    /**
     * Builds a new UGuid only when getGuid finds none in memory or under UGUID, so once one is
     * saved the same id is used on every launch.
     */
    public void createGuid() {
        if (getGuid() == null) {
            UGuid newGuid = new UGuid();
            try {

                newGuid.setwGuidVer((short) 1);
                newGuid.setcTerminalType((short) 1);

                newGuid.setcOSVer(ConvertUtil.string_to_version(getOSVer()));
                // The hex id string comes from GuidUtil built with the context. The length field
                // on the next line follows it: a 32-character string gives 32.
                String cGUID = new GuidUtil(mContext).toString();
                newGuid.setStrHexGuid(cGUID);
                newGuid.setwNextFieldLen((short) cGUID.length());

                // The file is written before the field is set. If the save throws, guid stays null
                // and the next createGuid call tries again.
                LocalFileUtil.setObject("UGUID", newGuid);
                guid = newGuid;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the guid lazily from UGUID. A read failure returns null, and the next call retries the
     * read.
     */
    public UGuid getGuid() {
        if (guid == null) {
            try {
                guid = (UGuid) LocalFileUtil.getObject("UGUID");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return guid;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Loads the token once from UserTokenInfo and then hands out a field-by-field copy, so callers
     * cannot change the cached token. Returns null when none is stored.
     */
    public WUserAccessToken getUserTokenInfo() {
        synchronized (lock) {
            if (wUserAccessToken == null) {
                //get user token from local;
                wUserAccessToken = (WUserAccessToken) LocalFileUtil.getObjectJsonDecrypt("UserTokenInfo",
                        WUserAccessToken.class);
            }
            WUserAccessToken ret = null;
            if (wUserAccessToken != null) {
                ret = new WUserAccessToken();
                ret.setAccessToken(wUserAccessToken.getAccessToken());
                ret.setExpireTime(wUserAccessToken.getExpireTime());
                ret.setOpenid(wUserAccessToken.getOpenid());
                ret.setScope(wUserAccessToken.getScope());
                ret.setRefreshToken(wUserAccessToken.getRefreshToken());
                ret.setType(wUserAccessToken.getType());
                ret.setUnionid(wUserAccessToken.getUnionid());
            }
            return ret;
        }
    }

    /**
     * 保存用户登陆信息，帐号和密码沿用本地已保存的值
     *
     * @param user
     */

    private void SaveUserInfoGetU4ToA2Token(WUserSigInfo user) {
        // Saves the result of a token exchange into the static record under lock.
        synchronized (lock) {
            if (mUserInfo == null) {
                mUserInfo = new WUserSigInfo();
            }

            // Account and password come from the stored record, not from the argument, so the
            // exchange keeps whatever account and saved password the device already had.
            mUserInfo.setAccount(getUserAccount());
            // The three U4 fields are updated only when the reply carried a U4. The create date is
            // the local time of saving, which is what the expiry checks measure from.
            if (user.getU4() != null) {
                mUserInfo.setU4(user.getU4());
                mUserInfo.setU4CreateDate(new Date());
                mUserInfo.setU4TimeOut(user.getU4TimeOut());
            }
            // The pin is always replaced, even with null. The caller's empty-pin check then
            // reports failure.
            mUserInfo.setPin(user.getPin());

            mUserInfo.setPwd(getPwd());

            setUserInfo(mUserInfo);
        }
    }

    /**
     * 保存用户登陆信息
     *
     * @param user
     * @param strAccount
     */

    private void SaveUserInfo(WUserSigInfo user, String strAccount,
                              String password, Boolean isSavePassword) {
        // The account name is always overwritten with strAccount, whatever the reply holds.
        synchronized (lock) {
            if (mUserInfo == null) {
                mUserInfo = new WUserSigInfo();
            }
            mUserInfo.setAccount(strAccount);
            if (user.getU4() != null) {
                mUserInfo.setU4(user.getU4());
                mUserInfo.setU4CreateDate(new Date());
                mUserInfo.setU4TimeOut(user.getU4TimeOut());
            }
            // Without a pin in the reply, the account name is stored as the pin: logging in as
            // user1 with no pin returned saves the pin user1.
            if (user.getPin() != null)
                mUserInfo.setPin(user.getPin());
            else
                mUserInfo.setPin(strAccount);
            // The password is stored only when isSavePassword is true and the password is
            // non-empty. Otherwise the previously saved password stays, so a later call with false
            // does not erase it.
            if (isSavePassword) {
                if (password != null && !password.equals("")) {
                    mUserInfo.setPwd(password);
                }
            }
            setUserInfo(mUserInfo);
        }

    }

    /**
     * Test-and-set on the busy flag: returns true and sets bLocked when it is clear, and returns
     * false when some flow has already set it.
     */
    private boolean checkLocked() {
        if (bLocked) {
            return false;
        }
        bLocked = true;
        return true;
    }

    /**
     * Exchanges a token for a new session. The token, the stored pin and srct A2 go to the
     * GETU4TOA2 endpoint with one retry, and getU4ToA2TokenSuccess saves the reply. checkLocked is
     * not called, so this runs even while another flow holds the flag.
     */
    public void getU4ToA2Token(String token, final String pwd, final OnLoginCallback callback) {
        try {
            // An empty or null token fails at once with the default result, and no request is
            // made.
            if (TextUtils.isEmpty(token)) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult(), null);
                }
                return;
            }

            ExitLoginU4 cl = new ExitLoginU4(clientInfo);
            cl.setU4Token(token);
            // The pin is read once here and captured by both listeners, so the reply is handled
            // with the pin that was sent even if the record changes meanwhile.
            final String pin = getPin();
            cl.setPin(pin);
            cl.setSrct("A2");
            // Uses the encrypt type and key last set by processEt. Before any successful
            // login-token fetch these are DEFAULT_ENCRYPT and an empty key.
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(cl), encrypt, key);
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.GETU4TOA2_METHOD, isDevelop), mContext);

            ajax.setRetryTimes(1);
            ajax.setRetryWithHttp(false);
            // The encoded payload travels as the single form field tlv, URL-encoded so it survives
            // as one form value. Every request in this class uses this shape.
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getU4ToA2TokenSuccess(result, pin, pwd, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error), null);
                    }
                    reportLoginResult(pin, 0, "getU4ByA2Token");
                }
            });

        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
        } finally {
            bLocked = false;
        }

    }

    /**
     * 通过U4获取A2TOKEN的返回处理
     */
    private void getU4ToA2TokenSuccess(String result, String pin, String pwd, OnLoginCallback callback) {
        try {

            // The reply is decoded first and then parsed as LoginResult. If the parse yields null,
            // the default failure is reported.
            LoginResult response = JSON.parseObject(RandomKeyDecryptor.decode(result), LoginResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult(), null);
            } else {
                boolean succ = response.isSuccess();
                int status = response.getResultCode();
                bLocked = false;
                if (succ) {
                    // On success the tgt becomes the U4 and tgtExpireTime its timeout in seconds.
                    // The pin captured at send time is put in the account field, which
                    // SaveUserInfoGetU4ToA2Token does not use.
                    WUserSigInfo user = new WUserSigInfo();
                    user.setU4(response.getTgt());
                    user.setU4CreateDate(new Date());

                    // 成功反馈的pin
                    user.setPin(response.getPin());
                    // 到期时间
                    user.setU4TimeOut(response.getTgtExpireTime());
                    user.setPwd(pwd);
                    user.setAccount(pin);
                    SaveUserInfoGetU4ToA2Token(user);
                    // The check reads the saved record, not the reply, so a reply marked
                    // successful but lacking a tgt or pin is still reported as a failure.
                    if (TextUtils.isEmpty(getU4())
                            || TextUtils.isEmpty(getPin())) {
                        if (callback != null) {
                            callback.onFail(getDefualFailResult(), null);
                        }
                        reportLoginResult(pin, status, "getU4ByA2TokenSuccess");
                        return;
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }

                    reportLoginResult(pin, status, "getU4ByA2TokenSuccess");

                } else {
                    // The failure carries only the server result code; no message is set on it.
                    FailResult failResult = new FailResult();

                    failResult.setReplyCode(response.getResultCode());
                    callback.onFail(failResult, null);
                    reportLoginResult(pin, status, "getU4ByA2TokenSuccess");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
            reportLoginResult(pin, e.getMessage(), -1, "getU4ByA2TokenSuccess");
        }
    }


    /**
     * 发送帐号密码登录请求，可附带输入的验证码。
     */


    private void sendJDLoginHttp(String url_method, int setRetryTimes, boolean setRetryWithHttp,
                                 final String strAccount, final String password, String inputVCode,
                                 final boolean isSavePassword, final OnLoginCallback callback) {
        // Posts the account, password, nt token and encrypt key from getLoginTokenResult, plus the
        // typed image code, to url_method; LoginSuccess handles the reply. getLoginTokenResult
        // must already be set, which the password login method makes sure of before calling.
        try {
            PLoginV pv = new PLoginV(clientInfo);
            pv.setPin(strAccount);
            pv.setPw(password);
            // The nt token and the encrypt key both come from getLoginTokenResult. LoginSuccess
            // rewrites them after a failed attempt, so a retry sends the newest pair together with
            // the code the user typed.
            pv.setNt(getLoginTokenResult.getNtToken());
            pv.setvImcode(getLoginTokenResult.getStEncryptKey());
            pv.setVkeyIm(inputVCode);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(url_method, isDevelop), mContext);
            ajax.setRetryTimes(setRetryTimes);
            ajax.setRetryWithHttp(setRetryWithHttp);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    LoginSuccess(result, strAccount, password, isSavePassword, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;

                    if (callback != null) {

                        callback.onFail(getFailResult(ExportResult.FAILED, error), null);
                    }
                    reportLoginResult(strAccount, 0, "JDLoginWithPassword");
                }
            });

        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }

        } finally {
            bLocked = false;
        }
    }


    /**
     * 用户名密码登录
     * 某些情况下需要用户输入验证码。
     *
     * @param callback 回调函数
     */

    public void JDLoginWithPassword(final String strAccount,
                                    final String password, final Boolean isSavePassword, final String inputVCode, final OnLoginCallback callback) {


        try {

            // When busy, fails at once with the default result and sends nothing.
            if (!checkLocked()) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult(), null);
                }
                return;
            }

            // No login token is held yet, either on the first call or after a failed fetch cleared
            // it. The token is fetched first, which also sets encrypt and key through processEt,
            // and the login is sent from its success callback. Later calls reuse the stored token.
            if (getLoginTokenResult == null) {
                refreshGJdLoginT(new OnCommonCallback() {
                    @Override
                    public void onSuccess() {

                        bLocked = false;
                        sendJDLoginHttp(HttpConfig.LOGIN_METHOD, 2, false, strAccount, password, inputVCode, isSavePassword, callback);

                    }

                    @Override
                    public void onFail(FailResult failResult) {
                        if (callback != null) {

                            callback.onFail(failResult, null);
                        }
                    }
                });
            } else {
                // Password login uses two retries with retryWithHttp false, on both branches.
                sendJDLoginHttp(HttpConfig.LOGIN_METHOD, 2, false, strAccount, password, inputVCode, isSavePassword, callback);
            }

        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }

        } finally {
            bLocked = false;
        }
    }

    /**
     * 登录请求返回后执行的回调
     *
     * @param result
     * @param strAccount
     * @param pwd
     * @param callback
     */

    private void LoginSuccess(String result, String strAccount,
                              String pwd, boolean isSavePassword, OnLoginCallback callback) {
        try {

            // Handles the password-login reply; the busy flag is cleared before any follow-up
            // request is made.
            LoginResult response = JSON.parseObject(RandomKeyDecryptor.decode(result), LoginResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult(), null);
            } else {
                boolean succ = response.isSuccess();
                int status = response.getResultCode();
                bLocked = false;
                if (succ) {
                    WUserSigInfo user = new WUserSigInfo();
                    user.setU4(response.getTgt());
                    user.setU4CreateDate(new Date());
                    // On success the tgt becomes the U4 and tgtExpireTime its timeout in seconds.
                    // The password is then stored only when the caller asked for it.
                    user.setAccount(strAccount);
                    // 成功反馈的pin
                    user.setPin(response.getPin());
                    // 到期时间
                    user.setU4TimeOut(response.getTgtExpireTime());
                    SaveUserInfo(user, strAccount, pwd, isSavePassword);
                    // The check reads back the saved record, so a reply without a tgt or pin
                    // counts as a failure even when it is marked successful.
                    if (TextUtils.isEmpty(getU4())
                            || TextUtils.isEmpty(getPin())) {
                        if (callback != null) {
                            callback.onFail(getDefualFailResult(), null);
                        }
                        reportLoginResult(strAccount, status, "JDLoginWithPassword");
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    reportLoginResult(strAccount, status, "JDLoginWithPassword");
                } else {
                    // A failed reply may carry a new nt token, or a new picture URL with its key.
                    // They overwrite getLoginTokenResult, so the next attempt sends them.
                    String ntToken = response.getNtToken();
                    if (getLoginTokenResult != null && ntToken != null && !ntToken.isEmpty()) {
                        getLoginTokenResult.setNtToken(ntToken);
                    }
                    String authcode = response.getsPicURL();
                    if (getLoginTokenResult != null && authcode != null && !authcode.isEmpty()) {
                        getLoginTokenResult.setsPicURL(response.getsPicURL());
                        getLoginTokenResult.setStEncryptKey(response.getStEncryptKey());
                    }

                    // A non-empty openUrl means the server wants an extra check in a page. The
                    // caller gets the url, return url and cookie name through onVerify, and no
                    // fail callback follows.
                    String openUrl = response.getOpenUrl();
                    if (!TextUtils.isEmpty(openUrl)) {

                        String cookieName = response.getCookieName();
                        String returnUrl = response.getReturnUrl();
                        if (callback != null) {
                            OpenUrlResult our = new OpenUrlResult(openUrl, returnUrl, cookieName);
                            callback.onVerify(our);
                            return;
                        }
                    }

                    // The failure carries the server message and code. The image branch below only
                    // adds a picture to it.
                    FailResult failResult = new FailResult(response.getResultMessage(), status);
                    // When the token reply asked for an image code and a picture URL is known, the
                    // picture is downloaded first and handed over with the failure. Without a URL,
                    // the failure goes out with no picture.
                    if (getLoginTokenResult.isShowAuthCode()) {
                        final String picUrl = getLoginTokenResult.getsPicURL();
                        if (picUrl != null) {

                            // refreshAuthCodeImpl takes the busy flag itself, so it works here
                            // only because the flag was cleared above.
                            refreshAuthCodeImpl(picUrl, new OnNeedImageCodeCallBack() {
                                @Override
                                public void onSuccess(PicDataInfo pic) {

                                    pic.setsPicURL(getLoginTokenResult.getsPicURL());
                                    pic.setStEncryptKey(getLoginTokenResult.getStEncryptKey());
                                    if (callback != null) {
                                        callback.onFail(failResult, pic);
                                    }

                                }

                                @Override
                                public void onFail(FailResult failResult) {
                                    PicDataInfo pic = new PicDataInfo();
                                    pic.setsPicURL(getLoginTokenResult.getsPicURL());
                                    pic.setStEncryptKey(getLoginTokenResult.getStEncryptKey());
                                    callback.onFail(failResult, pic);

                                }
                            });
                        } else if (callback != null) {
                            callback.onFail(failResult, null);
                        }


                    } else {
                        callback.onFail(failResult, null);
                    }
                    reportLoginResult(strAccount, status, "JDLoginWithPassword");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
            reportLoginResult(strAccount, e.getMessage(), -1, "JDLoginWithPassword");
        }
    }

    private void reportLoginResult(String result, int status, String method) {
    }

    private void reportLoginResult(String result, String error, int status, String method) {
    }

    private FailResult getDefualFailResult() {
        // Standard failure for busy checks, empty input and local errors: ExportResult.EXCEPTION
        // with a message asking the user to check the network settings.
        return getFailResult(ExportResult.EXCEPTION, "网络请求失败，请检查您的网络设置!");
    }

    private FailResult getFailResult(int status, String msg) {
        // Builds a FailResult from a code and a message. The network-error listeners pass
        // ExportResult.FAILED with the transport's error text.
        FailResult failResult = new FailResult();
        failResult.setReplyCode(status);
        failResult.setMessage(msg);
        return failResult;
    }

    private FailResult getErrorLocal() {
        // Used by the parse-error paths; it returns the same result as getDefualFailResult.
        return getDefualFailResult();
    }

    /**
     * Fetches the login token by posting clientInfo to the GJDLOGINT endpoint with two retries. It
     * always encodes with DEFAULT_ENCRYPT and a null key, because it is the request whose reply
     * sets encrypt and key for later requests.
     */
    private void refreshGJdLoginT(OnCommonCallback callback) {
        try {
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.GJDLOGINT_METHOD, isDevelop), mContext);

            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(clientInfo), DEFAULT_ENCRYPT, null);

            ajax.setRetryTimes(2);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    refreshGJLoginTSuccess(result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    // A network error clears the stored token, so the next password login fetches
                    // a fresh one.
                    getLoginTokenResult = null;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "refreshGJdLoginT");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "refreshGJdLoginT-refreshGJdLoginT-error");

        } finally {
            bLocked = false;
        }
    }

    /**
     * 获取登录token成功后的处理
     *
     * @param result
     */
    private void refreshGJLoginTSuccess(String result, final OnCommonCallback callback) {

        try {
            result = RandomKeyDecryptor.decode(result);
            GetLoginTokenResult response = JSON.parseObject(result, GetLoginTokenResult.class);
            if (response == null) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
            } else {

                boolean succ = response.isSuccess();
                int status = response.getResultCode();
                String et = response.getEt();
                // The et value is applied before success is tested, so even a failed reply can
                // change the encrypt type and key for every later request.
                processEt(et);
                if (succ) {
                    // Stored only on success; sendJDLoginHttp and LoginSuccess read this object
                    // and LoginSuccess updates it in place.
                    getLoginTokenResult = response;
                    reportLoginResult(response.toString(), status, "refreshGJdLoginT");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    getLoginTokenResult = null;
                    reportLoginResult(response.toString(), status, "refreshGJdLoginT");
                    if (callback != null) {
                        callback.onFail(getFailResult(status, response.getResultMessage()));
                    }
                }
            }
        } catch (Exception e) {
            // A decode or parse error also clears the token, which forces a refetch on the next
            // password login.
            getLoginTokenResult = null;
            reportLoginResult(result, e.getMessage(), 0, "refreshGJdLoginT-refreshGJLoginTSuccess-error");
            if (callback != null) {
                callback.onFail(getErrorLocal());
            }
        }
    }

    /**
     * et packs the encrypt type in its first two characters and the key after them: AB1234 gives
     * encrypt AB and key 1234. A one- or two-character value sets only the type and keeps the old
     * key. Null or empty changes nothing.
     */
    private void processEt(String et) {
        if (et != null && !et.isEmpty()) {
            if (et.length() <= 2) {
                encrypt = et;
            } else {

                encrypt = et.substring(0, 2);
                key = et.substring(2);
            }
        }


    }

    /**
     * 是否需要图像验证码
     *
     * @param callback 回调函数
     */
    public void isNeedImageCode(final OnNeedImageCodeCallBack callback) {
        // Always fetches a fresh login token, replacing any stored one, and then reports the
        // picture. onSuccess(null) means the token reply had no picture URL. Otherwise the
        // callback gets a PicDataInfo with the URL and key, plus the image bytes when the download
        // worked.
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            return;
        }
        startTime = System.currentTimeMillis();
        refreshGJdLoginT(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                // Cleared before refreshAuthCodeImpl, which calls checkLocked and would otherwise
                // fail as busy.
                bLocked = false;
                final String authcode = getLoginTokenResult.getsPicURL();
                if (getLoginTokenResult != null && !TextUtils.isEmpty(authcode)) {
                    refreshAuthCodeImpl(authcode, new OnNeedImageCodeCallBack() {
                        @Override
                        public void onSuccess(PicDataInfo pic) {
                            pic.setsPicURL(authcode);
                            pic.setStEncryptKey(getLoginTokenResult.getStEncryptKey());
                            if (callback != null) {
                                callback.onSuccess(pic);
                            }
                        }

                        @Override
                        public void onFail(FailResult f) {
                            // A failed download is still reported through onSuccess, with the URL
                            // and key but no image bytes.
                            PicDataInfo pic = new PicDataInfo();
                            pic.setsPicURL(getLoginTokenResult.getsPicURL());
                            pic.setStEncryptKey(getLoginTokenResult.getStEncryptKey());
                            callback.onSuccess(pic);

                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                bLocked = false;
                if (callback != null) {
                    callback.onFail(failResult);
                }
            }
        });
    }

    /**
     * Registration counterpart of isNeedImageCode: it fetches a new rmt into regTokenResult and
     * reports the registration picture in the same way.
     */
    public void isRegNeedImageCode(final OnNeedImageCodeCallBack callback) {
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            return;
        }
        startTime = System.currentTimeMillis();
        refresRegGetRmt(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                // Cleared before refreshAuthCodeImpl for the same reason as in isNeedImageCode,
                // since that call takes the flag again.
                bLocked = false;
                final String authcode = regTokenResult.getsPicURL();
                if (regTokenResult != null && !TextUtils.isEmpty(authcode)) {
                    refreshAuthCodeImpl(authcode, new OnNeedImageCodeCallBack() {
                        @Override
                        public void onSuccess(PicDataInfo pic) {
                            pic.setsPicURL(authcode);
                            pic.setStEncryptKey(regTokenResult.getStEncryptKey());
                            if (callback != null) {
                                callback.onSuccess(pic);
                            }
                        }

                        @Override
                        public void onFail(FailResult f) {
                            PicDataInfo pic = new PicDataInfo();
                            pic.setsPicURL(regTokenResult.getsPicURL());
                            pic.setStEncryptKey(regTokenResult.getStEncryptKey());
                            callback.onSuccess(pic);
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                bLocked = false;
            }
        });
    }

    /**
     * 获取票据，用于跳转
     *
     * @param url
     * @param callback
     */
    public void reqJumpToken(String url, final OnReqJumpTokenCallback callback) {
        // Requests a jump token for url. It needs a live U4 and a pin, posts a ReqJump built from
        // clientInfo, url and the U4 to the UNGWGETTOKEN endpoint with one retry, and
        // getJumpTokenSucess completes the flow.
        try {
            if (!checkLocked()) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
                return;
            }
            startTime = System.currentTimeMillis();
            // An expired or missing U4, or an empty pin, fails with TOKEN_EXPIRY_O and sends
            // nothing. The flag is released first because the method returns here.
            if (checkU4TimeOut() || TextUtils.isEmpty(getPin())) {
                bLocked = false;
                callback.onFail(getFailResult(ExportResult.TOKEN_EXPIRY_O, "登陆信息过期"));
                return;
            }
            // pv is final because the success handler completes this same object with the jump
            // token and hands it to the caller.
            final ReqJump pv = new ReqJump(clientInfo, "to", url, "jdapp", getU4());
            pv.setPin(getPin());
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.UNGWGETTOKEN_METHOD, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(1);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getJumpTokenSucess(result, pv, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "reqJumpToken");
                }
            });

        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "reqJumpToken-error");
        }
    }

    private void getJumpTokenSucess(String result, ReqJump pv, OnReqJumpTokenCallback callback) {
        try {
            result = RandomKeyDecryptor.decode(result);
            AppJumpResult response = JSON.parseObject(result, AppJumpResult.class);
            if (response == null) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
            } else {


                boolean succ = response.isSuccess();
                int status = response.getResultCode();

                if (succ) {
                    reportLoginResult(response.toString(), status, "reqJumpTokenSucess");
                    // The token key is put into pv before pv is encoded, so encryptData holds a
                    // payload that includes the jump token. The caller receives the server url and
                    // this completed pv.
                    pv.setJumpToken(response.getTokenKey());
                    String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
                    pv.setEncryptData(postdata);
                    callback.onSuccess(response.getUrl(), pv);
                } else {
                    callback.onFail(getFailResult(status, response.getResultMessage()));
                    reportLoginResult(response.toString(), status, "reqJumpTokenSucess");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "reqJumpToken-reqJumpTokenSucess-error");
            callback.onFail(getErrorLocal());

        }
    }

    //注册
    private void refresRegGetRmt(OnCommonCallback callback) {
        // Fetches a registration token. clientInfo is posted with the current encrypt type and key
        // to REGRMT with two retries. A failed reply leaves regTokenResult as it was, and a
        // network error sets it to null.
        try {
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.REGRMT_METHOD, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(clientInfo), encrypt, key);

            ajax.setRetryTimes(2);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    try {

                        RegRmtResult response = JSON.parseObject(RandomKeyDecryptor.decode(result), RegRmtResult.class);
                        if (response != null) {

                            boolean succ = response.isSuccess();
                            if (succ) {
                                // A new object drops any smregtoken and vendToken from an earlier
                                // attempt, so the SMS steps have to be done again after this.
                                regTokenResult = new RegTokenResult();
                                regTokenResult.setRmt(response.getRmt());
                                // The picture URL and key are copied only when the reply names a
                                // picture. sendHttpGetMessagePwd uses the URL's presence to decide
                                // whether to send the image code.
                                if (!TextUtils.isEmpty(response.getsPicURL())) {
                                    regTokenResult.setsPicURL(response.getsPicURL());
                                    regTokenResult.setStEncryptKey(response.getStEncryptKey());
                                }

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(getFailResult(response.getResultCode(), response.getResultMessage()));
                                }
                            }


                        } else if (callback != null) {
                            callback.onFail(getDefualFailResult());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(getDefualFailResult());
                        }
                    }

                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    regTokenResult = null;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "refresRegGetRmt");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "refresRegGetRmt-error");

        }
    }

    /**
     * Asks the server to send a registration SMS to phoneNumber; getMessagePassWordSuccess handles
     * the reply.
     */
    private void sendHttpGetMessagePwd(final String inputVCode, String url, int setRetryTimes, boolean setRetryWithHttp, final String phoneNumber, OnGetMessagePwdExpireTimeCallback callback) {
        try {

            final Smreg pv = new Smreg(clientInfo);
            pv.setMobile(phoneNumber);
            // Without regTokenResult the request still goes out, only without the token and image
            // fields. With a picture URL held, the picture key and the typed code are added.
            if (regTokenResult != null) {
                pv.setToken(regTokenResult.getRmt());
                if (!TextUtils.isEmpty(regTokenResult.getsPicURL())) {
                    pv.setvImcode(regTokenResult.getStEncryptKey());
                    pv.setVkeyIm(inputVCode);
                }

            }
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(url, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(setRetryTimes);
            ajax.setRetryWithHttp(setRetryWithHttp);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getMessagePassWordSuccess(result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error), null);
                    }
                    reportLoginResult(error, -1, "getMessagePassWord");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "getMessagePassWord-error");
        }
    }

    /**
     * First step of phone registration: it fetches the rmt when none is held, then sends the SMS
     * request with one retry. The order is getMessagePassWord, then registerByPhone, then
     * setLoginPassword.
     */
    public void getMessagePassWord(final String phoneNumber, final String inputVCode, final OnGetMessagePwdExpireTimeCallback callback) {
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
            return;
        }
        startTime = System.currentTimeMillis();
        if (regTokenResult == null) {
            refresRegGetRmt(new OnCommonCallback() {
                @Override
                public void onSuccess() {
                    sendHttpGetMessagePwd(inputVCode, HttpConfig.REG_SENDMREG_METHOD, 1, false, phoneNumber, callback);

                }

                @Override
                public void onFail(FailResult failResult) {
                    bLocked = false;
                    // A failed token fetch is reported as the default failure, not as the server's
                    // result.
                    callback.onFail(getDefualFailResult(), null);
                }
            });

        } else {
            sendHttpGetMessagePwd(inputVCode, HttpConfig.REG_SENDMREG_METHOD, 1, false, phoneNumber, callback);
        }
    }

    private void getMessagePassWordSuccess(String result, OnGetMessagePwdExpireTimeCallback callback) {
        try {

            result = RandomKeyDecryptor.decode(result);
            RegTokenResult response = JSON.parseObject(result, RegTokenResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult(), null);
            } else {

                boolean succ = response.isSuccess();
                final int status = response.getResultCode();

                if (succ) {
                    // The smregtoken returned here is required by getMessagePassWordAgain,
                    // registerByPhone and setLoginPassword.
                    regTokenResult.setSmregtoken(response.getSmregtoken());

                    // A result code of -21 is passed to onFail with the server message even though
                    // the reply was flagged successful. The smregtoken above is stored in both
                    // cases.
                    if (status == -21) {
                        if (callback != null) {
                            FailResult failResult = new FailResult(response.getResultMessage(), status);
                            callback.onFail(failResult, null);
                        }
                    } else {
                        if (callback != null) {
                            // The reply's expTime is passed to onSuccess.
                            callback.onSuccess(response.getExpTime());
                        }
                    }
                } else {
                    // A failed reply can rotate the rmt and issue a new picture, and both are
                    // saved for the next try. Whenever any picture URL is held, its image is
                    // downloaded and passed along with the failure.
                    String newRmt = response.getRmt();
                    if (!TextUtils.isEmpty(newRmt) && regTokenResult != null) {
                        regTokenResult.setRmt(newRmt);
                    }
                    final String authcode = response.getsPicURL();
                    if (!TextUtils.isEmpty(authcode) && regTokenResult != null) {
                        regTokenResult.setStEncryptKey(response.getStEncryptKey());
                        regTokenResult.setsPicURL(response.getsPicURL());
                    }
                    if (regTokenResult != null && !TextUtils.isEmpty(regTokenResult.getsPicURL())) {
                        refreshAuthCodeImpl(regTokenResult.getsPicURL(), new OnNeedImageCodeCallBack() {
                            @Override
                            public void onSuccess(PicDataInfo pic) {
                                pic.setsPicURL(response.getsPicURL());
                                pic.setStEncryptKey(response.getStEncryptKey());
                                FailResult failResult = new FailResult(response.getResultMessage(), status);
                                if (callback != null) {
                                    callback.onFail(failResult, pic);
                                }
                            }

                            @Override
                            public void onFail(FailResult failResult) {
                                PicDataInfo pic = new PicDataInfo();
                                pic.setsPicURL(regTokenResult.getsPicURL());
                                pic.setStEncryptKey(regTokenResult.getStEncryptKey());
                                if (callback != null) {
                                    callback.onFail(failResult, pic);
                                }


                            }
                        });
                    } else {
                        // No picture held: the failure carries the server code and message only.
                        FailResult failResult = new FailResult();
                        failResult.setReplyCode(response.getResultCode());
                        failResult.setMessage(response.getResultMessage());
                        if (callback != null) {
                            callback.onFail(failResult, null);
                        }
                    }
                    reportLoginResult(response.toString(), status, "getMessagePassWordSuccess");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "getMessagePassWord-getMessagePassWordSuccess-error");
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }


        }
    }

    /**
     * Submits the SMS code: mobile, code, smregtoken and rmt go to url, which registerByPhone sets
     * to REGPHONECODEV; getVaildatePCodeSuccess handles the reply. regTokenResult must be set
     * here, which registerByPhone makes sure of.
     */
    private void sendHttpRefresRegGetRmt(String url, String phoneNumber, int setRetryTimes, boolean setRetryWithHttp, String messagePassword, OnCommonCallback callback) {
        try {
            final ValidateMReg pv = new ValidateMReg(clientInfo);
            pv.setMobile(phoneNumber);
            pv.setMobileCode(messagePassword);
            pv.setSmregtoken(regTokenResult.getSmregtoken());
            pv.setToken(regTokenResult.getRmt());
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(url, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(setRetryTimes);
            ajax.setRetryWithHttp(setRetryWithHttp);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getVaildatePCodeSuccess(result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "registerByPhone");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "registerByPhone-error");
        }
    }

    /**
     * Posts the given token and the stored pin to H5_TOAPP with two retries. Any HTTP success
     * calls onSuccess without decoding the body, and nothing is saved locally.
     */
    public void h5ToApp(String token, OnCommonCallback callback) {
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            return;
        }
        startTime = System.currentTimeMillis();
        // An empty token fails after the flag is released, and no request is made.
        if (TextUtils.isEmpty(token)) {
            bLocked = false;
            callback.onFail(getDefualFailResult());
            return;
        }
        try {
            final ExitLoginU4 pv = new ExitLoginU4(clientInfo);
            pv.setU4Token(token);
            pv.setPin(getPin());
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.H5_TOAPP_METHOD, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(2);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }

                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "h5ToApp");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "getMessagePassWord-error");
        }
    }

    /**
     * Resend path: allowed only after a first send stored a smregtoken. Otherwise it fails with
     * the default result and sends nothing.
     */
    public void getMessagePassWordAgain(String phoneNumber, OnGetMessagePwdExpireTimeCallback callback) {
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
            return;
        }
        startTime = System.currentTimeMillis();
        if (regTokenResult == null || TextUtils.isEmpty(regTokenResult.getSmregtoken())) {
            bLocked = false;
            callback.onFail(getDefualFailResult(), null);

        } else {
            sendHttpGetMessagePwdAgain(HttpConfig.REG_SENDMREG_AGAIN_METHOD, 1, false, phoneNumber, callback);
        }
    }

    /**
     * Sends the rmt and smregtoken with the mobile number to REG_SENDMREG_AGAIN with one retry.
     * regTokenResult is known to be set here because getMessagePassWordAgain checked it.
     */
    private void sendHttpGetMessagePwdAgain(String url, int setRetryTimes, boolean setRetryWithHttp, String phoneNumber, OnGetMessagePwdExpireTimeCallback callback) {
        try {
            final Smreg pv = new Smreg(clientInfo);
            pv.setMobile(phoneNumber);
            pv.setToken(regTokenResult.getRmt());
            pv.setSmregtoken(regTokenResult.getSmregtoken());
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(url, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(setRetryTimes);
            ajax.setRetryWithHttp(setRetryWithHttp);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getMessagePassWordAgainSuccess(result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error), null);
                    }
                    reportLoginResult(error, -1, "getMessagePassWord");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "getMessagePassWord-error");
        }

    }

    private void getMessagePassWordAgainSuccess(String result, OnGetMessagePwdExpireTimeCallback callback) {

        try {

            result = RandomKeyDecryptor.decode(result);
            RegTokenResult response = JSON.parseObject(result, RegTokenResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult(), null);
            } else {
                boolean succ = response.isSuccess();
                final int status = response.getResultCode();
                if (succ) {
                    // Success replaces both smregtoken and rmt with the reply's values, even when
                    // they are null.
                    if (regTokenResult != null) {
                        regTokenResult.setSmregtoken(response.getSmregtoken());
                        regTokenResult.setRmt(response.getRmt());
                    }


                    if (callback != null) {
                        callback.onSuccess(response.getExpTime());

                    }
                } else {


                    // A failure refreshes the smregtoken only when one came back; the rmt is kept
                    // as it was.
                    if (regTokenResult != null && !TextUtils.isEmpty(response.getSmregtoken())) {
                        regTokenResult.setSmregtoken(response.getSmregtoken());
                    }


                    FailResult failResult = new FailResult(response.getResultMessage(), status);
                    if (callback != null) {
                        callback.onFail(failResult, null);
                    }

                    reportLoginResult(response.toString(), status, "getMessagePassWordAgainSuccess");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "getMessagePassWord-getMessagePassWordAgainSuccess-error");
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }

        }
    }

    /**
     * Second registration step: validates the SMS code. When no rmt is held, one is fetched first
     * and the code is sent from that callback.
     */
    public void registerByPhone(final String phoneNumber, final String messagePassword, final OnCommonCallback callback) {
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            return;
        }
        startTime = System.currentTimeMillis();
        if (regTokenResult == null) {
            refresRegGetRmt(new OnCommonCallback() {
                @Override
                public void onSuccess() {
                    sendHttpRefresRegGetRmt(HttpConfig.REGPHONECODEV_METHOD, phoneNumber, 1, false, messagePassword, callback);
                }

                @Override
                public void onFail(FailResult failResult) {
                    callback.onFail(failResult);
                }
            });
        } else {
            sendHttpRefresRegGetRmt(HttpConfig.REGPHONECODEV_METHOD, phoneNumber, 1, false, messagePassword, callback);
        }

    }

    private void getVaildatePCodeSuccess(String result, OnCommonCallback callback) {
        try {

            result = RandomKeyDecryptor.decode(result);
            ValidatePCodeResult response = JSON.parseObject(result, ValidatePCodeResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult());

            } else {
                boolean succ = response.isSuccess();
                int status = response.getResultCode();
                if (succ) {
                    if (regTokenResult != null) {
                        // mcSuccToken is stored as vendToken, the last of the three tokens
                        // setLoginPassword checks.
                        regTokenResult.setVendToken(response.getMcSuccToken());
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new FailResult(response.getResultMessage(), response.getResultCode()));
                    }


                    reportLoginResult(response.toString(), status, "getVaildatePCodeSuccess");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "getVaildatePCodeSuccess-error");
            callback.onFail(getErrorLocal());

        } finally {
            // The finally clears the flag on every path, including the parse-error path.
            bLocked = false;
        }
    }

    /**
     * Returns true for an empty password, and at once for any character above 127, so a password
     * with an accented letter is invalid whatever its length. Otherwise the length must be 6 to 20
     * and the whole string must match PATTERN_PASSWORD: abc12 fails on length, while abc123
     * passes.
     */
    private boolean isInvalidPassword(String password) {
        boolean isInvalid = true;
        if (!TextUtils.isEmpty(password)) {
            char[] cc = password.toCharArray();
            for (char c : cc) {
                if ((c > Byte.MAX_VALUE || c < Byte.MIN_VALUE)) {
                    return true;
                }
            }
            isInvalid = (password.length() < MIN_LENGTH_PASSWORD || password.length() > MAX_LENGTH_PASSWORD || !password.matches(PATTERN_PASSWORD));
        }
        return isInvalid;
    }

    /**
     * Last registration step. It needs non-empty rmt, smregtoken and vendToken, posts them with
     * the mobile number and password to APPREG with one retry, and appRegSuccess saves the new
     * session.
     */
    public void setLoginPassword(final String phoneNumber, String password, OnCommonCallback callback) {
        try {

            if (!checkLocked()) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
                return;
            }

            startTime = System.currentTimeMillis();
            // Any missing token fails at once with the default result. The tokens come either from
            // getMessagePassWord followed by registerByPhone, or from LoginByPhone reporting
            // MOBILE_LOGIN_CAN_REG.
            if (regTokenResult == null || TextUtils.isEmpty(regTokenResult.getRmt()) ||
                    TextUtils.isEmpty(regTokenResult.getSmregtoken()) || TextUtils.isEmpty(regTokenResult.getVendToken())) {
                bLocked = false;
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
            } else {
                final RegSetLPByToken pv = new RegSetLPByToken(clientInfo);
                pv.setMobile(phoneNumber);
                pv.setRmt(regTokenResult.getRmt());
                pv.setSmregtoken(regTokenResult.getSmregtoken());
                pv.setVendToken(regTokenResult.getVendToken());
                pv.setPwd(password);

                Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.APPREG_METHOD, isDevelop), mContext);
                String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
                ajax.setRetryTimes(1);
                ajax.setRetryWithHttp(false);
                ajax.setParams("tlv=" + URLEncoder.encode(postdata));
                ajax.send();
                ajax.setOnSuccessListener(new OnSuccessListener() {
                    public void onSuccess(String result) {
                        bLocked = false;
                        appRegSuccess(result, phoneNumber, callback);
                    }

                    public void onSuccess(byte[] result) {
                    }
                });
                ajax.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        bLocked = false;
                        if (callback != null) {
                            callback.onFail(getFailResult(ExportResult.FAILED, error));
                        }
                        reportLoginResult(error, -1, "setLoginPassword");
                    }
                });
            }
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "setLoginPassword-error");

        }
    }

    private void appRegSuccess(String result, final String phoneNumber, OnCommonCallback callback) {
        try {

            result = RandomKeyDecryptor.decode(result);
            AppRegResult response = JSON.parseObject(result, AppRegResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult());

            } else {
                boolean succ = response.isSuccess();
                int status = response.getResultCode();
                if (succ) {
                    WUserSigInfo user = new WUserSigInfo();

                    // The reply provides the U4, its timeout, the password and the pin. No create
                    // date is set here because SaveUserInfo stamps the current time whenever a U4
                    // is present.
                    user.setU4(response.getU4Token());
                    user.setU4TimeOut(response.getExpTime());

                    user.setPwd(response.getPwd());
                    user.setAccount(phoneNumber);

                    user.setPin(response.getPin());
                    // isSavePassword is true, so a non-empty password from the reply is stored and
                    // isNeedPwdInput then returns false.
                    SaveUserInfo(user, phoneNumber, response.getPwd(), true);
                    // The check reads back the saved record, so a reply without a U4 token or pin
                    // is reported as a failure.
                    if (TextUtils.isEmpty(getU4())
                            || TextUtils.isEmpty(getPin())) {

                        if (callback != null) {
                            callback.onFail(getDefualFailResult());
                        }
                        reportLoginResult(result, 0, "appRegSuccess-error");
                        return;
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    callback.onFail(new FailResult(response.getResultMessage(), response.getResultCode()));

                    reportLoginResult(response.toString(), status, "appRegSuccess");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "appRegSuccess-error");
            callback.onFail(getErrorLocal());

        } finally {
            bLocked = false;
        }
    }


    public void exitLogin(OnCommonCallback callback) {

        // Built before the try so the catch block can use it.
        ExitLoginU4 ext = new ExitLoginU4(clientInfo);
        try {

            if (!checkLocked()) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
                return;
            }
            // An expired or missing U4 reports success at once, with no request and no change to
            // local data.
            if (checkU4TimeOut()) {
                bLocked = false;
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
            // No pin: when a callback is given, the local record is cleared and success is
            // reported, with no request.
            if (TextUtils.isEmpty(getPin())) {
                bLocked = false;
                if (callback != null) {
                    clearLocalUserInfo();
                    callback.onSuccess();
                }
                return;
            }

            ext.setU4Token(getU4());
            ext.setPin(getPin());
            startTime = System.currentTimeMillis();
            // Logout sends the current U4 and pin with two retries.
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.JDOUTLOGIN_METHOD, isDevelop), mContext);

            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(ext), encrypt, key);
            ajax.setRetryTimes(2);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    // Local data is cleared and createGuid is called before the reply is parsed,
                    // so the local record is signed out whatever the server answers. createGuid
                    // builds a new id only when none is cached or stored.
                    bLocked = false;
                    clearLocalUserInfo();
                    createGuid();
                    exitLoginSuccess(result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    // The network-error path also clears local data before reporting the failure.
                    clearLocalUserInfo();
                    createGuid();
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, 0, "appRegSuccess-error");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            clearLocalUserInfo();
            createGuid();
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(ext.toString(), e.getMessage(), 0, "exitLogin-error");
        }
    }

    private void exitLoginSuccess(String result, OnCommonCallback callback) {
        // Reads the reply as a plain ExportResult and uses only its success flag, result code and
        // message.
        try {
            result = RandomKeyDecryptor.decode(result);
            ExportResult response = JSON.parseObject(result, ExportResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult());
            } else {
                boolean succ = response.isSuccess();
                int status = response.getResultCode();
                if (succ) {
                    callback.onSuccess();
                    reportLoginResult(response.toString(), status, "exitLoginSuccess");
                } else {
                    callback.onFail(getFailResult(status, response.getResultMessage()));
                    reportLoginResult(response.toString(), status, "exitLoginSuccess");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "exitLoginSuccess-error");
            callback.onFail(getErrorLocal());
        }
    }


    /**
     * Passed with each endpoint name to AjaxUtil.getUrl when a request is built, so a change
     * affects only requests started afterwards.
     */
    public boolean isDevelop() {
        return isDevelop;
    }

    public void setDevelop(boolean develop) {
        isDevelop = develop;
    }

    public String geteType() {
        return eType;
    }

    public void seteType(String eType) {
        this.eType = eType;
    }

    public String geteKey() {
        return eKey;
    }

    public void seteKey(String eKey) {
        this.eKey = eKey;
    }

    /**
     * Public way to download a picture again from its URL. It takes the busy flag like the other
     * entry points.
     */
    public void refreshAuthCode(String imgUrl, OnNeedImageCodeCallBack callback) {
        refreshAuthCodeImpl(imgUrl, callback);
    }

    /**
     * Downloads the picture by POST to imgUrl exactly as given, without AjaxUtil.getUrl. It asks
     * Ajax for raw bytes, with two retries and retryWithHttp true.
     */
    private void refreshAuthCodeImpl(final String imgUrl, final OnNeedImageCodeCallBack callback) {
        try {
            if (!checkLocked()) {
                if (callback != null) {
                    callback.onFail(getDefualFailResult());
                }
                return;
            }
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, imgUrl, mContext);
            ajax.setRetryTimes(2);
            ajax.setRetryWithHttp(true);
            ajax.setParams("");
            ajax.setReturnByte(true);
            Map<String, String> headers = new HashMap<String, String>();
            // A fixed Referer header is sent with the picture request.
            headers.put("Referer", "http://safe.login.example");
            ajax.setHeaders(headers);
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                }

                // The byte overload carries the result, and the String overload is left empty. The
                // bytes and URL go into PicDataInfo, and the callers add the picture key
                // themselves.
                public void onSuccess(byte[] result) {
                    bLocked = false;
                    PicDataInfo picDataInfo = new PicDataInfo();
                    picDataInfo.setPicDate(result);
                    picDataInfo.setsPicURL(imgUrl);
                    callback.onSuccess(picDataInfo);
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
        }
    }


    /**
     * Starts SMS login: under the busy flag it fetches a fresh rmt through refreshMobileLogin and
     * relays the outcome.
     */
    public void beforeMobileLogin(final OnCommonCallback callback) {

        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            return;
        }
        refreshMobileLogin(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                bLocked = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                bLocked = false;
                if (callback != null) {
                    callback.onFail(failResult);
                }
            }
        });

    }

    // 获取短信登录token
    private void refreshMobileLogin(OnCommonCallback callback) {
        // Posts clientInfo to SMS_LOGIN_T with two retries. Success replaces regTokenResult with a
        // new object holding only the rmt. Because that field is shared with registration, any
        // registration tokens and picture held there are dropped.
        try {
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.SMS_LOGIN_T_METHOD, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(clientInfo), encrypt, key);

            ajax.setRetryTimes(2);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    try {
                        RegRmtResult response = JSON.parseObject(RandomKeyDecryptor.decode(result), RegRmtResult.class);
                        if (response != null) {

                            boolean succ = response.isSuccess();
                            if (succ) {
                                regTokenResult = new RegTokenResult();
                                regTokenResult.setRmt(response.getRmt());

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(getFailResult(response.getResultCode(), response.getResultMessage()));
                                }
                            }
                        } else if (callback != null) {
                            callback.onFail(getDefualFailResult());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(getDefualFailResult());
                        }
                    }
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    // A network error clears regTokenResult, so the next getMobileLoginCode or
                    // LoginByPhone fetches a token again.
                    regTokenResult = null;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "refreshMobileLogin");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "refreshMobileLogin-error");

        }
    }

    /**
     * Sends the SMS login code. The rmt is fetched first when none is held.
     */
    public void getMobileLoginCode(final String phoneNumber, final OnCommonCallback callback) {
        if (!checkLocked()) {
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            return;
        }
        startTime = System.currentTimeMillis();
        if (regTokenResult == null) {
            refreshMobileLogin(new OnCommonCallback() {
                @Override
                public void onSuccess() {
                    sendMobileLoginCode(phoneNumber, callback);
                }

                @Override
                public void onFail(FailResult failResult) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(failResult);
                    }
                }
            });
        } else {
            sendMobileLoginCode(phoneNumber, callback);
        }
    }

    /**
     * Posts the mobile number and the rmt, when held, to SEND_CODE with one retry.
     */
    private void sendMobileLoginCode(String phoneNumber, OnCommonCallback callback) {
        try {
            final Smreg pv = new Smreg(clientInfo);
            pv.setMobile(phoneNumber);
            if (regTokenResult != null) {
                pv.setToken(regTokenResult.getRmt());
            }
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.SEND_CODE_METHOD, isDevelop), mContext);

            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(1);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getMobileLoginCodeSuccess(result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error));
                    }
                    reportLoginResult(error, -1, "sendMobileLoginCode");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult());
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "sendMobileLoginCode-error");
        }
    }

    private void getMobileLoginCodeSuccess(String result, OnCommonCallback callback) {
        try {

            result = RandomKeyDecryptor.decode(result);
            RegTokenResult response = JSON.parseObject(result, RegTokenResult.class);
            if (response == null) {
                callback.onFail(getDefualFailResult());
                return;
            } else {

                boolean succ = response.isSuccess();
                String msg = response.getResultMessage();
                if (succ) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                } else {

                    // A failed reply may rotate the rmt; it is saved so the next send uses it.
                    String rmt = response.getRmt();

                    if (regTokenResult != null && rmt != null && !rmt.isEmpty()) {
                        regTokenResult.setRmt(rmt);
                    }
                    // The server message is reported when present; otherwise the default network
                    // failure is used.
                    if (msg != null && !msg.isEmpty()) {
                        if (callback != null) {

                            callback.onFail(getFailResult(response.getResultCode(), msg));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(getDefualFailResult());
                        }
                    }


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "getMobileLoginCodeSuccess-error");
            if (callback != null) {
                callback.onFail(getErrorLocal());
            }

        }
    }


    /**
     * 通过手机号和短信验证码登录
     */
    public void LoginByPhone(final String phoneNumber, final String messagePassword,
                             final OnMobileLoginCallback callback) {

        // Busy and token-fetch failures are reported through onError with the codes -103 and -101
        // and a readable message, not through a FailResult.
        if (!checkLocked()) {
            if (callback != null) {
                callback.onError(-103, "系统繁忙，请稍后再试!");
            }
            return;
        }
        startTime = System.currentTimeMillis();
        if (regTokenResult == null) {
            refreshMobileLogin(new OnCommonCallback() {
                @Override
                public void onSuccess() {
                    sendHttpLoginByPhone(phoneNumber, messagePassword, callback);
                }

                @Override
                public void onFail(FailResult failResult) {
                    if (callback != null) {
                        callback.onError(-101, "网络请求失败，请检查您的网络设置!");
                    }
                }
            });
        } else {
            sendHttpLoginByPhone(phoneNumber, messagePassword, callback);
        }
    }

    /**
     * Posts the mobile number, SMS code and rmt to MOBILE_VALIDATE with one retry. regTokenResult
     * must be set, which LoginByPhone makes sure of.
     */
    private void sendHttpLoginByPhone(String phoneNumber, String messagePassword, final OnMobileLoginCallback callback) {
        try {
            final ValidateMReg pv = new ValidateMReg(clientInfo);
            pv.setMobile(phoneNumber);
            pv.setMobileCode(messagePassword);
            pv.setToken(regTokenResult.getRmt());
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.MOBILE_VALIDATE_METHOD, isDevelop), mContext);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            ajax.setRetryTimes(1);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    bLocked = false;
                    getVaildateMobileCodeSuccess(phoneNumber, result, callback);
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    bLocked = false;
                    if (callback != null) {
                        callback.onError(-101, "网络在开小差，检查后再试吧!");
                    }
                    reportLoginResult(error, -1, "sendHttpLoginByPhone");
                }
            });
        } catch (Exception e) {
            bLocked = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-101, "网络在开小差，检查后再试吧!");
            }
            reportLoginResult(clientInfo.toString(), e.getMessage(), 0, "sendHttpLoginByPhone-error");
        }
    }

    private void getVaildateMobileCodeSuccess(String phoneNumber, String result, OnMobileLoginCallback callback) {
        try {

            result = RandomKeyDecryptor.decode(result);
            MobileLoginResult response = JSON.parseObject(result, MobileLoginResult.class);
            if (response == null) {
                callback.onError(-101, "网络请求失败，请检查您的网络设置!");
                return;
            } else {
                boolean succ = response.isSuccess();
                int status = response.getResultCode();

                if (succ) {
                    WUserSigInfo user = new WUserSigInfo();
                    user.setU4(response.getTgt());
                    user.setU4CreateDate(new Date());
                    user.setAccount(phoneNumber);
                    user.setPin(response.getPin());
                    user.setU4TimeOut(response.getTgtExpireTime());
                    // No password is saved for SMS login, and a password already stored stays.
                    SaveUserInfo(user, phoneNumber, null, false);
                    // The check reads back the saved record, so a reply without a tgt or pin is
                    // reported through onError even when it is marked successful.
                    if (TextUtils.isEmpty(getU4())
                            || TextUtils.isEmpty(getPin())) {
                        if (callback != null) {
                            callback.onError(-101, "网络在开小差，检查后再试吧!");
                        }
                        return;
                    }
                    if (callback != null) {
                        // onSuccess(1) marks a completed login. onSuccess with
                        // MOBILE_LOGIN_CAN_REG below is the other success outcome.
                        callback.onSuccess(1);
                    }

                } else {
                    // On MOBILE_LOGIN_CAN_REG the reply's rmt, smregtoken and mcSuccToken fill
                    // regTokenResult. These are exactly the three tokens setLoginPassword checks,
                    // so the caller can go straight to setLoginPassword.
                    if (status == ExportResult.MOBILE_LOGIN_CAN_REG) {

                        if (regTokenResult != null) {
                            regTokenResult.setRmt(response.getRmt());
                            regTokenResult.setSmregtoken(response.getSmregtoken());
                            regTokenResult.setVendToken(response.getMcSuccToken());
                        }
                        if (callback != null) {
                            callback.onSuccess(status);
                            return;
                        }
                    }
                    // A non-empty openUrl sends the url, return url and cookie name to onVerify,
                    // as the password login does.
                    String openUrl = response.getOpenUrl();
                    if (!TextUtils.isEmpty(openUrl)) {

                        String cookieName = response.getCookieName();
                        String returnUrl = response.getReturnUrl();
                        if (callback != null) {
                            OpenUrlResult our = new OpenUrlResult(openUrl, returnUrl, cookieName);
                            callback.onVerify(our);
                            return;
                        }
                    }
                    // Otherwise any rotated rmt is kept, and the server code and message go to
                    // onError.
                    String rmt = response.getRmt();

                    if (regTokenResult != null && rmt != null && !rmt.isEmpty()) {
                        regTokenResult.setRmt(rmt);
                    }

                    if (callback != null) {
                        callback.onError(status, response.getResultMessage());
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoginResult(result, e.getMessage(), 0, "mobileLogin-getVaildateMobileCodeSuccess-error");
            callback.onError(-101, "网络在开小差，检查后再试吧!");
        } finally {
            bLocked = false;
        }
    }


    /**
     * 通过U2获取登录信息
     *
     * @param u2
     * @param callback 返回登录信息
     */
    public void getLoginInfoByU2(String u2, final OnLoginCallback callback) {
        // Signs in from a u2 value: posts VerifyInfo to VERIFY with one retry and, on success,
        // saves the tgt as the U4 with the returned pin as both account and pin. It neither checks
        // nor sets the busy flag.
        try {

            VerifyInfo pv = new VerifyInfo(u2, clientInfo);
            String postdata = RandomKeyDecryptor.encodeByType(JSON.toJSONString(pv), encrypt, key);
            startTime = System.currentTimeMillis();
            Ajax ajax = new Ajax(AjaxMethodType.Post, AjaxUtil.getUrl(HttpConfig.VERIFY_METHOD, isDevelop), mContext);
            ajax.setRetryTimes(1);
            ajax.setRetryWithHttp(false);
            ajax.setParams("tlv=" + URLEncoder.encode(postdata));
            ajax.send();
            ajax.setOnSuccessListener(new OnSuccessListener() {
                public void onSuccess(String result) {
                    try {
                        LoginResult response = JSON.parseObject(RandomKeyDecryptor.decode(result), LoginResult.class);
                        if (response == null) {
                            callback.onFail(getDefualFailResult(), null);
                        } else {
                            boolean succ = response.isSuccess();
                            if (succ) {
                                WUserSigInfo user = new WUserSigInfo();
                                user.setU4(response.getTgt());
                                user.setU4CreateDate(new Date());
                                user.setAccount(response.getPin());
                                // 成功反馈的pin
                                user.setPin(response.getPin());
                                // 到期时间
                                user.setU4TimeOut(response.getTgtExpireTime());
                                // Saved without a password, so any stored password stays.
                                SaveUserInfo(user, response.getPin(), null, false);
                                if (TextUtils.isEmpty(getU4())
                                        || TextUtils.isEmpty(getPin())) {
                                    // 如果登陆后依然无法获得pin、u4等登陆
                                    if (callback != null) {
                                        callback.onFail(getDefualFailResult(),
                                                null);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            } else {
                                // Any unsuccessful reply gives the default failure; the server
                                // code and message are not passed on.
                                if (callback != null) {
                                    callback.onFail(getDefualFailResult(), null);
                                }
                            }

                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFail(getDefualFailResult(), null);
                        }
                    }
                }

                public void onSuccess(byte[] result) {
                }
            });
            ajax.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onFail(getFailResult(ExportResult.FAILED, error), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(getDefualFailResult(), null);
            }

        }
    }

    /**
     * Answers by attempting refreshMobileLogin and relaying the outcome. Success also replaces
     * regTokenResult with a fresh rmt, and the busy flag is not taken here.
     */
    public void isShowMobileLogin(final OnCommonCallback callback) {
        refreshMobileLogin(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                if (callback != null) {
                    callback.onFail(failResult);
                }
            }
        });
    }
}
