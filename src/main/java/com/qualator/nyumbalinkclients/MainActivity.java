/*
 * Login screen. onCreate first stores the base URL from the string resources in
 * CentralizedCompanyUrls, which every request URL in these screens is built on, and then wires the
 * sign-in button. signIn posts the email and password to login.php. A reply with a user object
 * saves the credentials and the change-password flag to shared preferences and opens
 * UnitsSelector; a reply without one shows its error text.
 */
package com.qualator.nyumbalinkclients;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen and the app's start. A successful login stores the credentials that
 * Settings_Dialog reads and opens UnitsSelector.
 */
public class MainActivity extends AppCompatActivity {

    EditText editEmail, editPassword;
    Button btnSignIn;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before any request is built, here or on later screens, since they all prepend
        // getBaseUrl to their script names.
        CentralizedCompanyUrls.setBaseUrl(getString(R.string.base_url));

        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
        queue = Volley.newRequestQueue(this);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed of surrounding spaces, while the password is sent exactly
                // as typed.
                signIn(editEmail.getText().toString().trim(), editPassword.getText().toString());
            }
        });
    }

    private void signIn(final String email, final String password) {
        String loginUrl = CentralizedCompanyUrls.getBaseUrl() + "login.php";
        StringRequest request = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing user key means the login was refused, and the reply is then
                    // expected to carry an error string. If that key is missing too, the
                    // JSONException is only printed and nothing is shown.
                    if (!jsonObject.has("user")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Saved under settingsCredentials so other screens can read them later. apply
                    // writes in the background and does not block the reply handler.
                    getSharedPreferences("settingsCredentials", MODE_PRIVATE).edit()
                            .putString("email", email)
                            .putString("password", password)
                            .apply();
                    // The user's change_password value is kept as a string under
                    // openChangePassword, for a later screen to act on.
                    getSharedPreferences("MySharedPref", MODE_PRIVATE).edit()
                            .putString("openChangePassword", jsonObject.getJSONObject("user").getString("change_password"))
                            .apply();

                    // The credentials are also passed as extras. This activity is not finished, so
                    // Back from UnitsSelector returns to the login form.
                    Intent units = new Intent(MainActivity.this, UnitsSelector.class);
                    units.putExtra("email", email);
                    units.putExtra("password", password);
                    startActivity(units);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError extends NetworkError in Volley, so it must be matched before
                // the NetworkError branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        queue.add(request);
    }
}
