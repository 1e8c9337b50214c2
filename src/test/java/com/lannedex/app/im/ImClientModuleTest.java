/*
 * Tests ImClientModule against an ImServer stub that each test starts on a free local port and
 * stops afterwards. Modules are created through Host. A client counts as connected once the
 * "im_connect" event reports connected true. Replies come back in two ways: through Host.Callback
 * queues, read in call order with next(), and through Host event queues polled with a timeout. The
 * token given to initClient or token() comes back as the "user" field of acks and events, so
 * alice, bob and carol name the clients in the assertions.
 */
package com.lannedex.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import example.Host;

import imstub.ImServer;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImClientModuleTest {
    private ImServer server;
    private String uri;
    private Host host;

    @Before
    public void setUp() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; the probe socket is closed again before ImServer
        // binds to that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ImServer("127.0.0.1", port);
        server.start();
        uri = "http://127.0.0.1:" + port;
        Host.start(RuntimeEnvironment.getApplication());
        host = new Host(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ImClientModule connected(String token) throws Exception {
        ImClientModule module = host.module("ImClientModule");
        // The event queue is registered before initClient, so a connect event that fires during
        // the call still reaches it.
        BlockingQueue<Map<String, Object>> connect = host.events("im_connect");
        // The callback is null here, so the connection outcome is read only from the event.
        module.initClient(JSONObject.parseObject("{uri:'" + uri + "',token:'" + token + "',isListener:true}"), null);
        // A 10 s timeout gives null, and the test then fails on the get call.
        assertEquals(true, connect.poll(10, TimeUnit.SECONDS).get("connected"));
        return module;
    }

    private JSONObject room(String room, String data) {
        // The data text is inserted raw into the JSON, so callers quote strings themselves
        // ('hello') or pass an object ({page:2}).
        return JSONObject.parseObject("{room:'" + room + "',data:" + data + "}");
    }

    @Test
    public void initClientConnectsOrReportsTheRefusal() throws Exception {
        ImClientModule module = connected("alice");
        module.close();

        BlockingQueue<Map<String, Object>> error = host.events("im_connect_error");
        ImClientModule refused = host.module("ImClientModule");
        Host.Callback init = host.callback("init");
        // An empty token still has its init call accepted (error false); the refusal arrives
        // afterwards as an im_connect_error event.
        refused.initClient(JSONObject.parseObject("{uri:'" + uri + "',token:'',isListener:true}"), init);
        assertEquals(false, init.<Map<String, Object>>next().get("error"));
        assertNotNull(error.poll(10, TimeUnit.SECONDS));
        refused.close();

        ImClientModule noUri = host.module("ImClientModule");
        // Without a uri, the callback gets an empty map and no connection is attempted by the
        // test.
        noUri.initClient(JSONObject.parseObject("{token:'t'}"), init);
        assertEquals(0, init.<Map<String, Object>>next().size());
    }

    @Test
    public void joinUsersAndLeave() throws Exception {
        ImClientModule alice = connected("alice");
        ImClientModule bob = connected("bob");
        Host.Callback joined = host.callback("join");
        alice.join(JSONObject.parseObject("{room:'r1'}"), joined);
        // The join ack echoes the room and names the joining user after its token.
        JSONObject ack = joined.next();
        assertEquals("r1", ack.get("room"));
        assertEquals("alice", ack.get("user"));

        // Registered before bob joins, so the im_join event for bob is caught.
        BlockingQueue<Map<String, Object>> joinEvent = host.events("im_join");
        bob.join(JSONObject.parseObject("{room:'r1'}"), null);
        assertEquals("bob", joinEvent.poll(10, TimeUnit.SECONDS).get("user"));

        Host.Callback users = host.callback("users");
        alice.users(JSONObject.parseObject("{room:'r1'}"), users);
        String members = users.<JSONObject>next().get("data").toString();
        // Only presence is checked, since the order of members in the reply is not fixed by this
        // test.
        assertTrue(members, members.contains("alice") && members.contains("bob"));

        Host.Callback left = host.callback("leave");
        bob.leave(JSONObject.parseObject("{room:'r1'}"), left);
        assertEquals("bob", left.<JSONObject>next().get("user"));
        alice.users(JSONObject.parseObject("{room:'r1'}"), users);
        // After bob leaves, the member list is compared as exact JSON text, so only alice may
        // remain.
        assertEquals("[\"alice\"]", users.<JSONObject>next().get("data").toString());
        alice.close();
        bob.close();
    }

    @Test
    public void roomEventsAndMessagesReachTheOtherClient() throws Exception {
        ImClientModule alice = connected("alice");
        ImClientModule bob = connected("bob");
        Host.Callback joined = host.callback("join");
        alice.join(JSONObject.parseObject("{room:'r1'}"), joined);
        bob.join(JSONObject.parseObject("{room:'r1'}"), joined);
        joined.next();
        joined.next();
        Host.Callback heard = host.callback("heard");
        // Bob adds one callback for all four event names, so his events queue in the order they
        // arrive.
        for (String event : new String[]{IM.NEWS, IM.COMMAND, IM.SYNCHRO, IM.MESSAGE}) {
            bob.on(JSONObject.parseObject("{event:'" + event + "'}"), heard);
        }

        // news takes no callback; bob's listener gets the data together with the sender's name.
        alice.news(room("r1", "'hello'"));
        JSONObject news = heard.next();
        assertEquals("hello", news.get("data"));
        assertEquals("alice", news.get("user"));

        // A command sent with a null callback is still delivered to bob.
        alice.command(room("r1", "'mute'"), null);
        assertEquals("mute", heard.<JSONObject>next().get("data"));
        Host.Callback acked = host.callback("ack");
        alice.command(room("r1", "'unmute'"), acked);
        // With a callback, the ack reports one delivery, and bob still receives the command.
        assertEquals(1, acked.<JSONObject>next().get("delivered"));
        assertEquals("unmute", heard.<JSONObject>next().get("data"));

        // The synchro ack echoes the room, and the object payload reaches bob as data that
        // contains its key.
        alice.synchro(room("r1", "{page:2}"), acked);
        assertEquals("r1", acked.<JSONObject>next().get("room"));
        assertTrue(heard.<JSONObject>next().get("data").toString().contains("page"));

        // message names no room and is still heard by bob, with alice as the sender.
        alice.message(JSONObject.parseObject("{data:{text:'hi'}}"));
        JSONObject message = heard.next();
        assertEquals("alice", message.get("user"));
        assertTrue(message.get("data").toString().contains("hi"));

        // a payload that is not an object, here the disconnect reason, still reaches the callback
        Host.Callback reason = host.callback("reason");
        bob.on(JSONObject.parseObject("{event:'disconnect'}"), reason);
        bob.disconnect();
        // The reason, not being an object, reaches the callback as an empty JSONObject.
        assertEquals(0, reason.<JSONObject>next().size());
        alice.close();
        bob.close();
    }

    @Test
    public void newTokenOnReconnectAndDestroyLeavesTheJoinedRoom() throws Exception {
        ImClientModule alice = connected("alice");
        ImClientModule bob = connected("bob");
        BlockingQueue<Map<String, Object>> connect = host.events("im_connect");
        // The new token takes effect only on reconnect, and the next connect event shows that the
        // reconnect happened; the join ack then names carol.
        alice.token(JSONObject.parseObject("{token:'carol'}"));
        alice.reconnect();
        assertNotNull(connect.poll(10, TimeUnit.SECONDS));
        Host.Callback joined = host.callback("join");
        alice.join(JSONObject.parseObject("{room:'r2'}"), joined);
        assertEquals("carol", joined.<JSONObject>next().get("user"));
        bob.join(JSONObject.parseObject("{room:'r2'}"), joined);
        joined.next();

        // Destroying the activity should make alice leave r2 and disconnect.
        alice.onActivityDestroy();
        // leave and disconnect go out on the client's event thread, so the server is asked again
        Host.Callback users = host.callback("users");
        String members = "";
        // The loop asks the server up to 50 times at 100 ms intervals, about 5 s in all, and stops
        // as soon as bob is alone; if that never happens, the assert below fails.
        for (int i = 0; i < 50 && !members.equals("[\"bob\"]"); i++) {
            Thread.sleep(100);
            bob.users(JSONObject.parseObject("{room:'r2'}"), users);
            members = users.<JSONObject>next().get("data").toString();
        }
        assertEquals("[\"bob\"]", members);
        bob.close();
    }
}
