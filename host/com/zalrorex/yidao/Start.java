/*
 * Runs an app's uni-app plug-ins under Robolectric from a JSON list of steps, printing what
 * happens. It starts the face server, registers hooks, modules, components and features from
 * assets, binds manifest services, sets up a host AppCompatActivity with an empty FrameLayout
 * page, and then executes each step followed by `idle()`. Steps call plug-ins, feed back activity
 * and permission results, tap views, pause or resume the app, or let time pass. `current` records
 * the plug-in last called so that `idle()` can note in `askers` who started an activity for a
 * result or asked for permissions. `screens` is the activity stack, with the host page at index 0.
 */
package com.zalrorex.yidao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.weex.AppHookProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import faceserver.FaceServer;

/**
 * The host's part, as the uni-app runtime and Android do it: creates the app, runs the hooks, registers the plug-ins
 * named in assets/dcloud_uniplugins.json (and the 5+ features of assets/data/dcloud_properties.xml), then carries out
 * the calls file given by -Dcalls (./start example/wx.json), printing each callback, event and started activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RobolectricCamera.FaceCamera.class, RobolectricCamera.PhotoCamera.class, RobolectricSound.Player.class, RobolectricYuvImage.class})
public class Start {
    // A sentinel that is distinct from `null`: `convert` returns it when an argument does not fit,
    // so `null` stays a valid value for object parameters.
    private static final Object NO = new Object();
    PrintStream out = System.out;
    private Application app;
    // One instance per module name, created by the first step that names it and reused by every
    // later step.
    private final Map<String, Object> modules = new HashMap<>();
    // Maps feature name to class name. Only features whose class loaded are kept, and their
    // instances are made lazily in `features`.
    private final Map<String, String> featureClasses = new HashMap<>();
    private final Map<String, Object> features = new HashMap<>();
    // Components by the ref their creating step gave them; a later step with only `ref` calls
    // methods on them.
    private final Map<String, UniComponent<?>> components = new HashMap<>();
    /** Who asked, by request code: the module, feature or component whose call started an activity or asked permissions. */
    private final Map<Integer, Object> askers = new HashMap<>();
    // Keyed by the Intent object itself, not by Intent equality. `idle()` finds the request code
    // only for the same instance that it later sees as a started activity.
    private final Map<Intent, Integer> forResult = new IdentityHashMap<>();
    // Network callbacks already told `onAvailable`, so each one hears about the network only once.
    private final java.util.Set<Object> networkTold = new java.util.HashSet<>();
    // Maps an open screen to the request code it was started for. `deliver` finishes every screen
    // waiting on a code before the result goes out.
    private final Map<Activity, Integer> waitingResult = new LinkedHashMap<>();
    // The activity stack; the top is the last element. The finishing-screen loop in `idle()` stops
    // at index 1, so the host page is never removed.
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    // Compared by reference, so the same permission request is not noted and printed twice.
    private ShadowActivity.PermissionsRequest lastPermissions;
    // The module, feature or component that the latest step called. Started activities and
    // permission requests from the host page are attributed to it.
    private Object current;
    // Set by the `app` step. While it is true, `idle()` neither pauses, stops nor resumes screens
    // as they open and close.
    private boolean background;
    private AppCompatActivity page;
    private FrameLayout pageView;
    private UniSDKInstance instance;
    private IWebview webview;
    // Numbers each new PNG file, so files sort in the order the screens first appeared.
    private int shots;
    /** One PNG a screen, saved again as the screen changes. */
    private final Map<View, File> shotFiles = new HashMap<>();
    private int toasts;

    @Test
    public void start() throws Exception {
        // The `calls` system property must be set: `Paths.get(null)` throws
        // `NullPointerException`. The file must hold a JSON array of step objects.
        run(JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), StandardCharsets.UTF_8)));
    }

    public void run(JSONArray steps) throws Exception {
        // Everything up to the host activity happens first, as on application create. A missing
        // asset or a failing service here stops the whole run, because only the steps below are
        // guarded by try/catch.
        app = RuntimeEnvironment.getApplication();
        FaceServer.start();
        register();
        RobolectricSound.add(app);
        bindServices();
        // `setup()` takes the host through create, start and resume; it becomes the bottom of
        // `screens`.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screens.add(host);
        page = host.get();
        pageView = new FrameLayout(page);
        page.setContentView(pageView);
        RobolectricCamera.add(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true); // a back camera with a flash
        // The single SDK instance, bound to the host page. Every module receives it through
        // `setInstance` and every component through its constructor.
        instance = new UniSDKInstance(page);
        instance.setEventListener((ref, type, params) -> out.println("event " + ref + " " + type + ": " + text(params)));
        // Gives 5+ features a context and activity, both the host page. `executeCallback` prints
        // OK only when the status equals `JSUtil.OK`, otherwise ERROR, whatever the keep-alive and
        // JSON flags say.
        webview = new IWebview() {
            public Context getContext() { return page; }
            public Activity getActivity() { return page; }
            public void executeCallback(String id, String message, int status, boolean isJson, boolean keepAlive) {
                out.println("callback " + id + " " + (status == JSUtil.OK ? "OK" : "ERROR") + ": " + message);
            }
        };
        // Each step is followed by `idle()`. Any throwable is printed and the run moves on to the
        // next step. One level of `InvocationTargetException` is unwrapped, so a plug-in method
        // that throws `IllegalStateException` is reported as that.
        for (Object step : steps) {
            try {
                step((JSONObject) step);
                idle();
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                out.println("error in " + step + ": " + cause + (cause.getStackTrace().length > 0 ? " at " + cause.getStackTrace()[0] : ""));
            }
        }
        // The final page shot is taken only if at least one component was created on it.
        if (!components.isEmpty()) {
            png(page);
        }
    }

    /** What the runtime does on application create: hooks run, modules, components and features registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void register() throws Exception {
        // Expects `nativePlugins` to be an array of groups, each with an optional `hooksClass` and
        // a `plugins` array of {type, name, class}.
        JSONObject list = JSON.parseObject(asset("dcloud_uniplugins.json"));
        for (Object o : list.getJSONArray("nativePlugins")) {
            JSONObject group = (JSONObject) o;
            Class hooks = load(group.getString("hooksClass"));
            if (hooks != null) {
                // A hook that fails is printed, and its group's plug-ins are still registered.
                try {
                    ((AppHookProxy) hooks.getDeclaredConstructor().newInstance()).onCreate(app);
                } catch (Throwable e) {
                    out.println("error in hook " + hooks.getName() + ": " + e);
                }
            }
            for (Object p : group.getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) p;
                Class c = load(plugin.getString("class"));
                // Only the type `component` registers a component; any other or missing type
                // registers the class as a module. Classes that fail to load are skipped.
                if (c != null && "component".equals(plugin.getString("type"))) {
                    UniSDKEngine.registerUniComponent(plugin.getString("name"), c);
                } else if (c != null) {
                    UniSDKEngine.registerUniModule(plugin.getString("name"), c);
                }
            }
        }
        try (InputStream in = app.getAssets().open("data/dcloud_properties.xml")) {
            // Reads every `<feature name=... value=...>` element; value is the class name. A
            // missing XML asset throws out of `register`.
            NodeList list2 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("feature");
            for (int i = 0; i < list2.getLength(); i++) {
                Element feature = (Element) list2.item(i);
                if (load(feature.getAttribute("value")) != null) {
                    featureClasses.put(feature.getAttribute("name"), feature.getAttribute("value"));
                }
            }
        }
    }

    /** As Android does on bindService: each service of the manifest, created, answers a bind with its binder. */
    private void bindServices() throws Exception {
        // `services` is `null` when the manifest declares none, hence the empty-array fallback.
        android.content.pm.ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (android.content.pm.ServiceInfo info : services == null ? new android.content.pm.ServiceInfo[0] : services) {
            Class<?> type = load(info.name);
            if (type != null) {
                // Each service is created, and its `onBind` binder is registered for its
                // ComponentName with Robolectric, so a later `bindService` to that component
                // receives this binder. A manifest class that is not a Service throws
                // `ClassCastException` from `asSubclass`.
                android.app.Service service = Robolectric.buildService(type.asSubclass(android.app.Service.class)).create().get();
                shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, type), service.onBind(new Intent(app, type)));
            }
        }
    }

    // A null or empty name returns `null` silently. A missing class, or a `LinkageError` such as a
    // class whose dependencies are absent, is printed as not in the build and also returns `null`.
    private Class<?> load(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            out.println("not in the build: " + name);
            return null;
        }
    }

    private void step(JSONObject step) throws Exception {
        // A step without `args` calls with no arguments, which matches only zero-parameter
        // methods.
        JSONArray args = step.containsKey("args") ? step.getJSONArray("args") : new JSONArray();
        if (step.containsKey("module")) {
            String name = step.getString("module");
            Object module = modules.get(name);
            // Looked up in the engine's module registry and built with its no-argument
            // constructor. The instance must be set before any method is called.
            if (module == null && UniSDKEngine.getModules().containsKey(name)) {
                module = UniSDKEngine.getModules().get(name).getDeclaredConstructor().newInstance();
                ((UniModule) module).setInstance(instance);
                modules.put(name, module);
            }
            if (module == null) {
                out.println("unknown module " + name);
                return;
            }
            // `current` is set before the call, so anything the method starts is attributed to
            // this module.
            call(current = module, name, step.getString("method"), args);
        } else if (step.containsKey("feature")) {
            String name = step.getString("feature");
            Object feature = features.get(name);
            if (feature == null && featureClasses.containsKey(name)) {
                // A new feature gets `init` with a fresh AbsMgr and its name. It then gets
                // `initDPlugin(app, page)` if it has a public one.
                feature = Class.forName(featureClasses.get(name)).getDeclaredConstructor().newInstance();
                ((StandardFeature) feature).init(new AbsMgr(), name);
                try {
                    feature.getClass().getMethod("initDPlugin", Context.class, Activity.class).invoke(feature, app, page);
                } catch (NoSuchMethodException e) {
                    // a feature without initDPlugin starts with init alone
                }
                features.put(name, feature);
            }
            if (feature == null) {
                out.println("unknown feature " + name);
                return;
            }
            current = feature;
            try {
                // Feature methods must be public and take (IWebview, org.json.JSONArray), so the
                // fastjson args are re-serialised into an org.json array.
                feature.getClass().getMethod(step.getString("method"), IWebview.class, org.json.JSONArray.class)
                        .invoke(feature, webview, new org.json.JSONArray(args.toJSONString()));
            } catch (NoSuchMethodException e) {
                out.println("unknown method " + name + "." + step.getString("method"));
            }
        } else if (step.containsKey("component")) {
            component(step.getString("component"), step.getString("ref"), step.getJSONObject("props"));
        } else if (step.containsKey("ref")) {
            // A step with `ref` but no `component` key calls a method on a component created by an
            // earlier step.
            UniComponent<?> component = components.get(step.getString("ref"));
            if (component == null) {
                out.println("unknown ref " + step.getString("ref"));
                return;
            }
            call(current = component, step.getString("ref"), step.getString("method"), args);
        } else if (step.containsKey("activityResult")) {
            JSONObject result = step.getJSONObject("activityResult");
            // Each extra gets a typed value through `putExtra`; an absent `extras` object leaves
            // the intent empty.
            Intent data = new Intent();
            JSONObject extras = result.getJSONObject("extras");
            if (extras != null) {
                for (Map.Entry<String, Object> e : extras.entrySet()) {
                    putExtra(data, e.getKey(), e.getValue());
                }
            }
            deliver(result.getIntValue("requestCode"), result.getIntValue("resultCode"), data);
        } else if (step.containsKey("permissionResult")) {
            JSONObject result = step.getJSONObject("permissionResult");
            // A grant result of 0 (`PERMISSION_GRANTED`) grants the permission in the shadow
            // application; any other value denies it. The app's permission state changes even when
            // nobody is told.
            String[] permissions = result.getJSONArray("permissions").toArray(new String[0]);
            int[] grants = new int[permissions.length];
            for (int i = 0; i < grants.length; i++) {
                grants[i] = result.getJSONArray("grantResults").getIntValue(i);
                if (grants[i] == 0) {
                    shadowOf(app).grantPermissions(permissions[i]);
                } else {
                    shadowOf(app).denyPermissions(permissions[i]);
                }
            }
            // The asker is whoever `permissionsAsked` noted for that code: the plug-in called
            // last, for the host page, or a screen activity.
            Object asker = askers.get(result.getIntValue("requestCode"));
            if (asker == null) {
                out.println("no plug-in asked permissions with request code " + result.getIntValue("requestCode"));
                return;
            }
            if (asker instanceof Activity && ((Activity) asker).isFinishing()) {
                out.println("permissions set; " + asker.getClass().getSimpleName() + ", which asked, is closed");
                return;
            }
            Method answer;
            try {
                // `getMethod` sees only public methods, so a protected
                // `onRequestPermissionsResult` counts as taking no result.
                answer = asker.getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            } catch (NoSuchMethodException e) {
                out.println("permissions set; " + asker.getClass().getSimpleName() + " takes no permission result");
                return;
            }
            answer.invoke(asker, result.getIntValue("requestCode"), permissions, grants);
        } else if (step.containsKey("tap")) {
            Activity top = top().get();
            // The tap value is a resource ID name in the top activity's package; an unknown name
            // gives 0 and no view.
            int id = top.getResources().getIdentifier(step.getString("tap"), "id", top.getPackageName());
            View view = id == 0 ? null : top.findViewById(id);
            // a view of a window over the screens (an overlay bar) is tapped as well
            for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                // The top activity's own view takes precedence. Otherwise the first window manager
                // view that contains the ID is used, and once found it is kept.
                view = view == null && id != 0 ? window.findViewById(id) : view;
            }
            if (view == null) {
                out.println("no view " + step.getString("tap") + " on " + top.getClass().getName());
                return;
            }
            // After the click and the resulting idle, the screen that is then on top is saved.
            // This may be a screen the click opened.
            view.performClick();
            idle();
            png(top().get());
        } else if (step.containsKey("peer")) {
            try {
                // The video cloud class is reached by reflection. If it is absent, a message is
                // printed instead of failing the step.
                Class.forName("videocloud.VideoCloud").getMethod("peerStep", org.json.JSONObject.class)
                        .invoke(null, new org.json.JSONObject(step.getJSONObject("peer").toJSONString()));
            } catch (ClassNotFoundException e) {
                out.println("not in the build: the video cloud (videocloud.VideoCloud)");
            }
        } else if (step.containsKey("faces")) {
            // how many faces the camera sees: in its preview, and in the app user's own video in the video cloud
            Class.forName("videocloud.VideoCloud").getMethod("setCameraFaces", int.class).invoke(null, step.getIntValue("faces"));
        } else if (step.containsKey("app")) {
            // Only the exact value `foreground` counts as foreground; any other value sends the
            // app to the background.
            boolean foreground = "foreground".equals(step.getString("app"));
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    app.getApplicationInfo().processName, Process.myPid(), null);
            process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            // Replaces the process list with this one process at FOREGROUND or CACHED importance,
            // which is what importance checks in the app will see.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
            background = !foreground;
            if (foreground) {
                // Only the top screen changes state: it is restarted and resumed, or paused and
                // stopped.
                top().restart().resume();
            } else {
                top().pause().stop();
            }
        } else if (step.containsKey("wait")) {
            // Time passes in slices of at most 100 ms. Each slice gives other threads 10 ms of
            // real time, reports faces once if a preview is detecting them, and advances the main
            // clock. For example, wait 250 gives slices of 100, 100 and 50: three face reports and
            // +250 ms.
            for (long ms = step.getLongValue("wait"); ms > 0; ms -= 100) {
                Thread.sleep(10);
                if (RobolectricCamera.FaceCamera.seeFace != null) {
                    RobolectricCamera.FaceCamera.seeFace.run(); // the camera sees the faces in front of it while time passes
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(ms, 100)));
                idle();
            }
            // The screen in front is saved again as it stands after the wait (its video, timers, reminders).
            if (top().get() != page) {
                png(top().get());
            }
        } else {
            out.println("unknown step " + step);
        }
    }

    /** Creates a component on the page, as the runtime does for a tag of the page, and sets its props. */
    private void component(String name, String ref, JSONObject props) throws Exception {
        // The name must have been registered as a component by `register`.
        Class<? extends UniComponent> type = UniSDKEngine.getComponents().get(name);
        if (type == null) {
            out.println("unknown component " + name);
            return;
        }
        // The component needs a public (UniSDKInstance, AbsVContainer, AbsComponentData)
        // constructor; its parent container wraps `pageView`.
        UniComponent<?> component = type.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(pageView), new AbsComponentData(ref, name));
        component.createView();
        // Any SurfaceView in the new host view is told its surface exists, as a shown window would
        // do.
        RobolectricCamera.createSurfaces(component.getHostView());
        components.put(ref, component);
        // Made `current` before its props are set, so activities started by a setter are
        // attributed to it.
        current = component;
        for (Map.Entry<String, Object> prop : (props == null ? new JSONObject() : props).entrySet()) {
            Method setter = null;
            // The setter is a public one-parameter method annotated with the prop's name; if
            // several match, the last one in `getMethods` order is used.
            for (Method m : type.getMethods()) {
                UniComponentProp p = m.getAnnotation(UniComponentProp.class);
                if (p != null && p.name().equals(prop.getKey()) && m.getParameterCount() == 1) {
                    setter = m;
                }
            }
            // A prop is reported as unknown when it has no setter or its value does not convert to
            // the setter's parameter type.
            Object value = setter == null ? NO : convert(setter.getParameterTypes()[0], prop.getValue());
            if (value == NO) {
                out.println("unknown prop " + name + "." + prop.getKey() + " = " + prop.getValue());
            } else {
                setter.invoke(component, value);
            }
        }
    }

    /** Calls a page-callable (@UniJSMethod) method by name, with the JSON arguments converted to its parameter types. */
    private void call(Object target, String label, String name, JSONArray args) throws Exception {
        // Tries each public `@UniJSMethod` with this name and argument count, in `getMethods`
        // order. The first whose arguments all convert is invoked; a non-null return value is
        // printed.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(UniJSMethod.class) || m.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(m.getParameterTypes()[i], args.get(i));
            }
            if (!java.util.Arrays.asList(values).contains(NO)) {
                Object answer = m.invoke(target, values);
                if (answer != null) {
                    out.println("return " + label + "." + name + ": " + text(answer));
                }
                return;
            }
        }
        out.println("unknown method " + label + "." + name + " with " + args.size() + " args");
    }

    private Object convert(Class<?> type, Object arg) {
        // An argument like {"$callback":"done"} becomes a printing callback named `done`, but only
        // for a parameter that accepts UniJSCallback; for any other parameter it does not fit.
        if (arg instanceof JSONObject && ((JSONObject) arg).containsKey("$callback")) {
            return type.isAssignableFrom(UniJSCallback.class) ? callback(((JSONObject) arg).getString("$callback")) : NO;
        }
        if (arg == null || type.isInstance(arg)) {
            // `null` fits any object parameter but no primitive one. A value already of the
            // parameter's type, such as a JSONObject for a Map, passes through unchanged.
            return arg == null && type.isPrimitive() ? NO : arg;
        }
        if (type == String.class) {
            // A non-string is never turned into a String, so 5 does not match a String parameter.
            return NO;
        }
        try {
            // Other values go through fastjson's cast; for example, Integer 5 for a `long`
            // parameter becomes 5L. A failed cast means the value does not fit.
            return TypeUtils.cast(arg, type, ParserConfig.getGlobalInstance());
        } catch (RuntimeException e) {
            return NO;
        }
    }

    private UniJSCallback callback(String name) {
        return new UniJSCallback() {
            public void invoke(Object data) {
                out.println("callback " + name + ": " + text(data));
            }

            // Keep-alive makes no difference here: every call prints one line.
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /** Hands an activity result to the plug-in that started that activity for result. */
    private void deliver(int requestCode, int resultCode, Intent data) throws Exception {
        // Without a noted asker for the request code, nothing is finished and nothing is
        // delivered.
        Object asker = askers.get(requestCode);
        if (asker == null) {
            out.println("no plug-in started an activity with request code " + requestCode);
            return;
        }
        out.println("result " + requestCode + " " + resultCode + " " + extras(data));
        // Every screen waiting on this request code is finished before the asker hears the result.
        // Iterating over a copy lets entries be removed inside the loop.
        for (Map.Entry<Activity, Integer> screen : new ArrayList<>(waitingResult.entrySet())) {
            if (screen.getValue() == requestCode) {
                waitingResult.remove(screen.getKey());
                screen.getKey().finish();
            }
        }
        // The asker needs a public `onActivityResult(int, int, Intent)`; if it lacks one,
        // `NoSuchMethodException` reaches the step's error print.
        asker.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class).invoke(asker, requestCode, resultCode, data);
    }

    /** Runs what is posted on the main thread; notes who asked for results; builds and shows started activities. */
    private void idle() throws Exception {
        // Runs what is due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
        // as Android does on registerNetworkCallback: a new callback hears of the network that is up
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (networkTold.add(callback)) {
                callback.onAvailable(connectivity.getActiveNetwork());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        ShadowActivity.IntentForResult asked;
        // Drains the host page's start-for-result records. A negative request code is a plain
        // `startActivity`, and permission requests are picked up by `permissionsAsked` instead;
        // the rest are attributed to `current`.
        while ((asked = shadowOf(page).getNextStartedActivityForResult()) != null) {
            if (asked.requestCode < 0 || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
                continue; // a plain startActivity (of any screen) asks no result; a permission request is noted below
            }
            askers.put(asked.requestCode, current);
            forResult.put(asked.intent, asked.requestCode);
        }
        // The page asks for its plug-in; a screen that asks gets its own answer.
        if (!permissionsAsked(top().get())) {
            permissionsAsked(page);
        }
        List<Intent> started = new ArrayList<>();
        // Inserting each intent at the front reverses the order in which they are handed out.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        // Any started intent, even one that is skipped or cannot be built, triggers another idle
        // pass.
        boolean again = !started.isEmpty();
        for (Intent intent : started) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue;
            }
            // An implicit intent is printed under its action and never built. An explicit one is
            // built if its class loads.
            String name = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
            out.println("activity " + name + " " + extras(intent));
            Class<?> type = intent.getComponent() == null ? null : load(name);
            if (type != null) {
                ActivityController<? extends Activity> below = top();
                // In the foreground, the screen below is paused before the new screen is built and
                // stopped after it has been shown. If building fails, it is resumed instead.
                if (!background) {
                    below.pause();
                }
                try {
                    ActivityController<? extends Activity> screen = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
                    screens.add(screen);
                    // Checked straight away, because a screen that finishes at once would
                    // otherwise have its request missed on later passes once it is gone.
                    permissionsAsked(screen.get()); // also when it finishes at once
                    RobolectricCamera.createSurfaces(screen.get().getWindow().getDecorView());
                    // The request code follows the intent to the screen it built, so the screen's
                    // result can be delivered when it finishes.
                    if (forResult.containsKey(intent)) {
                        waitingResult.put(screen.get(), forResult.remove(intent));
                    }
                    png(screen.get());
                    if (!background) {
                        below.stop();
                    }
                } catch (RuntimeException e) {
                    out.println("error in activity " + name + ": " + e);
                    if (!background) {
                        below.resume();
                    }
                }
            }
        }
        // a finished screen goes away, the one below comes back, and a result it set goes to the plug-in that asked
        for (int i = screens.size() - 1; i > 0; i--) {
            // Walks from the top down to index 1, so several finished screens close in one pass
            // and the host page stays.
            ActivityController<? extends Activity> screen = screens.get(i);
            if (!screen.get().isFinishing()) {
                continue;
            }
            screens.remove(i);
            // The screen was on top if, after removal, its index equals the new size. Only a top
            // screen in the foreground is paused, and only then is the one below resumed.
            boolean shown = i == screens.size() && !background;
            if (shown) {
                screen.pause();
            }
            if (waitingResult.containsKey(screen.get())) {
                // The result code and intent the screen set with `setResult` are delivered before
                // the screen below resumes.
                deliver(waitingResult.get(screen.get()), shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
            }
            if (shown) {
                top().restart().resume();
                screen.stop();
            }
            // Surfaces are reported destroyed before the activity itself is destroyed.
            RobolectricCamera.surfaces(screen.get().getWindow().getDecorView(), false);
            screen.destroy();
            again = true;
        }
        // an overlay bar shown over the screens is saved as a screen is; each new toast is printed
        for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Each overlay window is saved once, the first time it is seen, because `shotFiles`
            // then holds it.
            if (!shotFiles.containsKey(window) && window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                png(window, "overlay");
            }
        }
        // Only the latest toast's text is printed, even if several were shown since the last pass.
        if (toasts < org.robolectric.shadows.ShadowToast.shownToastCount()) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // Repeats until a pass starts nothing and closes nothing, so chains of screens settle
        // within one step.
        if (again) {
            idle();
        }
    }

    /** Notes and prints the permissions that asking asked since the last request seen; the page asks for its plug-in. */
    private boolean permissionsAsked(Activity asking) {
        ShadowActivity.PermissionsRequest permissions = shadowOf(asking).getLastRequestedPermission();
        // The same request object as the last one seen means nothing new has been asked.
        if (permissions == null || permissions == lastPermissions) {
            return false;
        }
        lastPermissions = permissions;
        // For the host page, the request is attributed to the plug-in last called; for any other
        // screen, to the activity itself.
        askers.put(permissions.requestCode, asking == page ? current : asking);
        out.println("permissions asked " + permissions.requestCode + " " + java.util.Arrays.toString(permissions.requestedPermissions));
        return true;
    }

    private ActivityController<? extends Activity> top() {
        // Always has the host page at index 0 once `run` has started, so it is never empty.
        return screens.get(screens.size() - 1);
    }

    /** Saves the activity's window as a PNG under target/screens/. */
    private void png(Activity activity) throws Exception {
        png(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void png(View view, String name) throws Exception {
        // Views that are not laid out are skipped without a file or a printed line.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        List<View> videos = new ArrayList<>();
        // Video views get their latest frame as a foreground only while they are drawn, and it is
        // cleared right after. A view that already had its own foreground is left alone.
        showVideo(view, videos);
        view.draw(new Canvas(bitmap));
        for (View video : videos) {
            video.setForeground(null);
        }
        // The same view reuses its file, which is overwritten. A new one takes the next number;
        // for example, if two shots exist, an overlay becomes `3-overlay.png`.
        File file = shotFiles.get(view);
        if (file == null) {
            file = new File("target/screens", ++shots + "-" + name + ".png");
            shotFiles.put(view, file);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("screen " + file.getAbsolutePath());
    }

    /** Android composes a VideoUIView's GL picture into the window; Robolectric has no GL, so the view shows its latest frame while it is saved. */
    private static void showVideo(View view, List<View> videos) throws Exception {
        if (view instanceof VideoUIView && view.isShown() && ((VideoUIView) view).getUsrVideoId() != null) {
            // `getVideoBitmap` is private, hence the reflection and `setAccessible`.
            Method picture = VideoUIView.class.getDeclaredMethod("getVideoBitmap", UsrVideoId.class);
            picture.setAccessible(true);
            Bitmap frame = (Bitmap) picture.invoke(view, ((VideoUIView) view).getUsrVideoId());
            if (frame != null && view.getForeground() == null) {
                view.setForeground(new BitmapDrawable(view.getResources(), frame));
                videos.add(view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showVideo(((ViewGroup) view).getChildAt(i), videos);
            }
        }
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // JSON integers become int extras and longs become long extras. Booleans stay booleans,
        // other numbers (such as 1.5) become doubles, and anything else becomes its string form,
        // with `null` as a null String.
        if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Number) {
            intent.putExtra(key, ((Number) value).doubleValue());
        } else {
            intent.putExtra(key, value == null ? null : value.toString());
        }
    }

    private static String extras(Intent intent) {
        Map<String, Object> map = new LinkedHashMap<>();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Array values are rendered as JSON arrays; every other value, including `null`,
                // uses `String.valueOf`.
                map.put(key, value != null && value.getClass().isArray() ? JSON.toJSON(value) : String.valueOf(value));
            }
        }
        return JSON.toJSONString(map);
    }

    private static String text(Object value) {
        try {
            // Strings are printed as they are. Anything fastjson cannot serialise falls back to
            // `toString`.
            return value instanceof String ? (String) value : JSON.toJSONString(value);
        } catch (RuntimeException e) {
            return String.valueOf(value);
        }
    }
}
