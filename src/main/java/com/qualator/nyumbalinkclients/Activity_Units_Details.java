/*
 * Shows one housing unit's fields from a JSON string passed in the details intent extra, with no
 * network call. Each of the twelve text views gets the string value of the key with the matching
 * name.
 */
package com.qualator.nyumbalinkclients;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Units_Details extends AppCompatActivity {

    TextView hs_id, client_id, hs_code, hs_name, hs_block, hs_view, hs_state, hs_phase, hs_value, hs_type, agent_id, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__units__details);

        hs_id = findViewById(R.id.texths_id);
        client_id = findViewById(R.id.textclient_id);
        hs_code = findViewById(R.id.texths_code);
        hs_name = findViewById(R.id.texths_name);
        hs_block = findViewById(R.id.texths_block);
        hs_view = findViewById(R.id.texths_view);
        hs_state = findViewById(R.id.texths_state);
        hs_phase = findViewById(R.id.texths_phase);
        hs_value = findViewById(R.id.texths_value);
        hs_type = findViewById(R.id.texths_type);
        agent_id = findViewById(R.id.textagent_id);
        date = findViewById(R.id.textdate);

        String details = getIntent().getStringExtra("details");

        // getString throws on a missing key, so filling stops at the first absent field. Views set
        // before it keep their new values, and the rest keep their layout text.
        try {
            JSONObject jsonObject =  new JSONObject(details);

            hs_id.setText(jsonObject.getString("hs_id"));
            client_id.setText(jsonObject.getString("client_id"));
            hs_code.setText(jsonObject.getString("hs_code"));
            hs_name.setText(jsonObject.getString("hs_name"));
            hs_block.setText(jsonObject.getString("hs_block"));
            hs_view.setText(jsonObject.getString("hs_view"));
            hs_state.setText(jsonObject.getString("hs_state"));
            hs_phase.setText(jsonObject.getString("hs_phase"));
            hs_value.setText(jsonObject.getString("hs_value"));
            hs_type.setText(jsonObject.getString("hs_type"));
            agent_id.setText(jsonObject.getString("agent_id"));
            date.setText(jsonObject.getString("date"));



        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
}
