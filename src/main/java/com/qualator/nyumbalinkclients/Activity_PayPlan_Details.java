/*
 * Lists the installments of one payment plan with paid and outstanding totals. onCreate sets up
 * the RecyclerView and the queue, then calls setPayDate. That request posts the email, password,
 * unit_id and planid intent extras. On success it walks paydate.user_paydate to build numbered
 * PayPlan_Details_Item rows for PayPlanDetailsAdapter, summing every amount and the PAID ones for
 * the two header views. feed is a second path: it filters a JSON array held in datta by the planid
 * extra and swaps the adapter's list in place, so it needs the adapter that setPayDate creates.
 */
package com.qualator.nyumbalinkclients;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PayPlan_Details extends AppCompatActivity implements PayPlanDetailsAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private PayPlanDetailsAdapter mPayPlanDetailsAdapter;
    /**
     * Backing list of the adapter. onItemClick indexes into it, so positions match the displayed
     * rows.
     */
    private ArrayList<PayPlan_Details_Item> mPayPlanDetailsList;
    /**
     * Staging list for feed; it is copied into the adapter's list after filtering.
     */
    private ArrayList<PayPlan_Details_Item> ListTwo;
    RequestQueue queue;
    private SharedPreferences sharedPref;
    Intent intent;
    TextView txtTotal, txtBalance;
    String datta;
    String[] myDataFromActivity;
    /**
     * Parsed amount of the row being processed, shared by setPayDate and feed.
     */
    double paid_am;
    int paid_incr_total=0;
    private String paid_incremental_final;
    /**
     * Built when the activity object is constructed, so the base URL must be available before
     * onCreate runs.
     */
    String dbUrl = CentralizedCompanyUrls.getBaseUrl() +"get_paydate.php";




    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__pay_plan__details );

        mRecyclerView =  findViewById(R.id.recyclerviewpayplandetails);
        // The layout manager is set before any adapter, so the list can lay out as soon as an
        // adapter is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPayPlanDetailsList = new ArrayList<>();
        ListTwo = new ArrayList<>();
        queue = Volley.newRequestQueue(this);
        txtTotal = findViewById( R.id.textPayplanDetailsTotalPaid );
        txtBalance = findViewById( R.id.textPayplanDetailsTotalUnPaid );
        paid_incremental_final = "";

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        intent = getIntent();

        // Needs intent assigned on the line above, because getParams reads the extras from it.
        setPayDate();



    }


    @Override
    protected void onPause() {

        super.onPause();

    }


    @Override
    public void onItemClick(int position) {

        // position comes from the adapter and indexes the same list it displays.
        PayPlan_Details_Item clickedItem = mPayPlanDetailsList.get(position);


    }


    private void setPayDate(){

        // Closed by whichever listener runs, success or error, so it does not outlive the request.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading PayPlan");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, dbUrl, new Response.Listener<String>() {

            @Override

            public void onResponse(String response) {
                progressDialog.dismiss();


                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject project_obj = jsonObject.getJSONObject("paydate");
                    // Row numbers start at 1 and count only the rows in this response.
                    int incremental =1;
                    double total=0, paid_total=0;
                    JSONArray jsonArray = project_obj.getJSONArray("user_paydate");



                    // Example: rows of 45000 PAID and 30000 DUE give total 75000 and paid_total
                    // 45000, so the header reads Paid : 45,000 and Bal : 30,000.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject planlistObj = jsonArray.getJSONObject(i);
                        String paie_amount = planlistObj.getString("pay_amount");
                        String pay_date = planlistObj.getString("pay_month");
                        String state = planlistObj.getString("pay_state");
                        // Amounts may have decimals, e.g. 45000.50 shows as "45,000.5".
                        paid_am = Double.parseDouble(paie_amount);
                        total=total+paid_am;
                        // Exact, case-sensitive match; any other state, such as paid or PENDING,
                        // counts toward the balance.
                        if (state.equals("PAID")){
                            paid_total = paid_total+paid_am;
                        }

                        NumberFormat nfs = NumberFormat.getNumberInstance(Locale.US);
                        String productsString = nfs.format(paid_am);

                        mPayPlanDetailsList.add(new PayPlan_Details_Item(String.valueOf(incremental), productsString, pay_date, state));
                        // The adapter is attached inside the loop. With an empty user_paydate
                        // array no adapter is set, while the header still shows Paid : 0 and Bal :
                        // 0.
                        mPayPlanDetailsAdapter= new PayPlanDetailsAdapter(getApplicationContext(), mPayPlanDetailsList);
                        mRecyclerView.setAdapter(mPayPlanDetailsAdapter);
                        mPayPlanDetailsAdapter.setOnItemClickListener(Activity_PayPlan_Details.this);
                        incremental++;

                    }

                    // Reset so the shared field holds no leftover row amount.
                    paid_am = 0;
                    NumberFormat nfs = NumberFormat.getNumberInstance(Locale.US);

                    txtTotal.setText("Paid : " + nfs.format(paid_total));
                    txtBalance.setText("Bal : " +nfs.format(total-paid_total));


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Parse Error!",Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener(){

            @Override

            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // NoConnectionError extends NetworkError, so it must be tested before the
                // NetworkError branch; other error types show no message.
                if(error instanceof TimeoutError || error instanceof NoConnectionError){

                    Toast.makeText(getApplicationContext(),"No Network!",Toast.LENGTH_SHORT).show();

                } else if(error instanceof AuthFailureError){

                    Toast.makeText(getApplicationContext(),"Authentication Error!",Toast.LENGTH_SHORT).show();

                } else if(error instanceof ServerError){

                    Toast.makeText(getApplicationContext(),"Server Side Error!",Toast.LENGTH_SHORT).show();

                } else if(error instanceof NetworkError){

                    Toast.makeText(getApplicationContext(),"Network Error!",Toast.LENGTH_SHORT).show();

                } else if(error instanceof ParseError){

                    Toast.makeText(getApplicationContext(),"Parse Error!",Toast.LENGTH_SHORT).show();

                }

            }

        }){
            // send login data via post(volley)
            @Override
            protected Map<String, String> getParams(){

                Map<String, String> params=new HashMap<>();
                // All four values are read from the launching intent when the body is built. The
                // extra is named planid, while the form field is plan_id.
                params.put("email",intent.getStringExtra("email"));
                params.put("password",intent.getStringExtra("password"));
                params.put("unit_id",intent.getStringExtra("unit_id"));
                params.put("plan_id",intent.getStringExtra("planid"));

                return params;
            }
        };

        queue.add(request);

    }

    private void feed() {

        try {
            // Precondition: datta holds a JSON array and setPayDate has created
            // mPayPlanDetailsAdapter, otherwise the notifyDataSetChanged call below throws.
            JSONArray array = new JSONArray(datta);

            mPayPlanDetailsList.clear();
            mPayPlanDetailsAdapter.notifyDataSetChanged();
            int incremental = 1;
            for (int z = 0; z < array.length(); z++) {
                JSONObject userType = array.getJSONObject(z);
                String plan_id = userType.getString("plan_id");
                // Only entries whose plan_id equals the planid extra are kept, numbered from 1 in
                // array order.
                if (plan_id.equals(getIntent().getStringExtra("planid"))){
                    String paie_amount = userType.getString("pay_amount");
                    String pay_date = userType.getString("pay_month");
                    String state = userType.getString("pay_state");
                    paid_am = Double.parseDouble(paie_amount);


                    NumberFormat nfs = NumberFormat.getNumberInstance(Locale.US);
                    String productsString = nfs.format(paid_am);

                    ListTwo.add(new PayPlan_Details_Item(String.valueOf(incremental), productsString, pay_date, state));

                    incremental++;
                }



            }

            // The adapter's list was cleared above and is refilled here, then the adapter is told
            // to redraw.
            mPayPlanDetailsList.addAll(ListTwo);
            mPayPlanDetailsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    public void backClickedPayPlan(View view) {

        onBackPressed();

    }
}
