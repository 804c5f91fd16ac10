/*
 * Drives MainActivity's two tabs against a Backend started for each test. Merchant 101's id, name,
 * phone and password are saved in SharePresUtil beforehand so the user-centre tab can load its
 * figures. The ticket tab shows first and no user-centre fragment exists yet. Switching tabs hides
 * fragments rather than replacing them: the same TicketFragment instance comes back into view and
 * still holds the text typed into its field.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.fragment.TicketFragment;
import com.evrobex.jumai.xixichebusiness.fragment.UserCenterFragment;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        SharePresUtil.getInstance().setVehicleId(101);
        SharePresUtil.getInstance().setVehicleName("星光洗车店");
        SharePresUtil.getInstance().setTel("13800000001");
        SharePresUtil.getInstance().setPwd("123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the first attached fragment of the type, or null when none has been added; that null
     * shows the user centre is only created on its first tap.
     */
    private static Fragment shown(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirFragmentsAndKeepState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment ticket = shown(activity, TicketFragment.class);
        assertTrue(ticket.isVisible());
        assertEquals(null, shown(activity, UserCenterFragment.class));
        ((EditText) activity.findViewById(R.id.main_ticket_et)).setText("1000");

        activity.findViewById(R.id.main_tab_user).performClick();
        // The today-money field is filled from the backend reply, so the test polls until the view
        // exists and has text before it checks visibility.
        UiWait.until("merchant centre counts", () ->
                activity.findViewById(R.id.user_cnter_today_money_tv) != null
                        && ((TextView) activity.findViewById(R.id.user_cnter_today_money_tv)).getText().length() > 0);
        assertTrue(shown(activity, UserCenterFragment.class).isVisible());
        assertFalse(ticket.isVisible());

        activity.findViewById(R.id.main_tab_ticket).performClick();
        UiWait.until("ticket tab", ticket::isVisible);
        // isHidden rather than a null lookup shows the user centre is kept in the fragment manager
        // while it is out of view.
        assertTrue(shown(activity, UserCenterFragment.class).isHidden());
        assertEquals("1000", ((EditText) activity.findViewById(R.id.main_ticket_et)).getText().toString());
    }
}
