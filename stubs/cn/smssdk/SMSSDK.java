package cn.smssdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SMSSDK verification-code service (a sign-in service that is not rebuilt). No
 * SMS is sent: each request reports success to the registered handlers on a background thread,
 * as the service does once it has answered. A code request gives data false (not a "smart"
 * verification).
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        report(EVENT_GET_VERIFICATION_CODE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        report(EVENT_SUBMIT_VERIFICATION_CODE, null);
    }

    private static void report(final int event, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, RESULT_COMPLETE, data);
                }
            }
        }).start();
    }
}
