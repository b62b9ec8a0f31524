/*
 * Runs a full-screen password change dialog on top of Client_Profile. The "lockExit" argument
 * decides whether the user can leave: when locked, the close button stays disabled until a change
 * succeeds, and it then opens MainActivity instead of dismissing. The confirm field is rechecked
 * 200 ms after typing pauses, and submit is enabled only while it matches the new password.
 * Submitting posts the form plus stored credentials with Volley. A JSON reply shows the returned
 * "password" text, sets the "openChangePassword" preference to "no" and turns close into EXIT,
 * while request failures become toasts.
 */
package com.qualator.nyumbalinkclients;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualator.nyumbalinkclients.utils.CentralizedCompanyUrls;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings_Dialog  extends DialogFragment implements View.OnClickListener {

    /**
     * Returns a dialog with no arguments; the caller must still set arguments holding "lockExit"
     * before showing it, as onCreateView reads that key unconditionally.
     */
    static Settings_Dialog newInstance() {
        return new Settings_Dialog();
    }

    private Callback callback;                            //object to hold Callback interface

    EditText editNewPassword;
    EditText editConfirmPassword;
    EditText editCurrentPassword;
    MaterialButton close;
    MaterialButton submit;
    TextInputLayout txtInputLayoutConfirmPassword;
    TextView textResponse;

    /**
     * Set by casting the host activity in onCreateView, so this dialog must be shown from
     * Client_Profile; it supplies the agent id and the preferences written after success.
     */
    Client_Profile activity;
    RequestQueue queue;
    Bundle extras;
    String getNewPasswordUrl = CentralizedCompanyUrls.getBaseUrl()+"changePassword.php";

    /**
     * Becomes "yes" when opened with lockExit "yes" and never returns to "no", so after a
     * successful change the close button still opens MainActivity.
     */
    String wasLocked = "no";

    public interface Callback {
        void onActionClick(String name);
    }

    public Settings_Dialog() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.SettingsDialogTheme);
    }
    /**
     * Most recent debounce timer for the confirm field; replaced on each edit, and cancelled on
     * the next edit or when the view is destroyed.
     */
    Timer timer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_dialog, container, false);
        extras = getArguments();
        close = view.findViewById(R.id.fullscreen_dialog_close);

        if (extras.getString("lockExit").equals("yes")){
            wasLocked = "yes";
            close.setText("CHANGE PASSWORD FOR YOU TO EXIT");
            // Disabled here and re-enabled only by a successful server reply.
            close.setEnabled(false);
        }
        editNewPassword = view.findViewById(R.id.editNewPassword);
        editConfirmPassword = view.findViewById(R.id.editConfirmPassword);
        editCurrentPassword = view.findViewById(R.id.editCurrentPassword);
        submit = view.findViewById(R.id.submit);
        txtInputLayoutConfirmPassword = view.findViewById(R.id.txtInputLayoutConfirmPassword);
        activity = (Client_Profile) this.getActivity();
        textResponse = view.findViewById(R.id.textResponse);
        queue = Volley.newRequestQueue(getContext());
        // Only the confirm field is watched, so editing the new password alone does not recheck
        // the match.
        compareKeyWords();

        close.setOnClickListener(this);
        submit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fullscreen_dialog_close:
                // When locked, leaving means starting MainActivity; this dialog is not dismissed
                // in that branch.
                if (wasLocked.equals("yes")){
                    Intent mainIntent = new Intent(getContext(), MainActivity.class);
                    startActivity(mainIntent);
                }else {
                    dismiss();
                }
                break;
            case R.id.submit:
                getNewPassword();

                break;

        }
    }

    private void compareKeyWords(){
        editConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending check, so only the last edit in a burst is
                // checked: typing "a", "b", "c" less than 200 ms apart runs one check, for "abc".
                if (timer != null)
                {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A cancelled java.util.Timer cannot schedule again, so each edit gets a fresh
                // one.
                timer = new Timer();
                // Runs the check 200 ms after this edit unless another edit cancels it first.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread, and views may only be
                        // changed on the main thread, so the check is posted there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty confirm field counts as a mismatch, so submit stays
                                // disabled while it is blank.
                                if (!s.toString().isEmpty() && s.toString().equals(editNewPassword.getText().toString())){

                                    submit.setEnabled(true);
                                    submit.setBackgroundColor(Color.parseColor("#009688"));
                                }else {
                                    editConfirmPassword.setError("Passwords don't match");
                                    submit.setEnabled(false);
                                    submit.setBackgroundColor(Color.GRAY);
                                }
                            }
                        });
                    }
                },200);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any check not yet started, so it does not post to views that are gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void getNewPassword()
    {
        // Stored login email and password are sent along with the form; missing values become
        // empty strings.
        SharedPreferences settingPrefs = getActivity().getSharedPreferences("settingsCredentials", Context.MODE_PRIVATE);
        final String email = settingPrefs.getString("email","");
        final String password = settingPrefs.getString("password","");

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Generating Password...");
        progressDialog.show();
        // Hides text left over from an earlier attempt while this one runs.
        textResponse.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getNewPasswordUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    // The reply must be a JSON object with a "password" string; otherwise the
                    // catch shows a toast, and the close button keeps its current state.
                    JSONObject jsonObject = new JSONObject(response);
                    textResponse.setText(jsonObject.getString("password"));
                    textResponse.setVisibility(View.VISIBLE);

                    // The dialog may be closed by now, so the activity kept at its creation is used.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("MySharedPref",Context.MODE_PRIVATE).edit();
                    // Written only after a reply parses, so a failed or unreadable attempt leaves
                    // this preference as it was.
                    editor.putString("openChangePassword","no");
                    editor.apply();
                    close.setText("EXIT");
                    // Unlocks leaving; while wasLocked is "yes" the button then opens
                    // MainActivity, otherwise it dismisses.
                    close.setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // getContext is null once the fragment is detached, in which case no toast is
                // shown.
                if (getContext() != null) {
                    // Order matters: in Volley, NoConnectionError is a subclass of NetworkError,
                    // so it is tested first to get the "No Network" message. Error types not
                    // listed show nothing.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                // Volley sends these as a form-encoded POST body.
                Map<String, String> paramV = new HashMap<>();
                paramV.put("agent_id", activity.sendClientIDToLipa());
                paramV.put("current_password", editCurrentPassword.getText().toString());
                paramV.put("new_password", editNewPassword.getText().toString());
                paramV.put("email", email);
                paramV.put("password", password);
                return paramV;
            }
        };
        // The first argument is the per-attempt timeout in milliseconds, 0 here; retry count and
        // backoff multiplier keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Runs asynchronously; Volley calls the listeners above on the main thread once the
        // request finishes.
        queue.add(stringRequest);
    }
}
