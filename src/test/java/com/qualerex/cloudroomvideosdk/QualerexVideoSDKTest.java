/*
 * Checks how QualerexVideoSDK.init turns the integer from the native init, supplied through
 * ShadowNativeSDK.initResult, into a CRVIDEOSDK_ERR_DEF. It also checks that a successful init is
 * remembered.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qualerex", shadows = ShadowNativeSDK.class)
public class QualerexVideoSDKTest {

    /** The instance made under this test's shadow must not outlive it. */
    @Before
    @After
    public void dropInstance() {
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
    }

    /**
     * Sets the value the shadowed native init returns, then runs the public init on the shared
     * instance.
     */
    private CRVIDEOSDK_ERR_DEF initWith(int nativeResult) {
        ShadowNativeSDK.initResult = nativeResult;
        return QualerexVideoSDK.getInstance().init(RuntimeEnvironment.getApplication(), new SdkInitDat());
    }

    @Test
    public void initMapsNativeCodesToErrors() {
        CRVIDEOSDK_ERR_DEF[] errs = CRVIDEOSDK_ERR_DEF.values();
        // A negative code and a code equal to the enum's length are both out of range, and each
        // becomes CRVIDEOSDK_UNKNOWERR.
        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR, initWith(-3));
        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR, initWith(errs.length));
        // The last valid index maps to the last enum constant, so native codes index the enum in
        // its declared order.
        assertEquals(errs[errs.length - 1], initWith(errs.length - 1));
        // None of the failing codes marks the SDK as initialised.
        assertFalse(QualerexVideoSDK.getInstance().isInitSuccess());

        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, initWith(0));
        assertTrue(QualerexVideoSDK.getInstance().isInitSuccess());
        // Once initialised, init answers NOERR without asking native again.
        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, initWith(2));
        QualerexVideoSDK.getInstance().uninit();
    }
}
