/*
 * Dialog that sends a payment request for the unit chosen on the hosting Client_Profile screen and
 * shows the server's reply inside itself. onCreateDialog fills in the project and unit names from
 * the host. Its Pay button calls lipa with the phone number and amount as typed. lipa posts them
 * to lipaNaMpesa.php together with the unit, client and project ids from the host. The reply's
 * message text is shown under the fields, and a failed request shows a toast.
 */
package com.qualator.nyumbalinkclients;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * M-Pesa payment request for the profile's unit; shows the server's answer.
 */
public class Lipa_Na_Mpesa extends AppCompatDialogFragment {
    View view;
    /**
     * Host screen, cast in onCreateDialog. It supplies the names shown and the ids sent, so the
     * dialog has to be shown from a Client_Profile.
     */
    Client_Profile activity;
    EditText editPhone, editAmount;
    TextView textResponse;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        activity = (Client_Profile) getActivity();

        view = inflater.inflate(R.layout.lipa_na_mpesa, null);
        ((TextView) view.findViewById(R.id.textMpesaProject)).setText(activity.sendProjectNameDataToLipa());
        ((TextView) view.findViewById(R.id.textMpesaUnit)).setText(activity.sendUnitNameDataToLipa());
        editPhone = view.findViewById(R.id.editMpesaPhone);
        editAmount = view.findViewById(R.id.editMpesaAmount);
        textResponse = view.findViewById(R.id.textMpesaResponse);
        // The Pay button belongs to the inflated layout, not to the AlertDialog, so pressing it
        // does not close the dialog and the reply can still be shown.
        Button pay = view.findViewById(R.id.btnMpesaPay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent without checks; empty fields go out as empty strings.
                lipa(editPhone.getText().toString(), editAmount.getText().toString());
            }
        });

        // Cancel is the only dialog button and just closes the dialog.
        builder.setView(view).setNeutralButton("Cancel", null);
        return builder.create();
    }

    private void lipa(final String phone, final String amount) {
        StringRequest request = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl() + "lipaNaMpesa.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object with a message key. Without it, the
                    // exception is printed and the response view stays hidden or keeps the
                    // previous reply.
                    textResponse.setText(new JSONObject(response).getString("message"));
                    textResponse.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("amount", amount);
                // These ids are read from the host when Volley builds the body, which is after
                // lipa has returned.
                params.put("unit_id", activity.sendUnitIDToLipa());
                params.put("client_id", activity.sendClientIDToLipa());
                params.put("project_id", activity.sendProjectIDToLipa());
                return params;
            }
        };
        // Each Pay press builds a new queue and request, so pressing twice sends two separate
        // requests.
        Volley.newRequestQueue(activity).add(request);
    }
}
