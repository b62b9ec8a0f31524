/*
 * Dialog for writing a subject and message and posting them to sendMessage.php. The user's
 * credentials and the unit, project and client ids come from the hosting Client_Profile. The Send
 * button calls sendMessage, which captures the host, the target fragment and the text, queues the
 * request and notifies the target at once. When the server answers, the target is notified again
 * and the raw reply goes to the host's sendData. On failure, the target is notified and a toast
 * describes the error.
 */
package com.qualator.nyumbalinkclients;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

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

/**
 * Writes a message to the company for the profile's unit. The target fragment is told when the
 * message goes out and when the reply comes; the reply, the unit's messages as a JSON array, goes
 * to the activity's sendData.
 */
public class Message_Dialog extends AppCompatDialogFragment {
    public static final String TAG = "Message_Dialog";

    /**
     * Callback for the server's reply text; sendMessage calls sendData on the host activity.
     */
    public interface SendMessage {
        void sendData(String text);
    }

    View view;
    EditText editSubject, editMessage;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        view = inflater.inflate(R.layout.message_dialog, null);
        editSubject = view.findViewById(R.id.editSubject);
        editMessage = view.findViewById(R.id.editMessage);

        // The positive button closes the dialog after its listener runs, so sendMessage has to
        // read the fields inside that listener.
        builder.setView(view).setNegativeButton("Cancel", null).setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMessage();
            }
        });
        return builder.create();
    }

    private void sendMessage() {
        // The dialog is dismissed once Send is pressed, so the host and the target are kept here.
        final Client_Profile activity = (Client_Profile) getActivity();
        final Fragment target = getTargetFragment();
        // The target fragment and request code are read now because the dialog may be detached by
        // the time Volley calls back.
        final int requestCode = getTargetRequestCode();
        final String subject = editSubject.getText().toString();
        final String message = editMessage.getText().toString();

        StringRequest request = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl() + "sendMessage.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The target is null when none was set. Each notice passes RESULT_OK and an intent
                // built by Fragment_PayDate.newIntent.
                if (target != null) {
                    target.onActivityResult(requestCode, Activity.RESULT_OK, Fragment_PayDate.newIntent("Taylor Placeholder"));
                }
                // The reply text is handed to the host unparsed.
                activity.sendData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The target is also notified on failure, so it hears that the send ended in
                // either case.
                if (target != null) {
                    target.onActivityResult(requestCode, Activity.RESULT_OK, Fragment_PayDate.newIntent("Taylor Placeholder"));
                }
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
                // Read from the host when Volley builds the body, which happens after sendMessage
                // has returned.
                params.put("email", activity.sendUsername());
                params.put("password", activity.sendPassword());
                params.put("unit_id", activity.sendUnitIDToLipa());
                params.put("project_id", activity.sendProjectIDToLipa());
                params.put("client_id", activity.sendClientIDToLipa());
                params.put("subject", subject);
                params.put("message", message);
                return params;
            }
        };
        Volley.newRequestQueue(activity).add(request);

        // This notice reaches the target right after the request is queued, before any reply. The
        // target therefore gets two notices per send: this one and the one from the response or
        // error listener.
        if (target != null) {
            target.onActivityResult(requestCode, Activity.RESULT_OK, Fragment_PayDate.newIntent("Jordan Placeholder"));
        }
    }
}
