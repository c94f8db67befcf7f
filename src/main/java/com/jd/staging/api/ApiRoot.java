/*
 * Two NetworkHelper calls, a version check and a feedback post, each handing its callback straight
 * through.
 */
package com.jd.staging.api;

import com.jd.staging.bean.FeedbackInfo;
import com.jd.staging.bean.VersionInfo;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.NetworkHelper;

/**
 * Calls that belong to no user area.
 */
public class ApiRoot extends ApiBase {
    public static void getLatestVersion(NetworkCallback<VersionInfo> cb) {
        NetworkHelper.call("/version", cb);
    }

    public static void submitFeedback(String message, String contact, NetworkCallback<FeedbackInfo> cb) {
        // Both values are free text placed in the query, so both are URL-encoded, with null sent
        // as empty.
        NetworkHelper.call("/feedback?message=" + encode(message) + "&contact=" + encode(contact), cb);
    }
}
