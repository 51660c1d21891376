package com.zenbevo.oinkey;

import com.zenbevo.example.Host;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Oinkey.initial and the configuration calls, seen through what the SDK then does. */
@RunWith(RobolectricTestRunner.class)
public class OinkeyTest {
    @AfterClass
    public static void stopServer() {
        ServerStandIn.start().stop();
    }

    @Test
    public void initialMakesTheSdkReadyAndShowOpensTheLoginScreenOfTheConfiguredPlatforms() throws Exception {
        Host host = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 3,103 show 3");
        assertTrue(Oinkey.isSdkInitialized());
        assertEquals("com.zenbevo.login.pages.loginpage.LoginPageActivity", host.top().getClass().getName());
    }
}
