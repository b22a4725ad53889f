// Stand-in for the Umeng push SDK (not served): no push service is reached. register() answers
// onFailure unless a test sets a device token; a test delivers messages with deliverTestMessage
// and clicks SDK notifications with clickTestNotification.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private static String testDeviceToken;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Test hook: the token the next register() call answers with; null answers onFailure. */
    public static void setTestDeviceToken(String deviceToken) {
        testDeviceToken = deviceToken;
    }

    /**
     * Test hook: delivers msg as the push service would, to the service class set with
     * setPushIntentServiceClass (body extra = the message JSON), else to the message handler.
     */
    public static void deliverTestMessage(UMessage msg) {
        PushAgent agent = instance;
        if (agent == null) {
            throw new IllegalStateException("PushAgent.getInstance was never called");
        }
        if (agent.pushIntentServiceClass != null) {
            UmengMessageService service;
            try {
                service = agent.pushIntentServiceClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            Intent intent = new Intent(agent.context, agent.pushIntentServiceClass);
            intent.putExtra("body", msg.getRaw().toString());
            service.deliver(agent.context, intent);
        } else {
            agent.messageHandler.handleMessage(agent.context, msg);
        }
    }

    /** Test hook: a click on a notification the SDK posted, handed to the click handler. */
    public static void clickTestNotification(UMessage msg) {
        PushAgent agent = instance;
        if (agent == null) {
            throw new IllegalStateException("PushAgent.getInstance was never called");
        }
        agent.clickHandler.handleMessage(agent.context, msg);
    }

    public void register(IUmengRegisterCallback callback) {
        if (testDeviceToken != null) {
            callback.onSuccess(testDeviceToken);
        } else {
            callback.onFailure("no push service", "stand-in");
        }
    }

    public void onAppStart() {
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }
}
