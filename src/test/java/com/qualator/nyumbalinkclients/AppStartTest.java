/*
 * Robolectric check that the app starts correctly from its manifest. It verifies that the
 * application object is ClientApp, that both of its notification channels exist, and that the
 * launcher intent resolves to MainActivity. MainActivity must then come up with the sign-in button
 * visible and with CentralizedCompanyUrls reporting the expected base URL.
 */
package com.qualator.nyumbalinkclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qualator.nyumbalinkclients.utils.CentralizedCompanyUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsFromTheManifestWithBothChannelsAndTheSignInScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ClientApp);
        // getNotificationChannel returns null for an id that was never created, so each
        // assertNotNull proves that the channel was registered during application start-up.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(ClientApp.CHANNEL_10_ID));
        assertNotNull(manager.getNotificationChannel(ClientApp.CHANNEL_20_ID));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the layout is inflated
        // and attached before findViewById is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnSignIn).getVisibility());
        assertEquals("http://127.0.0.1:8080/", CentralizedCompanyUrls.getBaseUrl());
    }
}
