package example;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the uni-app host for one page: starts the plug-in through the hooksClass that package.json
 * names, creates modules and components by their registered names, sets props through
 * {@link UniComponentProp}, and hands each callback and global event to a queue, printing it when
 * verbose.
 */
public class Host {
    public final UniSDKInstance instance;
    private final boolean verbose;

    public Host(Context context, boolean verbose) {
        this.instance = new UniSDKInstance(context);
        this.verbose = verbose;
    }

    /** Reads hooksClass from the plug-in descriptor and calls its onCreate, as the host does. */
    public static UniAppHookProxy start(Application application) throws Exception {
        JSONObject descriptor = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get("package.json"))));
        String hooksClass = descriptor.getJSONObject("_dp_nativeplugin").getJSONObject("android").getString("hooksClass");
        UniAppHookProxy proxy = (UniAppHookProxy) Class.forName(hooksClass).getDeclaredConstructor().newInstance();
        proxy.onCreate(application);
        return proxy;
    }

    @SuppressWarnings("unchecked")
    public <T extends UniModule> T module(String name) throws Exception {
        T module = (T) UniSDKEngine.getRegistered(name).getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = instance;
        return module;
    }

    /** Creates the component and runs the host's create-view step. */
    @SuppressWarnings("unchecked")
    public <T extends UniComponent<?>> T component(String name) throws Exception {
        T component = (T) UniSDKEngine.getRegistered(name)
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData());
        component.createView();
        return component;
    }

    public void setProp(UniComponent<?> component, String prop, String value) throws Exception {
        for (Method method : component.getClass().getMethods()) {
            UniComponentProp annotation = method.getAnnotation(UniComponentProp.class);
            if (annotation != null && annotation.name().equals(prop)) method.invoke(component, value);
        }
    }

    /** The queue that receives every global event of this name. */
    public BlockingQueue<Map<String, Object>> events(String name) {
        BlockingQueue<Map<String, Object>> queue = new LinkedBlockingQueue<>();
        instance.addGlobalEventListener(name, params -> {
            if (verbose) System.out.println("event " + name + " " + show(params));
            queue.add(params);
        });
        return queue;
    }

    /** JSON text of what a page receives; org.json values inside are shown as their JSON too. */
    private static String show(Object data) {
        return JSON.toJSONString(data, (ValueFilter) (object, key, value) ->
                value instanceof org.json.JSONArray || value instanceof org.json.JSONObject ? JSON.parse(value.toString()) : value);
    }

    public Callback callback(String label) {
        return new Callback(label);
    }

    /** A page callback that queues what it is given. */
    public class Callback implements UniJSCallback {
        private final String label;
        public final BlockingQueue<Object> values = new LinkedBlockingQueue<>();

        Callback(String label) {
            this.label = label;
        }

        @Override
        public void invoke(Object data) {
            if (verbose) System.out.println("callback " + label + " " + show(data));
            values.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }

        /** The next value, waiting up to ten seconds; null if none came. */
        @SuppressWarnings("unchecked")
        public <T> T next() throws InterruptedException {
            return (T) values.poll(10, TimeUnit.SECONDS);
        }
    }
}
