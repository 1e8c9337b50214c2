/*
 * Wraps a single Eclipse Paho MqttClient for a uni-app page. initClient creates and connects the
 * client and stores it in mClient. subscribe, unsubscribe, publish and disconnect all act on that
 * stored client and return silently while it is null. Errors are reported to the page only by
 * initClient, through an "error" flag. The other methods only print MqttExceptions, and messages
 * arriving on a subscription are pushed to the page's callback as topic and message pairs.
 */
package com.lannedex.app.mqtt;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * uni-app module around one MQTT client. Methods do nothing until initClient has connected the
 * client, or when a required key is missing.
 */
public class MqttClientModule extends UniModule {
    String TAG = "jsj:MQTT";
    /**
     * mClient is set only after a successful connect and is never cleared afterwards. A failed
     * initClient can therefore be retried, while a second initClient on a module that has a client
     * does nothing.
     */
    private MqttClient mClient;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // isConnected is checked before disconnect, so a connection that has already dropped goes
        // straight to close, which releases the client's resources.
        if (this.mClient != null) {
            Log.d(TAG, "onActivityDestroy--" + mClient.isConnected());
            try {
                if (this.mClient.isConnected()) this.mClient.disconnect();
                this.mClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void initClient(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "initClient--" + options);
        Map<String, Object> backCallMap = new HashMap<>();
        if (options != null) {
            // Runs once. While a client exists, or without uri or clientId, the callback gets an
            // empty map with no "error" key.
            if (options.containsKey("uri") && options.containsKey("clientId") && mClient == null) {
                try {
                    // username and password are optional, and the password is passed as a char
                    // array because that is what MqttConnectOptions takes.
                    MqttConnectOptions opts = new MqttConnectOptions();
                    if (options.containsKey("username")) opts.setUserName(options.getString("username"));
                    if (options.containsKey("password")) opts.setPassword(options.getString("password").toCharArray());
                    // MemoryPersistence keeps in-flight QoS 1 and 2 state in memory rather than in
                    // files.
                    MqttClient client = new MqttClient(options.getString("uri"), options.getString("clientId"), new MemoryPersistence());
                    // connect blocks until the broker answers, and mClient is assigned only after
                    // it returns, so a failed connect leaves the module without a client.
                    client.connect(opts);
                    mClient = client;
                    backCallMap.put("error", false);
                } catch (Exception e) {
                    backCallMap.put("error", true);
                }
            }
        } else {
            backCallMap.put("error", true);
        }
        // The callback is invoked exactly once, synchronously; a null callback is allowed.
        if (callback != null) callback.invoke(backCallMap);
    }

    @UniJSMethod(uiThread = false)
    public void subscribe(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "subscribe--" + options);
        if (options != null && options.containsKey("topic") && mClient != null) {
            try {
                // Every message on the topic reaches the callback, which stays alive for them.
                this.mClient.subscribe(options.getString("topic"), options.containsKey("qos") ? options.getIntValue("qos") : 0, new IMqttMessageListener() {
                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        Log.d(TAG, "messageArrived--" + topic);
                        JSONObject jso = new JSONObject();
                        jso.put("topic", topic);
                        // The payload is decoded as UTF-8, which matches how publish encodes the
                        // message.
                        jso.put("message", new String(message.getPayload(), StandardCharsets.UTF_8));
                        // This runs on Paho's callback thread, and invokeAndKeepAlive keeps the
                        // page callback usable for every later message on the topic.
                        callback.invokeAndKeepAlive(jso);
                    }
                });
            } catch (MqttException e) {
                // A failed subscribe is only printed; the callback never hears about it.
                e.printStackTrace();
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void unsubscribe(JSONObject options) {
        Log.d(TAG, "unsubscribe--" + options);
        if (options != null && options.containsKey("topic") && mClient != null) {
            try {
                this.mClient.unsubscribe(options.getString("topic"));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void publish(JSONObject options) {
        Log.d(TAG, "publish--" + options);
        if (options != null && options.containsKey("topic") && options.containsKey("message") && mClient != null) {
            try {
                // For example {topic:'t',message:'hi'} sends the UTF-8 bytes of "hi" with qos 0
                // and retained false, because retained is true only when the key is present and
                // true.
                this.mClient.publish(options.getString("topic"), options.getString("message").getBytes(StandardCharsets.UTF_8),
                        options.containsKey("qos") ? options.getIntValue("qos") : 0,
                        options.containsKey("retained") && options.getBoolean("retained"));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void disconnect() {
        Log.d(TAG, "disconnect--");
        // The client is disconnected but kept, so initClient still sees a client and will not
        // create a new one.
        if (mClient != null && mClient.isConnected()) {
            try {
                this.mClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
