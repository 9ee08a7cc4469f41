/*
 * Runs Start over a JSON array of module calls with its output captured as UTF-8. An unknown
 * module is reported and the next entry is still run, and WxModule's callbacks, given as
 * "$callback" objects, print their answers.
 */
package com.zalrorex.yidao;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class CallsFileTest {
    @Test
    public void unknownModuleIsReportedAndTheRegisteredModuleAnswers() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Start start = new Start();
        // Replacing out lets the test read everything Start prints.
        start.out = new PrintStream(printed, true, "UTF-8");
        start.run(JSON.parseArray("[{\"module\":\"NoSuchModule\",\"method\":\"x\"},"
                + "{\"module\":\"WxModule\",\"method\":\"openWxMiniProgram\",\"args\":[{\"$callback\":\"ok\"},{\"$callback\":\"fail\"}]}]"));
        String text = printed.toString("UTF-8");
        // Passing the text as the message makes a failure show the full output.
        assertTrue(text, text.contains("unknown module NoSuchModule\n"));
        assertTrue(text, text.contains("callback fail: fail\n"));
    }
}
