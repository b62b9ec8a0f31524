/*
 * Robolectric tests drive the client profile screen against the local server that the
 * StandInServer rule starts fresh for each test. Each test signs in through the shared helpers and
 * opens a unit. It then checks the tabs, header, inbox badge, media slides, payments list, payment
 * details or the refresh paths. Data arrives through Volley on the main looper, so every check
 * that needs a server answer first passes through waitFor, which runs that looper until the view
 * state is ready.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ProfilePaymentsTest {
    /**
     * The rule starts a new server process before each test and destroys it after, so data one
     * test changes never reaches the next.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void theProfileShowsItsTabsHeaderMediaAndInboxBadge() {
        // Position 0 is the first unit of the AMINA account; the header text and the single unread
        // message below come from that unit's data.
        Client_Profile profile = openAminaUnit(0);
        TabLayout tabs = profile.findViewById(R.id.tablayout_id);
        String[] titles = {"Payment", "Plan", "Inbox", "Docs"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertTrue(tabs.getTabAt(i).getIcon() != null);
        }
        assertEquals("Green Park -> Unit: A1", text(profile.getWindow().getDecorView(), R.id.textProjectName));
        // The badge is only set once the inbox answer arrives, so the test waits for it to exist
        // and be visible before reading its number.
        waitFor(() -> tabs.getTabAt(2).getBadge() != null && tabs.getTabAt(2).getBadge().isVisible());
        assertEquals(1, tabs.getTabAt(2).getBadge().getNumber());

        ViewFlipper flipper = profile.findViewById(R.id.v_flipperOne);
        // The flipper is filled from a network answer; waiting for three children makes the pager
        // count and the click below see the loaded media.
        waitFor(() -> flipper.getChildCount() == 3);
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        flipper.getChildAt(1).performClick();
        // shadowOf records the started intent instead of launching it, so the test can inspect the
        // VIEW action and its page address.
        Intent page = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/pages/lake-view"));

        // homeClicked and logOutClicked are called with a null view; next() fails unless the
        // started activity has the expected class.
        profile.homeClicked(null);
        UnitsSelector home = next(profile, UnitsSelector.class);
        assertEquals(AMINA, home.getIntent().getStringExtra("email"));
        assertEquals(AMINA_PASSWORD, home.getIntent().getStringExtra("password"));
        profile.logOutClicked(null);
        next(profile, MainActivity.class);
    }

    @Test
    public void theInboxBadgeHidesWithoutUnreadMessages() {
        // Position 1 is the second unit, which has no unread messages.
        Client_Profile profile = openAminaUnit(1);
        TabLayout tabs = profile.findViewById(R.id.tablayout_id);
        // The wait is only for the badge to exist, because the expected state is hidden.
        waitFor(() -> tabs.getTabAt(2).getBadge() != null);
        assertFalse(tabs.getTabAt(2).getBadge().isVisible());
    }

    @Test
    public void paymentsAreNumberedWithRunningTotalsAndRefreshOnPull() throws Exception {
        Client_Profile profile = openAminaUnit(0);
        // tab() waits for the pager fragment's tag before selecting the tab, so the fragment and
        // its view exist.
        Fragment_PayMent payments = tab(profile, 0);
        RecyclerView list = payments.getView().findViewById(R.id.recyclerviewpayment);
        // row() waits until each position has a bound holder, which also means the payments answer
        // has arrived.
        View first = row(list, 0), second = row(list, 1);
        assertEquals("1", text(first, R.id.text_numbering_payment_item));
        assertEquals("2023-02-03", text(first, R.id.text_date_payment_item));
        assertEquals("1,500,000", text(first, R.id.text_amount_payment_item));
        // Each running total adds the row's amount to the previous total: 1,500,000, then
        // 1,500,000 + 250,000 = 1,750,000, which the app bar shows too.
        assertEquals("1,500,000", text(first, R.id.text_total_payment_item));
        assertEquals("2", text(second, R.id.text_numbering_payment_item));
        assertEquals("250,000", text(second, R.id.text_amount_payment_item));
        assertEquals("1,750,000", text(second, R.id.text_total_payment_item));
        assertEquals("Total Paid: 1,750,000", text(profile.findViewById(R.id.appbarid), R.id.textTotalPayment));

        // Keeping the old adapter lets the wait below prove that the refresh built a new one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swipe = payments.getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection runs the fragment's refresh as a pull would. getDeclaredField throws
        // NoSuchFieldException if the library has no such field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A new adapter still holding two rows shows that the reload replaced the list rather than
        // appending to it.
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aUnitWithoutPaymentsShowsTheWarning() {
        // Position 1 is the unit whose payments answer is empty.
        Fragment_PayMent payments = tab(openAminaUnit(1), 0);
        // The "No data" toast follows the empty answer; the warning image must then be visible.
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, payments.getView().findViewById(R.id.imageWarning).getVisibility());
    }

    @Test
    public void tappingAPaymentShowsItsDetails() {
        Client_Profile profile = openAminaUnit(0);
        RecyclerView list = StandInServer.<Fragment_PayMent>tab(profile, 0).getView().findViewById(R.id.recyclerviewpayment);
        // The profile's media load is awaited before the row click, so its answers arrive before
        // the details screen opens.
        waitFor(() -> ((ViewFlipper) profile.findViewById(R.id.v_flipperOne)).getChildCount() == 3);
        row(list, 0).performClick();
        // The details screen fetches its own record; its progress bar turning GONE marks the
        // answer.
        Activity_PayMent_Details details = next(profile, Activity_PayMent_Details.class);
        View screen = details.getWindow().getDecorView();
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Deposit", text(screen, R.id.textpaidfor));
        assertEquals("CHQ-001882", text(screen, R.id.textp_modeserial));
        assertEquals("Cheque", text(screen, R.id.textpay_mode));
        // The amount gets a "KSH " prefix and thousands separators: 1500000 becomes "KSH
        // 1,500,000".
        assertEquals("KSH 1,500,000", text(screen, R.id.textpaid_amount));
        assertEquals("RC-1001", text(screen, R.id.textreceipt_no));
        assertEquals("2023-02-03 10:15:00", text(screen, R.id.textpaid_date));
        assertEquals("Green Park", text(screen, R.id.txtPro_NamePayMent));
        assertEquals(3, ((ViewFlipper) details.findViewById(R.id.v_flipperPayMents)).getChildCount());

        // logOutClicked finishes the details activity; isFinishing reports that without the
        // activity being destroyed.
        details.logOutClicked(null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void decimalAmountsShowInTheListAndTheDetails() {
        // The BRIAN account has a single unit, so its profile opens without a tap.
        Client_Profile profile = openBrianUnit();
        RecyclerView list = StandInServer.<Fragment_PayMent>tab(profile, 0).getView().findViewById(R.id.recyclerviewpayment);
        // The fraction keeps its single digit, not padded to two places: 400000.5 shows as
        // "400,000.5".
        assertEquals("400,000.5", text(row(list, 0), R.id.text_total_payment_item));
        row(list, 0).performClick();
        Activity_PayMent_Details details = next(profile, Activity_PayMent_Details.class);
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("KSH 400,000.5", text(details.getWindow().getDecorView(), R.id.textpaid_amount));
    }

    @Test
    public void leavingAUnitBeforeItsPaymentsAnswerCrashesNothing() throws Exception {
        UnitsSelector units = next(signIn(AMINA, AMINA_PASSWORD), UnitsSelector.class);
        // Clicking the second unit makes the units screen start a profile Intent, which started()
        // picks up below.
        row(units.findViewById(R.id.recyclerviewunits), 1).performClick();
        // hold(true) sends SIGSTOP to the server process, so the profile's requests stay
        // unanswered.
        server.hold(true);
        // The profile is built from the started Intent and taken through pause, stop and destroy
        // while its requests are pending.
        Robolectric.buildActivity(Client_Profile.class, started(units)).setup().pause().stop().destroy();
        // Resuming the server lets the held answers arrive after the activity is gone.
        server.hold(false);
        // The condition only checks the clock, so waitFor just runs the main looper for about a
        // second; any late Volley callback runs then, and the test passes if none throws.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void bothRefreshesReloadThePaymentsFromRefreshPayment() {
        Fragment_PayMent payments = tab(openAminaUnit(0), 0);
        RecyclerView list = payments.getView().findViewById(R.id.recyclerviewpayment);
        TextView total = payments.getView().findViewById(R.id.textTotalPayment);
        // Waiting for row 1 means both rows are bound and the first load is done before refres
        // runs.
        row(list, 1);
        // refres and refreshing must each end with the fragment's total reading "Total: 1,750,000"
        // for the two payments.
        payments.refres();
        waitFor(() -> total.getText().toString().equals("Total: 1,750,000"));
        assertEquals(2, list.getAdapter().getItemCount());
        // Clearing the text means the next wait can only pass once refreshing writes the total
        // again.
        total.setText("");
        RecyclerView.Adapter<?> before = list.getAdapter();
        payments.refreshing();
        waitFor(() -> total.getText().toString().equals("Total: 1,750,000"));
        // assertNotSame proves refreshing installed a new adapter instead of reusing the old one.
        assertNotSame(before, list.getAdapter());
    }
}
