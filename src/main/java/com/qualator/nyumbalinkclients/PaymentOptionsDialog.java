/*
 * Shows an alert dialog whose custom layout holds a RecyclerView of payment options, currently a
 * single "M-PESA" entry. Tapping that entry opens a Lipa_Na_Mpesa dialog and hands it the same
 * arguments bundle this dialog was shown with. The Cancel and OK buttons have empty handlers, so
 * either one only closes the dialog. onCreateDialog must read the arguments and inflate the view
 * before addPaymentOptionsDetails runs, because that method looks up the list in the view and its
 * click handler forwards the arguments.
 */
package com.qualator.nyumbalinkclients;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PaymentOptionsDialog extends AppCompatDialogFragment {
    View view;
    ArrayList<Payment_Options_Items> payment_options_items;

    private ArrayList<Payment_Options_Items> mpaymentOptionsItemsList;
    private RecyclerView paymentOptionsRecyclerView;
    private RecyclerView.LayoutManager mpaymentOptions_LManager;
    private Payment_Options_Adapter mpaymentOptionsAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Saved in a field because the item click handler later passes it on to Lipa_Na_Mpesa.
        args = getArguments();

        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // applied.
        view = inflater.inflate(R.layout.layout_payment_options,null);
        builder.setView(view).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Must come after the inflate above, since it finds the RecyclerView inside the view
        // field.
        addPaymentOptionsDetails();

        return builder.create();
    }


    private void addPaymentOptionsDetails()
    {
        payment_options_items = new ArrayList<>();
        payment_options_items.add(new Payment_Options_Items(R.drawable.mpesa,"M-PESA"));
        mpaymentOptionsItemsList = new ArrayList<>();

        paymentOptionsRecyclerView = view.findViewById(R.id.recycler_paymentOptions);
        paymentOptionsRecyclerView.setHasFixedSize(true);
        mpaymentOptions_LManager = new LinearLayoutManager(getContext());
        mpaymentOptionsAdapter = new Payment_Options_Adapter(payment_options_items);

        paymentOptionsRecyclerView.setLayoutManager(mpaymentOptions_LManager);
        paymentOptionsRecyclerView.setAdapter(mpaymentOptionsAdapter);

        mpaymentOptionsAdapter.setOnItemClickedListener(new Payment_Options_Adapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The position indexes the same list the adapter was built from, so it points at
                // the tapped option.
                Payment_Options_Items clickedItem = payment_options_items.get(position);
                // Options are matched by their label exactly, so this text must equal the label
                // added above.
                if (clickedItem.getmText().equals("M-PESA"))
                {
                    Lipa_Na_Mpesa lipa_na_mpesa = new Lipa_Na_Mpesa();
                    lipa_na_mpesa.setArguments(args);
                    lipa_na_mpesa.show(getActivity().getSupportFragmentManager(),"lipa_na_mpesa");
                }
            }
        });
    }
    Bundle args;
    Bundle extrs = getArguments();
}
