// Stand-in for the Alipay SDK (com.alipay.sdk.app), written for this project: only the members the app
// calls. Billing is never rebuilt: every payment answers "cancelled" (resultStatus 6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> testAnswer;

    private static String lastOrderInfo;

    /**
     * The activity is ignored here, and so is showLoading in payV2; the Alipay SDK uses them to
     * open its payment page and show a loading view.
     */
    public PayTask(Activity activity) {
    }

    /** Keeps the order string it is handed; answers at once: resultStatus "6001", an empty result and a memo; or the test answer when set. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            if (testAnswer != null) {
                answer.putAll(testAnswer);
                return answer;
            }
        }
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "payment cancelled");
        return answer;
    }

    /**
     * TEST ONLY: the answer every later payV2 returns (a copy of it); null restores the "cancelled"
     * answer. The app never calls this.
     */
    public static synchronized void setTestAnswer(Map<String, String> answer) {
        testAnswer = answer == null ? null : new HashMap<>(answer);
    }

    /** TEST ONLY: the order string that the last payV2 was handed, or null. The app never calls this. */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }
}
