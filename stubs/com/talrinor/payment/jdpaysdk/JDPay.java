// Stand-in for the pay SDK's billing front door. It never takes money: pay answers unpaid and front
// (choose a bank card) answers that nothing was chosen, through the caller's onActivityResult, as the
// real cashier screen would. Only a test's own call may make it answer paid or hand back a card.
package com.talrinor.payment.jdpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talrinor.payment.jdpaysdk.counter.entity.CPOrderPayParam;

import java.lang.reflect.Method;

public class JDPay {
    public static final int RESULT_PAY = 1024;
    public static final int RESULT_FRONT = 2000;
    public static final String EXTRA_RESULT = "jdpay_Result";

    private static String sTestPayStatus;
    private static String sTestCard;

    /** For tests only: the pay status the next payments answer, e.g. "JDP_PAY_SUCCESS"; null resets. */
    public static void setPayStatusForTest(String payStatus) {
        sTestPayStatus = payStatus;
    }

    /** For tests only: the card JSON that the next front calls hand back; null resets. */
    public static void setCardForTest(String cardJson) {
        sTestCard = cardJson;
    }

    public static void pay(Activity activity, CPOrderPayParam param) {
        String status = sTestPayStatus == null ? "JDP_PAY_FAIL" : sTestPayStatus;
        Intent data = new Intent().putExtra(EXTRA_RESULT, "{\"payStatus\":\"" + status + "\"}");
        answer(activity, RESULT_PAY, data);
    }

    public static void front(Activity activity, CPOrderPayParam param) {
        if (sTestCard == null) {
            answer(activity, Activity.RESULT_CANCELED, new Intent());
        } else {
            answer(activity, RESULT_FRONT, new Intent().putExtra(EXTRA_RESULT, sTestCard));
        }
    }

    private static void answer(Activity activity, int resultCode, Intent data) {
        // Calls the protected onActivityResult directly with request code 0, where Android would
        // pass the request code the caller started with.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, 0, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
