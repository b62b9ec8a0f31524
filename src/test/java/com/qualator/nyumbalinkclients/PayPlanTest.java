/*
 * Robolectric tests of the payment plan tab, at index 1, and its details screen, run against the
 * StandInServer rule. They cover each row's text and the card colour set by the completed flag,
 * and check that selecting the tab again keeps the same adapter. They also cover the warning for a
 * unit with no plans, the instalment list with its paid and balance totals, and decimal amounts.
 * Finally they check the dialog that lists every plan and the shared payment-options button on
 * tabs 0 and 1.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPlanTest {
    @Rule
    public StandInServer server = new StandInServer();

    /** The plan row whose number is given. */
    static View planRow(RecyclerView list, String number) {
        // Waits until the adapter reports two items and both are attached as children, because
        // getChildAt sees only attached views; rows are then matched by the " ." suffixed number
        // PayPlanAdapter writes, not by child index, since child order can differ from adapter
        // order.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_numbering_payplan_item)).getText().toString().equals(number + " .")) {
                return row;
            }
        }
        // Fails the test and names the number that was not found, for example "no plan 3".
        throw new AssertionError("no plan " + number);
    }

    @Test
    public void thePlanTabLoadsOnceAndMarksOnlyFullyPaidPlansCompleted() {
        Client_Profile profile = openAminaUnit(0);
        RecyclerView list = StandInServer.<FragmentPayPlan>tab(profile, 1).getView().findViewById(R.id.recyclerviewpayplan);
        View first = planRow(list, "1"), second = planRow(list, "2");
        assertEquals("50,000", text(first, R.id.text_topay_payplan_item));
        assertEquals("2", text(first, R.id.text_months_payplan_item));
        assertEquals("5th", text(first, R.id.text_paydate_payplan_item));
        assertEquals("COMPLETED", text(first, R.id.text_completed_payplan_item));
        assertEquals("ONGOING", text(second, R.id.text_completed_payplan_item));
        // getCardBackgroundColor returns a ColorStateList, and its default colour is the int that
        // PayPlanAdapter passed to setCardBackgroundColor.
        assertEquals(Color.parseColor("#A631AD36"), ((CardView) first).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor("#B4FF9800"), ((CardView) second).getCardBackgroundColor().getDefaultColor());

        // The adapter is kept so that assertSame can later prove that leaving and reselecting the
        // tab did not build a new one, meaning the plans loaded only once.
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        TabLayout tabs = profile.findViewById(R.id.tablayout_id);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        // Waits a fixed 500 ms of wall time so that any reload started by reselecting the tab has
        // a chance to replace the adapter before assertSame runs.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertSame(loaded, list.getAdapter());
    }

    @Test
    public void aUnitWithoutPlansShowsTheWarning() {
        FragmentPayPlan plans = tab(openAminaUnit(1), 1);
        waitFor(() -> plans.getView().findViewById(R.id.imageWarning_PayPlan).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingAPlanListsItsInstalmentsWithPaidAndBalance() {
        Client_Profile profile = openAminaUnit(0);
        RecyclerView plans = StandInServer.<FragmentPayPlan>tab(profile, 1).getView().findViewById(R.id.recyclerviewpayplan);
        planRow(plans, "2").performClick();
        Activity_PayPlan_Details details = next(profile, Activity_PayPlan_Details.class);
        // Tapping plan "2" must pass its plan id and the unit's id "11" to the details screen as
        // the "planid" and "unit_id" extras.
        assertEquals("2", details.getIntent().getStringExtra("planid"));
        assertEquals("11", details.getIntent().getStringExtra("unit_id"));

        RecyclerView list = details.findViewById(R.id.recyclerviewpayplandetails);
        // The paid instalment takes the completed colour and the unpaid one the ongoing colour,
        // matching PayPlanAdapter's two colours.
        View paid = row(list, 0), unpaid = row(list, 1);
        assertEquals("1 .", text(paid, R.id.text_numbering_payplan_details_item));
        assertEquals("30,000", text(paid, R.id.text_amount_payplan_details_item));
        assertEquals(Color.parseColor("#A631AD36"), ((CardView) paid).getCardBackgroundColor().getDefaultColor());
        assertEquals("2 .", text(unpaid, R.id.text_numbering_payplan_details_item));
        assertEquals(Color.parseColor("#B4FF9800"), ((CardView) unpaid).getCardBackgroundColor().getDefaultColor());
        assertEquals(3, list.getAdapter().getItemCount());
        // Worked example: plan 2 is 30,000 over 3 months, so 3 × 30,000 = 90,000; with one
        // instalment paid, paid is 30,000 and balance is 90,000 − 30,000 = 60,000.
        assertEquals("Paid : 30,000", text(details.getWindow().getDecorView(), R.id.textPayplanDetailsTotalPaid));
        assertEquals("Bal : 60,000", text(details.getWindow().getDecorView(), R.id.textPayplanDetailsTotalUnPaid));
    }

    @Test
    public void decimalInstalmentsShowInThePlanAndItsDetails() {
        Client_Profile profile = openBrianUnit();
        RecyclerView plans = StandInServer.<FragmentPayPlan>tab(profile, 1).getView().findViewById(R.id.recyclerviewpayplan);
        // A decimal amount keeps its fraction in both screens, and the balance 90,001 equals 2 ×
        // 45,000.5, so a whole-number total is shown with no decimal part.
        assertEquals("45,000.5", text(row(plans, 0), R.id.text_topay_payplan_item));
        row(plans, 0).performClick();
        Activity_PayPlan_Details details = next(profile, Activity_PayPlan_Details.class);
        assertEquals("45,000.5", text(row(details.findViewById(R.id.recyclerviewpayplandetails), 1), R.id.text_amount_payplan_details_item));
        assertEquals("Bal : 90,001", text(details.getWindow().getDecorView(), R.id.textPayplanDetailsTotalUnPaid));
    }

    @Test
    public void openDialogListsEveryPlanOfTheUnit() {
        Client_Profile profile = openAminaUnit(0);
        FragmentPayPlan plans = tab(profile, 1);
        plans.openDialog();
        // The tag has to match the string openDialog uses, character for character.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("PAYPLAN INFORATION") != null);
        Dialog dialog = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("PAYPLAN INFORATION")).getDialog();
        ListView list = dialog.findViewById(R.id.listAllPayPlan);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Each list entry is a single formatted line giving the plan number, the amount in KSH,
        // the months and the pay date.
        assertEquals("1. KSH 50,000, 2 months, pay date 5th", list.getAdapter().getItem(0));
        assertEquals("2. KSH 30,000, 3 months, pay date 10th", list.getAdapter().getItem(1));
    }

    @Test
    public void theSharedButtonOnPaymentAndPlanOpensThePaymentOptions() {
        Client_Profile profile = openAminaUnit(0);
        for (int tab = 0; tab < 2; tab++) {
            ((TabLayout) profile.findViewById(R.id.tablayout_id)).getTabAt(tab).select();
            // After each tab switch this polls until the shared fab has a click listener, so the
            // click is not made before the tab has wired the button.
            waitFor(() -> profile.findViewById(R.id.shared_fab).hasOnClickListeners());
            profile.findViewById(R.id.shared_fab).performClick();
            waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("payment_options") != null);
            DialogFragment options = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("payment_options");
            RecyclerView list = options.getDialog().findViewById(R.id.recycler_paymentOptions);
            assertEquals("M-PESA", text(row(list, 0), R.id.textpaymentOptionName));
            // The dialog is dismissed and its removal waited out so that the next tab's lookup
            // finds a new dialog, not this one.
            options.dismiss();
            waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("payment_options") == null);
        }
    }
}
