/*
 * Holds the client and device description that every request type in this package extends, so each
 * request carries it alongside its own fields. Values arrive through setters or through one of
 * three filling constructors. Those constructors turn a null screen or area into an empty string,
 * while the setters store exactly what they are given. Request classes seed themselves from a
 * caller's ClientInfo through the copy constructor, which carries every field across; the nine-
 * and ten-argument forms set only the basic device strings and leave the rest at their defaults.
 */
package com.jd.user.login.gwloginSdk.api;

import java.io.Serializable;

/**
 * 一级入参，所有接口都需要用到
 * <p>
 * ClientInfo:{
 * Client:4,//(1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端)
 * osVersion:远程登录IOS系统版本,
 * clientVersion:远程登录客户端版本,
 * screen:远程登录屏幕分辨率,
 * uuid:远程登录uuid,(获取不到传空)
 * appName:远程登录appName（获取不到传空）,
 * networkType:远程登录网络制式(获取不到传空),
 * programRegion:远程登录地域（获取不到传空）,
 * clientIp:远程登录IP（获取不到传空）,
 * dwAppID:1,//应用ID，默认1
 * dwClientType:1,//客户端类型：1:js客户端，2:android 原生客户端
 * szOsVer:,//操作系统版本
 * dwAppClientVer:,//可以不传应用版本
 * dwGetSig:0//不获取票据字段
 * }
 * <p>
 * longitude：经度，latitude：纬度
 * <p>
 * sdkVersion：SDK版本
 */
public class ClientInfo implements Serializable {

    private static final long serialVersionUID = -290019659296507949L;

    /**
     * Defaults to "1.0" on every new instance. The nine- and ten-argument constructors leave it
     * there, and only the copy constructor or setSdkVersion replaces it.
     */
    private String sdkVersion = "1.0";
    // 远程登录IOS系统版本
    private String osVersion;
    // 远程登录客户端版本
    private String clientVersion;
    // 远程登录屏幕分辨率
    private String screen = "";
    // 远程登录uuid,(获取不到传空)
    private String uuid;
    // 远程登录appName（获取不到传空）
    private String appName;
    // 远程登录网络制式(获取不到传空)
    private String networkType;
    // 远程登录地域（获取不到传空）
    private String area = "";
    // 远程登录IP（获取不到传空）
    private String clientIp;
    // 1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端
    private String client;
    // 设备唯一标识
    private String guid;
    // 应用ID
    private short dwAppID;
    // 经度
    private double longitude;
    // 纬度
    private double latitude;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Leaves every field at its default: screen and area as empty strings, sdkVersion as "1.0",
     * the other strings null and the numbers 0.
     */
    public ClientInfo() {

    }

    /**
     * Copies every field of the given instance, including sdkVersion, the coordinates and the
     * ticket flag, so a request built from it matches the caller's device description. The
     * argument must not be null, or the first getter call throws NullPointerException.
     */
    public ClientInfo(ClientInfo clientInfo) {
        this.client = clientInfo.getClient();
        this.osVersion = clientInfo.getOsVersion();
        this.clientVersion = clientInfo.getClientVersion();
        // A null screen in the source becomes "", matching the empty-string default the other
        // constructors also keep; area two lines down gets the same treatment.
        this.screen = clientInfo.getScreen()==null ? "" : clientInfo.getScreen();
        this.uuid = clientInfo.getUuid();
        this.appName = clientInfo.getAppName();
        this.networkType = clientInfo.getNetworkType();
        this.area = clientInfo.getArea()==null ? "" : clientInfo.getArea();
        this.clientIp = clientInfo.getClientIp();
        this.guid = clientInfo.getGuid();
        // From here on the source's fields are read directly rather than through getters, which
        // the language allows because both objects are ClientInfo.
        this.dwAppID = clientInfo.dwAppID;
        this.longitude = clientInfo.longitude;
        this.latitude = clientInfo.latitude;
        this.clientType = clientInfo.clientType;
        this.osVer = clientInfo.osVer;
        this.dwAppClientVer = clientInfo.dwAppClientVer;
        this.dwGetSig = clientInfo.dwGetSig;
        this.sdkVersion = clientInfo.sdkVersion;
    }

    /**
     * Sets only the nine basic device strings. The guid, dwAppID, coordinates, clientType, osVer,
     * dwAppClientVer and dwGetSig fields stay null or 0, and sdkVersion stays "1.0"; MRPGetU4Token
     * builds on this form, so those fields never reach it.
     */
    public ClientInfo(String client, String osVersion, String clientVersion, String screen, String uuid, String appName, String networkType, String area, String clientIp) {
        this.client = client;
        this.osVersion = osVersion;
        this.clientVersion = clientVersion;
        this.screen = screen == null ? "" : screen;
        this.uuid = uuid;
        this.appName = appName;
        this.networkType = networkType;
        this.area = area == null ? "" : area;
        this.clientIp = clientIp;
    }

    /**
     * Same as the nine-argument form plus guid; the remaining fields still keep their defaults.
     */
    public ClientInfo(String client, String osVersion, String clientVersion, String screen, String uuid, String appName, String networkType, String area, String clientIp, String guid) {
        this.client = client;
        this.osVersion = osVersion;
        this.clientVersion = clientVersion;
        this.screen = screen == null ? "" : screen;
        this.uuid = uuid;
        this.appName = appName;
        this.networkType = networkType;
        this.area = area == null ? "" : area;
        this.clientIp = clientIp;
        this.guid = guid;
    }

