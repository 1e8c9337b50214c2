/*
 * Tests MqttClientModule against an embedded broker that MqttBroker starts on a free local port
 * for each test and tearDown stops. Modules come from Host, and connected() runs initClient and
 * requires a callback reply with error false. Subscription messages and init results arrive on
 * Host.Callback queues; an immediate values.poll that gives null shows that nothing has arrived.
 */
package com.lannedex.app.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import example.Host;
import example.MqttBroker;

import io.moquette.broker.Server;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MqttClientModuleTest {
    private Server broker;
    private String uri;
    private Host host;

    @Before
    public void setUp() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        broker = MqttBroker.start("127.0.0.1", port);
        // The broker URI uses the tcp scheme with the probed port.
        uri = "tcp://127.0.0.1:" + port;
        Host.start(RuntimeEnvironment.getApplication());
        host = new Host(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        broker.stopServer();
    }

    private MqttClientModule connected(String clientId) throws Exception {
        MqttClientModule module = host.module("MqttClientModule");
        Host.Callback init = host.callback("init");
        module.initClient(JSONObject.parseObject("{uri:'" + uri + "',clientId:'" + clientId + "'}"), init);
        assertEquals(false, init.<Map<String, Object>>next().get("error"));
        return module;
    }

    @Test
    public void publishReachesAnotherModulesSubscription() throws Exception {
        MqttClientModule subscriber = connected("subscriber");
        MqttClientModule publisher = connected("publisher");
        Host.Callback messages = host.callback("messages");
        // The same callback receives every message for the topic, each with its topic and payload.
        subscriber.subscribe(JSONObject.parseObject("{topic:'room/1',qos:1}"), messages);
        publisher.publish(JSONObject.parseObject("{topic:'room/1',message:'hello',qos:1}"));
        JSONObject message = messages.next();
        assertEquals("room/1", message.get("topic"));
        assertEquals("hello", message.get("message"));

        // After unsubscribing, the "again" publish must not reach the callback; both modules are
        // destroyed before the queue is checked.
        subscriber.unsubscribe(JSONObject.parseObject("{topic:'room/1'}"));
        publisher.publish(JSONObject.parseObject("{topic:'room/1',message:'again',qos:1}"));
        publisher.onActivityDestroy();
        subscriber.onActivityDestroy();
        assertNull(messages.values.poll());
    }

    @Test
    public void callsBeforeInitClientOrWithoutKeysDoNothing() throws Exception {
        MqttClientModule module = host.module("MqttClientModule");
        Host.Callback messages = host.callback("messages");
        // Before initClient there is no client, so subscribe, publish, unsubscribe, disconnect and
        // destroy must each return without error and deliver nothing.
        module.subscribe(JSONObject.parseObject("{topic:'t'}"), messages);
        module.publish(JSONObject.parseObject("{topic:'t',message:'m'}"));
        module.unsubscribe(JSONObject.parseObject("{topic:'t'}"));
        module.disconnect();
        module.onActivityDestroy();

        Host.Callback init = host.callback("init");
        // Options without a uri give an empty map, null options give error true, and a stopped
        // broker makes the connect fail with error true.
        module.initClient(JSONObject.parseObject("{clientId:'c'}"), init);
        assertEquals(0, init.<Map<String, Object>>next().size());
        module.initClient(null, init);
        assertEquals(true, init.<Map<String, Object>>next().get("error"));
        broker.stopServer();
        module.initClient(JSONObject.parseObject("{uri:'" + uri + "',clientId:'c'}"), init);
        assertEquals(true, init.<Map<String, Object>>next().get("error"));
        assertNull(messages.values.poll());
    }
}
