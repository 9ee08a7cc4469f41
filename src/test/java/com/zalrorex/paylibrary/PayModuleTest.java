/*
 * Tests PayModule and WxModule against a Robolectric activity. One UniJSCallback adds whatever is
 * passed to invoke or invokeAndKeepAlive to answers, so a test can check both the answer given and
 * that none was given. Calls that may work on background threads go through callAndJoin, which
 * waits for the new threads and fails the test if any of them threw. saveLog is checked by reading
 * back the log file it writes under the activity's external files directory.
 */
package com.zalrorex.paylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own activity and an
     * empty answers list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> answers = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    private PayModule payModule() {
        PayModule module = new PayModule();
        module.setInstance(new UniSDKInstance(activity));
        return module;
    }

    /** Runs the call and waits for the threads it starts; fails if one of them throws. */
    private void callAndJoin(Runnable call) throws InterruptedException {
        // Snapshot of the live threads; any thread missing from it after the call is treated as
        // one the call started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The global default handler is swapped out so exceptions thrown on those threads are
        // collected here instead of being lost; the previous handler is put back once the joins
        // are done.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        call.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads carrying the default "Thread-N" name, as an unnamed new Thread gets,
            // are waited for, each for at most 5 seconds; a thread still running after that does
            // not fail the test.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Comparing against an empty list makes a failure print the collected exceptions.
        assertEquals(List.of(), thrown);
    }

    @Test
    public void appPayAliAnswersUnpaid() throws Exception {
        // The order is passed URL-encoded; the test expects exactly one answer, a JSON string
        // whose resultStatus is "4000".
        callAndJoin(() -> payModule().appPay("ali", "app_id%3D1%26total_amount%3D0.01", callback));
        assertEquals(1, answers.size());
        assertEquals("4000", JSON.parseObject((String) answers.get(0)).getString("resultStatus"));
    }

    @Test
    public void appPayWxSendsNothingWithoutWeChat() throws Exception {
        String order = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        callAndJoin(() -> payModule().appPay("wx", order, callback));
        // No other app is installed in Robolectric's package manager, so the module must neither
        // start an activity nor answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(), answers);
    }

    @Test
    public void unknownPayTypeIsLeftUnanswered() throws Exception {
        // An unknown type with a body that is not JSON gives no answer, and callAndJoin also
        // proves that no thread threw on it.
        callAndJoin(() -> payModule().appPay("union", "not json", callback));
        assertEquals(List.of(), answers);
    }

    @Test
    public void zfbBindingAutoCodeIsRefused() throws Exception {
        callAndJoin(() -> payModule().zfbBindingAutoCode("apiname=com.alipay.account.auth", callback));
        assertEquals(List.of(), answers);
    }

    @Test
    public void saveLogAppendsTheLine() throws Exception {
        // Not run through callAndJoin: the line must already be in the file when saveLog returns.
        // Only the end is checked, so any prefix before the space is accepted.
        payModule().saveLog("order 42 paid");
        List<String> lines = Files.readAllLines(new File(activity.getExternalFilesDir(null), "log.txt").toPath());
        assertTrue(lines.get(lines.size() - 1).endsWith(" order 42 paid"));
    }

    @Test
    public void openWxMiniProgramFailsWithoutWeChat() {
        WxModule module = new WxModule();
        module.setInstance(new UniSDKInstance(activity));
        UniJSCallback success = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add("success " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        };
        // The fail callback records its data unchanged, while success adds a "success " prefix, so
        // ["fail"] means only fail ran, with "fail" as its data.
        module.openWxMiniProgram(success, callback);
        assertEquals(List.of("fail"), answers);
    }
}
