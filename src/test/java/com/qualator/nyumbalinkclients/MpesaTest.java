/*
 * Robolectric tests of the M-Pesa path of the profile screen, run against the StandInServer rule.
 * Both the payment tab's fab1 and the shared fab open the payment_options dialog, and the first
 * option in it opens lipa_na_mpesa for the current unit. Submitting a phone number and an amount
 * there shows the server's reply text in the dialog. The payment list still holds its two rows
 * afterwards.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MpesaTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * DialogFragment.show commits its transaction asynchronously, so this polls until a fragment
     * with the given tag exists before returning its Dialog.
     */
    private static Dialog dialog(Client_Profile profile, String tag) {
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void thePaymentsButtonHandsItsUnitOnToMpesa() {
        Client_Profile profile = openAminaUnit(0);
        StandInServer.<Fragment_PayMent>tab(profile, 0).getView().findViewById(R.id.fab1).performClick();
        row(dialog(profile, "payment_options").findViewById(R.id.recycler_paymentOptions), 0).performClick();
        dialog(profile, "lipa_na_mpesa");
        // The unit reaches the M-Pesa dialog only through its arguments bundle, under the key
        // "unit_id".
        assertEquals("11", profile.getSupportFragmentManager().findFragmentByTag("lipa_na_mpesa").getArguments().getString("unit_id"));
    }

    @Test
    public void mpesaFromThePaymentTabSendsTheRequestAndPaysNothing() {
        Client_Profile profile = openAminaUnit(0);
        Fragment_PayMent payments = tab(profile, 0);
        RecyclerView list = payments.getView().findViewById(R.id.recyclerviewpayment);
        // The returned row is not used; the call only makes sure the list has a second row before
        // the dialogs are opened.
        row(list, 1);

        waitFor(() -> profile.findViewById(R.id.shared_fab).isShown());
        profile.findViewById(R.id.shared_fab).performClick();
        RecyclerView options = dialog(profile, "payment_options").findViewById(R.id.recycler_paymentOptions);
        row(options, 0).performClick();

        Dialog lipa = dialog(profile, "lipa_na_mpesa");
        assertEquals("Green Park", ((TextView) lipa.findViewById(R.id.textMpesaProject)).getText().toString());
        assertEquals("A1", ((TextView) lipa.findViewById(R.id.textMpesaUnit)).getText().toString());
        ((EditText) lipa.findViewById(R.id.editMpesaPhone)).setText("0712345678");
        ((EditText) lipa.findViewById(R.id.editMpesaAmount)).setText("20000");
        lipa.findViewById(R.id.btnMpesaPay).performClick();
        TextView answer = lipa.findViewById(R.id.textMpesaResponse);
        waitFor(() -> answer.getText().length() > 0);
        assertEquals("M-Pesa request of KSH 20000 from 0712345678 for unit A1 received. This stand-in makes no payment.",
                answer.getText().toString());

        TextView total = payments.getView().findViewById(R.id.textTotalPayment);
        // refres reloads the payment tab; afterwards the total reads 1,750,000 and there are still
        // two rows, so the M-Pesa request added no payment row.
        payments.refres();
        waitFor(() -> total.getText().toString().equals("Total: 1,750,000"));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
