/*
 * Stores and reads the current user id under the key curUserId, with null as the read default.
 */
package com.jd.staging.utils.preference;

import android.content.Context;

public class CommonSetting extends AbstractSetting{

    public CommonSetting(Context context, String settingFileName) {
        super(context, settingFileName);
    }


    public String getCurUserId(){
        return getString("curUserId",null);
    }

    public void setCurUserId(String userId){
        putString("curUserId",userId);
    }

}
