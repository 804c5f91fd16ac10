/*
 * Checks state that the application object keeps for the whole app, using the instance returned by
 * MyApplication.getContext under Robolectric. One test walks the Facebook connection repository
 * and the access token held in the saved config. The other covers the activity list, starting and
 * stopping a service with a bundle, and the foreground check driven by the shadow
 * ActivityManager's process list. Most assertions read back through a different path than the one
 * that wrote, so a pass shows both paths share one store.
 */
package com.syberel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syberel.common.util.ActivityUtil;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.springframework.social.connect.ConnectionData;
import org.springframework.social.connect.ConnectionRepository;

/** Issue 9 job 4: what MyApplication makes at start and keeps for the app. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Taken once per test method, since JUnit builds a new test instance for each method.
     */
    private final MyApplication app = MyApplication.getContext();

    @Test
    public void facebookConnectionsAndAccessToken() {
        ConnectionRepository repository = app.getConnectionRepository();
        // ConnectionData arguments are provider id, user id, display name, profile URL, image URL,
        // access token, secret, refresh token and expiry; only the ids, name and token are set.
        repository.addConnection(app.getFacebookConnectionFactory().createConnection(
                new ConnectionData("facebook", "u1", "User", null, null, "token", null, null, null)));
        assertEquals(1, repository.findConnections("facebook").size());

        app.clearFacebookConnections();
        assertTrue(repository.findConnections("facebook").isEmpty());

        // The token written under facebook_access_token must come back from the app getter, and
        // the setter's value must then be readable under the same key, so both directions share
        // storage.
        ActivityUtil.saveConfig("facebook_access_token", "saved");
        assertEquals("saved", app.getFacebookAccessToken());
        app.setFacebookAccessToken("fresh");
        assertEquals("fresh", ActivityUtil.getConfig(app, "facebook_access_token"));
    }

    @Test
    public void activitiesServicesAndForeground() {
        ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).setup();
        app.addActivityToLists(destroyed.get());
        // Destroying a registered activity must drop it from the private activityLists field,
        // which is read by reflection.
        destroyed.destroy();
        assertFalse(((List<?>) ReflectionHelpers.getField(app, "activityLists")).contains(destroyed.get()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.addActivityToLists(activity);
        // finishActivityLists must call finish on each registered activity, which Robolectric
        // reports through isFinishing.
        app.finishActivityLists();
        assertTrue(activity.isFinishing());

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The bundle travels as the extra named bundle; the shadow records the started intent
        // instead of running the service.
        app.startAppService(Service.class, bundle);
        ShadowApplication shadow = shadowOf(app);
        Intent started = shadow.getNextStartedService();
        assertEquals(Service.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getBundleExtra("bundle").getString("k"));
        // The stopped intent must equal the one that was started.
        app.stopAppService();
        assertEquals(started, shadow.getNextStoppedService());

        // Before any process list is set the check must report foreground; replacing the list with
        // one background entry for this package must flip it to false.
        assertTrue(MyApplication.isAppOnForeground(app));
        // Arguments are process name, pid and package list.
        RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        assertFalse(MyApplication.isAppOnForeground(app));
    }
}
