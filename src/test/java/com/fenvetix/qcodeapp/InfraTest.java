package com.fenvetix.qcodeapp;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.fenvetix.platform.route.RouteRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    @Test
    public void appParsesRequestXml() {
        assertEquals(AppApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("http://127.0.0.1:18090/", RouteRegistry.getInstance().getEntry("msvr").url);
    }
}
