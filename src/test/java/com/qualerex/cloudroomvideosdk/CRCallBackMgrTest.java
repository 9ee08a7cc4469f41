/*
 * Checks what happens when a manager callback is unregistered while MgrCallback is dispatching to
 * the registered listeners. Removing a listener whose turn has not come stops it being called in
 * that round. Removing the running listener still lets the rest run, and none is called twice.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CRCallBackMgrTest {
    private final List<String> seen = new ArrayList<>();

    /** A CRMgrCallback that logs its name and, when told, unregisters another during the call. */
    private class Listener extends CRMgrCallback {
        final String name;
        CRMgrCallback toRemove;

        Listener(String name) {
            this.name = name;
        }

        @Override
        public void notifyCmdData(String sourceUserId, String data) {
            seen.add(name);
            if (toRemove != null) {
                QualerexVideoMgr.getInstance().unregisterCallback(toRemove);
            }
        }
    }

    @Test
    public void unregisterDuringDispatchRunsEachListenerOnce() {
        Listener a = new Listener("A"), b = new Listener("B"), c = new Listener("C");
        QualerexVideoMgr mgr = QualerexVideoMgr.getInstance();
        mgr.registerCallback(a);
        mgr.registerCallback(b);
        mgr.registerCallback(c);

        a.toRemove = b;   // a listener not yet called
        MgrCallback.getInstance().notifyCmdData("peer", "x");
        // B was registered but is skipped, because A removed it before B's turn; C still runs
        // exactly once.
        assertEquals(Arrays.asList("A", "C"), seen);

        seen.clear();
        a.toRemove = a;   // the running listener itself
        MgrCallback.getInstance().notifyCmdData("peer", "x");
        // A removes itself from inside its own call and C still runs once; B is already gone.
        assertEquals(Arrays.asList("A", "C"), seen);

        seen.clear();
        MgrCallback.getInstance().notifyCmdData("peer", "x");
        assertEquals(Arrays.asList("C"), seen);
        // C is removed so the singleton manager keeps no listener from this test for later tests.
        mgr.unregisterCallback(c);
    }
}
