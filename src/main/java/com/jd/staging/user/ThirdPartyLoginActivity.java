/*
 * Empty AnalyseActivity subclass that the login and register screens extend.
 */
package com.jd.staging.user;

import com.jd.staging.common.AnalyseActivity;

public class ThirdPartyLoginActivity extends AnalyseActivity {

}