    /**
     * 应用ID
     *
     * @return 应用ID
     */
    public short getDwAppID() {
        return dwAppID;
    }

    /**
     * 设置应用ID
     *
     * @param dwAppID 应用ID
     */
    public void setDwAppID(short dwAppID) {
        this.dwAppID = dwAppID;
    }

    /**
     * @return 客户端类型：1:js客户端，2:android 原生客户端
     */
    public String getClientType() { return clientType; }

    /**
     * 设置客户端类型：1:js客户端，2:android 原生客户端
     *
     * @param clientType 客户端类型：1:js客户端，2:android 原生客户端
     */
    public void setClientType(String clientType) { this.clientType = clientType; }

    /**
     * Kept as text, so the 1 or 2 described above travels as "1" or "2", not as a number.
     */
    private String clientType;//客户端类型：1:js客户端，2:android 原生客户端

    /**
     * @return 操作系统版本
     */
    public String getOsVer() { return osVer; }

    /**
     * 设置操作系统版本
     *
     * @param osVer 操作系统版本
     */
    public void setOsVer(String osVer) { this.osVer = osVer; }

    private String osVer;//操作系统版本

    /**
     * @return 应用版本
     */
    public String getDwAppClientVer() {return dwAppClientVer; }
    /**
     * 设置应用版本
     *
     * @param dwAppClientVer 应用的版本
     */
    public void setDwAppClientVer(String dwAppClientVer) { this.dwAppClientVer = dwAppClientVer; }
    private String dwAppClientVer; //应用版本

    /**
     * @return 是否获取票据字段（1：是，0：否）
     */
    public int getDwGetSig() { return dwGetSig;}
    /**
     * 设置是否获取票据字段
     *
     * @param dwGetSig 是否获取票据字段（1：是，0：否）
     */
    public void setDwGetSig(int dwGetSig) { this.dwGetSig = dwGetSig; }
    /**
     * An int that defaults to 0, which by the getter's description means no ticket field is
     * requested unless 1 is set.
     */
    private int dwGetSig;//是否获取票据字段


    /**
     * 1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端
     *
     * @return String 1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端
     */
    public String getClient() {
        return client;
    }

    /**
     * @param client 1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端
     */
    public void setClient(String client) {
        this.client = client;
    }

    /**
     * 远程登录IOS系统版本
     *
     * @return 远程登录IOS系统版本
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @param osVersion 远程登录IOS系统版本
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * 远程登录客户端版本
     *
     * @return 远程登录客户端版本
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * @param clientVersion 远程登录客户端版本
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * 远程登录屏幕分辨率
     *
     * @return 远程登录屏幕分辨率
     */
    public String getScreen() {
        return screen;
    }

    /**
     * @param screen 远程登录屏幕分辨率
     */
    public void setScreen(String screen) {
        // Unlike the constructors, this stores null as given, so getScreen can return null after
        // such a call.
        this.screen = screen;
    }

    /**
     * 远程登录uuid,(获取不到传空)
     *
     * @return 远程登录uuid,(获取不到传空)
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid 远程登录uuid,(获取不到传空)
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 远程登录appName（获取不到传空）
     *
     * @return 远程登录appName（获取不到传空）
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param appName 远程登录appName（获取不到传空）
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 远程登录网络制式(获取不到传空)
     *
     * @return 远程登录网络制式(获取不到传空)
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * @param networkType 远程登录网络制式(获取不到传空)
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * 远程登录地域（获取不到传空）
     *
     * @return 远程登录地域（获取不到传空）
     */
    public String getArea() {
        return area;
    }

    /**
     * @param area 远程登录地域（获取不到传空）
     */
    public void setArea(String area) {
        // Like setScreen, this stores null as given rather than turning it into "".
        this.area = area;
    }

    /**
     * 远程登录IP（获取不到传空）
     *
     * @return 远程登录IP（获取不到传空）
     */
    public String getClientIp() {
        return clientIp;
    }

    /**
     * @param clientIp 远程登录IP（获取不到传空）
     */
    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * Lists the device fields for logging but leaves out sdkVersion, longitude and latitude.
     * Subclasses such as ExitLoginU4, PLoginV and ReqJump override it and print none of these
     * device fields.
     */
    @Override
    public String toString() {
        return "{" +
                "client='" + client + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", screen='" + screen + '\'' +
                ", uuid='" + uuid + '\'' +
                ", appName='" + appName + '\'' +
                ", networkType='" + networkType + '\'' +
                ", area='" + area + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", guid='" + guid + '\'' +
                ", dwAppID=" + dwAppID +
                ", clientType='" + clientType + '\'' +
                ", osVer='" + osVer + '\'' +
                ", dwAppClientVer='" + dwAppClientVer + '\'' +
                ", dwGetSig=" + dwGetSig +
                '}';
    }

    /**
     * Defaults to 0.0 when never set, which reads the same as a real coordinate of zero; latitude
     * below behaves the same way.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
