/*
 * Dialog listing the pay plans of the unit chosen on the hosting Client_Profile screen.
 * onCreateDialog binds an empty list to a ListView, starts setAllPayPlan and returns the dialog at
 * once. The list fills later, when the POST to get_payplan.php answers. The request sends the
 * email, password and unit id read from the host, and each plan in the reply becomes one numbered
 * text line.
 */
package com.qualator.nyumbalinkclients;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualator.nyumbalinkclients.utils.CentralizedCompanyUrls;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every pay plan of the profile's unit: amount to pay, months and pay date.
 */
public class Fragment_Display_All_PayPlan extends AppCompatDialogFragment {
    View view;
    /**
     * Set in onCreateDialog. The cast means this dialog has to be shown from a Client_Profile.
     */
    Client_Profile activity;
    /**
     * Backing list of payPlanAdapter. It is changed in place so the adapter sees the new lines.
     */
    ArrayList<String> payPlans;
    ArrayAdapter<String> payPlanAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        activity = (Client_Profile) getActivity();

        view = inflater.inflate(R.layout.layout_all_payplan, null);
        payPlans = new ArrayList<>();
        payPlanAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, payPlans);
        ListView listView = view.findViewById(R.id.listAllPayPlan);
        listView.setAdapter(payPlanAdapter);

        builder.setView(view).setTitle("PAYPLAN INFORMATION").setPositiveButton("OK", null);
        // Runs before the dialog is shown. The request is asynchronous, so the dialog opens empty
        // and is filled later.
        setAllPayPlan();
        return builder.create();
    }

    private void setAllPayPlan() {
        // Read once here, before the request is made, and captured by getParams.
        final String email = activity.sendUsername();
        final String password = activity.sendPassword();
        final String unit_id = activity.sendUnitIDToLipa();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl() + "get_payplan.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expected shape: an object with payplan, which holds a user_payment array of
                    // plan objects.
                    JSONArray myArray = new JSONObject(response).getJSONObject("payplan").getJSONArray("user_payment");
                    // Cleared first so that a second reply replaces the lines instead of adding to
                    // them.
                    payPlans.clear();
                    for (int i = 0; i < myArray.length(); i++) {
                        JSONObject obj = myArray.getJSONObject(i);
                        // a_topay arrives as a string and is parsed to a double, then formatted
                        // with US grouping. "12500" gives "12,500", and "1234.5678" gives
                        // "1,234.568", because the default number format keeps at most three
                        // decimals.
                        String amount_topay = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(obj.getString("a_topay")));
                        // Lines are numbered from 1. For example, "1. KSH 12,500, 6 months, pay
                        // date " is followed by pay_date exactly as sent.
                        payPlans.add((i + 1) + ". KSH " + amount_topay + ", " + obj.getString("total_months") + " months, pay date "
                                + obj.getString("pay_date"));
                    }
                    // Needed because the adapter holds this same list; without the call the
                    // ListView would not redraw.
                    payPlanAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError extends NetworkError in Volley, so it is checked before the
                // NetworkError branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(activity, "No Network!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(activity, "Authentication Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(activity, "Server Side Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(activity, "Network Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(activity, "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("email", email);
                hashMap.put("password", password);
                hashMap.put("unit_id", unit_id);
                return hashMap;
            }
        };
        // A new request queue is made on each call rather than kept in a field.
        Volley.newRequestQueue(activity).add(stringRequest);
    }
}
