/*
 * Exposes a Socket.IO client to uni-app JavaScript. initClient must run first: it builds the
 * single socket with a token in its auth map and connects, and every other method does nothing
 * while the socket is null. Room calls emit the events named in IM. When the server acknowledges,
 * the first reply argument goes to the JS callback or, without one, to a global event named with
 * the im_ prefix. token swaps the auth token for later connections, and join remembers the room
 * that activity teardown leaves before disconnecting.
 */
package com.lannedex.app.im;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class ImClientModule extends UniModule {
    String TAG = "jsj:IM";
    /**
     * Created once by initClient and never reset, so a second initClient call with new options is
     * ignored.
     */
    private Socket mSocket;
    /**
     * Kept so that token() can change the auth map after the socket exists.
     */
    private IO.Options opts;
    private String token;
    /**
     * Last room passed to join; leave does not clear it.
     */
    private String room;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Sends leave for the last joined room, which is null if join never ran, then disconnects;
        // off() removes every registered listener.
        if (this.mSocket != null) {
            Log.d(TAG, "onActivityDestroy--" + mSocket.connected());
            this.mSocket.emit(IM.LEAVE, this.room);
            this.mSocket.disconnect();
            this.mSocket.off();
        }
    }

    @UniJSMethod(uiThread = true)
    public void initClient(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "initClient--" + options);
        Map<String, Object> backCallMap = new HashMap<>();
        if (options != null) {
            // A missing uri or token, or a socket that already exists, skips setup, and the
            // callback then gets an empty map with no error key.
            if (options.containsKey("uri") && options.containsKey("token") && mSocket == null) {
                try {
                    // mutable map so that token() can replace the token later
                    opts = IO.Options.builder().setAuth(new HashMap<>(Collections.singletonMap("token", options.getString("token")))).build();
                    mSocket = IO.socket(URI.create(options.getString("uri")), opts);
                    // Only when isListener is true are connection state changes forwarded as
                    // global events named im_ plus the event name.
                    if (options.containsKey("isListener") && options.getBoolean("isListener")) {
                        this.mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                            public void call(Object... args) {
                                Log.d(TAG, Socket.EVENT_CONNECT);
                                Map<String, Object> event = new HashMap<>();
                                event.put("connected", mSocket.connected());
                                mUniSDKInstance.fireGlobalEventCallback(IM.PREFIX + Socket.EVENT_CONNECT, event);
                            }
                        });
                        this.mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                            public void call(Object... args) {
                                Log.d(TAG, Socket.EVENT_DISCONNECT);
                                // a disconnect forced by the server is not retried automatically
                                if (args[0].equals("io server disconnect")) mSocket.connect();
                                Map<String, Object> event = new HashMap<>();
                                // The reason is the first listener argument, for example io server
                                // disconnect after the server closed the link.
                                event.put("reason", args[0]);
                                mUniSDKInstance.fireGlobalEventCallback(IM.PREFIX + Socket.EVENT_DISCONNECT, event);
                            }
                        });
                        this.mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                            public void call(Object... args) {
                                Log.d(TAG, Socket.EVENT_CONNECT_ERROR);
                                Map<String, Object> event = new HashMap<>();
                                event.put("error", args[0]);
                                mUniSDKInstance.fireGlobalEventCallback(IM.PREFIX + Socket.EVENT_CONNECT_ERROR, event);
                            }
                        });
                    }
                    // connect starts connecting without waiting, so error false means the socket
                    // was built, not that it has connected.
                    this.mSocket.connect();
                    backCallMap.put("error", false);
                } catch (Exception e) {
                    // Any exception while building the socket, such as a malformed uri, reports
                    // error true; mSocket stays null when the failure happened before IO.socket
                    // returned.
                    backCallMap.put("error", true);
                }
            }
        } else {
            backCallMap.put("error", true);
        }
        if (callback != null) callback.invoke(backCallMap);
    }

    @UniJSMethod(uiThread = false)
    public void reconnect() {
        Log.d(TAG, "reconnect--");
        if (mSocket != null) {
            // disconnect returns the same socket, so the chain drops and reopens one connection,
            // which sends the current auth token.
            this.mSocket.disconnect().connect();
        }
    }

    @UniJSMethod(uiThread = false)
    public void disconnect() {
        Log.d(TAG, "disconnect--");
        if (mSocket != null) {
            this.mSocket.disconnect();
        }
    }

    @UniJSMethod(uiThread = false)
    public void close() {
        Log.d(TAG, "close--");
        if (mSocket != null) {
            this.mSocket.close();
        }
    }

    @UniJSMethod(uiThread = false)
    public void on(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "on--" + options);
        if (options != null && options.containsKey("event") && mSocket != null) {
            // Each call adds another listener, so an event registered twice fires both callbacks.
            this.mSocket.on(options.getString("event"), new Emitter.Listener() {
                public void call(Object... args) {
                    Log.d(TAG, options.getString("event"));
                    // invokeAndKeepAlive lets this one callback fire for every later message; only
                    // the first argument is forwarded.
                    callback.invokeAndKeepAlive(toJSONObject(args[0]));
                }
            });
        }
    }

    @UniJSMethod(uiThread = false)
    public void token(JSONObject options) {
        Log.d(TAG, "token--" + options);
        if (options != null && options.containsKey("token")) {
            this.token = options.getString("token");
            // Changes the map the socket was built with. The new token is sent on the next
            // connection; before initClient there is no map yet.
            if (this.opts != null) this.opts.auth.put("token", this.token);
        }
    }

    @UniJSMethod(uiThread = false)
    public void join(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "join--" + options);
        if (options != null && options.containsKey("room") && mSocket != null) {
            // Kept so that onActivityDestroy can leave this room.
            this.room = options.getString("room");
            // The ack reply goes to the callback as fastjson or, without a callback, to the global
            // event im_join as a Map.
            this.mSocket.emit(IM.JOIN, options.getString("room"), new Ack() {
                @Override
                public void call(Object... args) {
                    if (callback != null) callback.invoke(toJSONObject(args[0]));
                    else mUniSDKInstance.fireGlobalEventCallback(IM.PREFIX + IM.JOIN, toMap(args[0]));
                }
            });
        }
    }

    @UniJSMethod(uiThread = false)
    public void leave(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "leave--" + options);
        if (options != null && options.containsKey("room") && mSocket != null) {
            this.mSocket.emit(IM.LEAVE, options.getString("room"), new Ack() {
                @Override
                public void call(Object... args) {
                    if (callback != null) callback.invoke(toJSONObject(args[0]));
                    else mUniSDKInstance.fireGlobalEventCallback(IM.PREFIX + IM.LEAVE, toMap(args[0]));
                }
            });
        }
    }

    @UniJSMethod(uiThread = false)
    public void users(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "users--" + options);
        if (options != null && options.containsKey("room") && mSocket != null) {
            // The reply is wrapped under data as received, without toJSONObject, so a non-object
            // reply such as a list passes through unchanged.
            this.mSocket.emit(IM.USERS, options.getString("room"), new Ack() {
                @Override
                public void call(Object... args) {
                    if (callback != null) {
                        JSONObject jso = new JSONObject();
                        jso.put("data", args[0]);
                        callback.invoke(jso);
                    } else {
                        Map<String, Object> event = new HashMap<>();
                        event.put("data", args[0]);
                        mUniSDKInstance.fireGlobalEventCallback(IM.PREFIX + IM.USERS, event);
                    }
                }
            });
        }
    }

    @UniJSMethod(uiThread = false)
    public void news(JSONObject options) {
        Log.d(TAG, "news--" + options);
        if (options != null && options.containsKey("room") && options.containsKey("data") && mSocket != null) {
            // No ack is requested, so nothing reports whether the server received it.
            this.mSocket.emit(IM.NEWS, options.getString("room"), options.get("data"));
        }
    }

    @UniJSMethod(uiThread = false)
    public void command(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "command--" + options);
        if (options != null && options.containsKey("room") && options.containsKey("data") && mSocket != null) {
            // An ack is requested only when a callback is given; data is sent as whatever value
            // options holds.
            if (callback != null) {
                this.mSocket.emit(IM.COMMAND, options.getString("room"), options.get("data"), new Ack() {
                    @Override
                    public void call(Object... args) {
                        callback.invoke(toJSONObject(args[0]));
                    }
                });
            } else this.mSocket.emit(IM.COMMAND, options.getString("room"), options.get("data"));
        }
    }

    @UniJSMethod(uiThread = false)
    public void synchro(JSONObject options, UniJSCallback callback) {
        Log.d(TAG, "synchro--" + options);
        if (options != null && options.containsKey("room") && options.containsKey("data") && mSocket != null) {
            if (callback != null) {
                // Unlike command, data is read with getJSONObject, so it must be an object.
                this.mSocket.emit(IM.SYNCHRO, options.getString("room"), options.getJSONObject("data"), new Ack() {
                    @Override
                    public void call(Object... args) {
                        callback.invoke(toJSONObject(args[0]));
                    }
                });
            } else this.mSocket.emit(IM.SYNCHRO, options.getString("room"), options.getJSONObject("data"));
        }
    }

    @UniJSMethod(uiThread = false)
    public void message(JSONObject options) {
        Log.d(TAG, "message--" + options);
        if (options != null && options.containsKey("data") && mSocket != null) {
            // Only the data object is sent, with no room and no ack.
            this.mSocket.emit(IM.MESSAGE, options.getJSONObject("data"));
        }
    }

    /**
     * Copies the top level of an org.json object into fastjson. Nested objects become Maps, e.g.
     * {"a":{"b":1}} gives a → Map{b=1}. Arrays are copied unchanged. On JSONException the keys
     * copied so far are returned; a payload that is not an object gives an empty one.
     */
    private JSONObject toJSONObject(Object data) {
        JSONObject result = new JSONObject();
        try {
            org.json.JSONObject jsonObj = (org.json.JSONObject) data;
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (jsonObj.get(key) instanceof org.json.JSONObject)
                    result.put(key, toMap(jsonObj.get(key)));
                else result.put(key, jsonObj.get(key));
            }
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same walk as toJSONObject but into a HashMap, recursing so nested objects at every depth
     * become Maps, e.g. {"a":{"b":{"c":1}}} gives a → {b → {c=1}}. On error the keys read so far
     * are kept.
     */
    private Map<String, Object> toMap(Object data) {
        Map<String, Object> result = new HashMap<>();
        try {
            org.json.JSONObject jsonObj = (org.json.JSONObject) data;
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (jsonObj.get(key) instanceof org.json.JSONObject)
                    result.put(key, toMap(jsonObj.get(key)));
                else result.put(key, jsonObj.get(key));
            }
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }
}
