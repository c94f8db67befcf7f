/*
 * Gives each settings subclass one SharePreferenceUtil store, opened by file name in the
 * constructor, and forwards every read and write to it: protected typed getters and putters for
 * subclasses, and public lookup, delete and clear for any caller.
 */
package com.jd.staging.utils.preference;

import android.content.Context;

import java.util.Map;

public abstract class AbstractSetting {

    /**
     * Created once in the constructor and never reassigned; every method below delegates to it.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    public AbstractSetting(Context context, String settingFileName) {
        mSharePreferenceUtil = new SharePreferenceUtil(context, settingFileName);
    }

    /**
     * defValue is handed through unchanged; what counts as a missing key is up to
     * SharePreferenceUtil.
     */
    protected String getString(final String key, final String defValue) {
        return mSharePreferenceUtil.getStringValue(key, defValue);
    }

    protected boolean getBoolean(final String key, final boolean defValue) {
        return mSharePreferenceUtil.getBooleanValue(key, defValue);
    }

    protected float getFloat(final String key, final float defValue) {
        return mSharePreferenceUtil.getFloatValue(key, defValue);
    }

    protected int getInt(final String key, final int defValue) {
        return mSharePreferenceUtil.getIntValue(key, defValue);
    }

    protected long getLong(final String key, final long defValue) {
        return mSharePreferenceUtil.getLongValue(key, defValue);
    }

    /**
     * Each put returns SharePreferenceUtil's boolean unchanged; the subclasses in this package
     * ignore it.
     */
    protected boolean putBoolean(final String key, final boolean value) {
        return mSharePreferenceUtil.putBoolean(key, value);
    }

    protected boolean putString(String key, String value) {
        return mSharePreferenceUtil.putString(key, value);
    }

    protected boolean putFloat(String key, float value) {
        return mSharePreferenceUtil.putFloat(key, value);
    }

    protected boolean putLong(final String key, final long value) {
        return mSharePreferenceUtil.putLong(key, value);
    }

    protected boolean putInt(String key, int value) {
        return mSharePreferenceUtil.putInt(key, value);
    }

    /**
     * Raw Map with no type arguments, passed straight from SharePreferenceUtil.
     */
    public Map getAll() {
        return mSharePreferenceUtil.getAll();
    }

    public boolean contains(final String key) {
        return mSharePreferenceUtil.contains(key);
    }

    public boolean delete(final String key) {
        return mSharePreferenceUtil.delete(key);
    }

    public boolean clear() {
        return mSharePreferenceUtil.clear();
    }
}
