/*
 * Shows one message's subject, body and date, fetched by POST to getMessageDetails.php. onCreate
 * binds the four text views and puts the project name from the launching intent's extras in place.
 * It then calls getMessageDetails, which sends the id, unit_id and project_id extras as form
 * fields. The reply fills the other three views on the main thread, and a failure shows a short
 * toast.
 */
package com.qualator.nyumbalinkclients;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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
 * Shows one inbox message, fetched from the server by its id.
 */
public class Activity_PayDate_Details extends AppCompatActivity {

    RequestQueue queue;
    TextView project, subject, message, date;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__pay_date__details);

        project = findViewById(R.id.textProjectPayDate);
        subject = findViewById(R.id.textSubjectPayDate);
        message = findViewById(R.id.textMessagePayDate);
        date = findViewById(R.id.textDatePayDate);

        // The launching intent must carry extras. Project is shown at once, while id, unit_id and
        // project_id are read later, when the request body is built.
        extras = getIntent().getExtras();
        project.setText(extras.getString("project"));
        queue = Volley.newRequestQueue(this);
        // Called only after queue and the views exist, since the request and its listener use
        // both.
        getMessageDetails();
    }

    private void getMessageDetails() {
        StringRequest request = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl() + "getMessageDetails.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object with fp_subject, fp_message and fp_date. If
                    // a key is missing, the exception is only printed and the remaining views keep
                    // their old text.
                    JSONObject jsonObject = new JSONObject(response);
                    subject.setText(jsonObject.getString("fp_subject"));
                    message.setText(jsonObject.getString("fp_message"));
                    date.setText(jsonObject.getString("fp_date"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is tested
                // first; otherwise an offline device would show "Network Error!". An error of none
                // of these types shows nothing.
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
                // Volley calls getParams when it writes the body, so these extras are read then,
                // not when the request object is made.
                params.put("id", extras.getString("id"));
                params.put("unit_id", extras.getString("unit_id"));
                params.put("project_id", extras.getString("project_id"));
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Takes a View so it can serve as a click handler, and acts like the system back button.
     */
    public void backClickedPayDate(View view) {
        onBackPressed();
    }
}
