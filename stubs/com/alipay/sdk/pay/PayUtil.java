// Stand-in for the payment SDK's pay call (stubs/): no payment service is reached, so every payment
// answers unpaid (status "6001", cancelled) through error(); only a test's own call to
// setResultStatusForTest may set another status, and "9000" is then reported through success().
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solsaro.util.CallbackAction;

public class PayUtil {

    private static String sResultStatus = AlipayBean.STATUS_CANCELLED;

    /** For tests only: the status that later payments answer with (null restores "unpaid"). */
    public static void setResultStatusForTest(String resultStatus) {
        sResultStatus = resultStatus == null ? AlipayBean.STATUS_CANCELLED : resultStatus;
    }

    public void pay(Activity activity, AlipayBean order, final CallbackAction callback) {
        final AlipayBean answer = new AlipayBean();
        answer.orderInfo = order == null ? null : order.orderInfo;
        answer.resultStatus = sResultStatus;
        answer.memo = AlipayBean.STATUS_SUCCESS.equals(sResultStatus) ? "" : "payment service not available";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (AlipayBean.STATUS_SUCCESS.equals(answer.resultStatus)) {
                    callback.success(answer);
                } else {
                    callback.error(answer.resultStatus.matches("\\d+") ? Integer.parseInt(answer.resultStatus) : 0, answer);
                }
            }
        });
    }
}
