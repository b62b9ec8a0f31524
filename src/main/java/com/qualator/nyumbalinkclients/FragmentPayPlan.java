/*
 * Loads the signed-in client's payment plans and lists them, one row per plan, with a paid or
 * unpaid status. When the fragment first becomes visible, setPayPlan posts the credentials from
 * the fragment arguments to one endpoint; for each plan it returns, getPayDate posts again with
 * that plan's id, totals the matching pay rows and inserts a PayPlanItem into the shared
 * mPayPlanList in plan order. Tapping a row opens the plan's details with the same credentials,
 * and the local or shared floating button opens the payment options dialog. The request queue,
 * arguments and list are set in onViewCreated, so loading relies on that having run.
 */
package com.qualator.nyumbalinkclients;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the PayPlanAdapter listener so row taps come back to onItemClick.
 */
public class FragmentPayPlan extends Fragment implements PayPlanAdapter.OnItemClickListener {


    View view;
    private ArrayList<PayPlanItem> mPayPlanList;
    private RecyclerView mRecyclerView;
    private PayPlanAdapter mPayPlanAdapter;

    String myDataFromActivity[];
    TextView textpayplan;
    /**
     * Both endpoints receive form-encoded POST bodies built in the getParams overrides below.
     */
    String dbUrl = CentralizedCompanyUrls.getBaseUrl()+"get_payplan.php";
    String paydateUrl = CentralizedCompanyUrls.getBaseUrl()+"get_paydate.php";
    Bundle extras;
    Client_Profile activity;
    TextView userTitle;
    FloatingActionButton floatingActionButton2;

    RequestQueue queue;
    String payDate;
    private ImageView warningImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payplan_fragment, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = getView().findViewById(R.id.recyclerviewpayplan);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPayPlanList = new ArrayList<>();

        floatingActionButton2 = getView().findViewById(R.id.fab2);

        warningImage = getView().findViewById(R.id.imageWarning_PayPlan);

        extras = getArguments();
        // The host activity must be a Client_Profile, otherwise this cast throws
        // ClassCastException.
        activity = (Client_Profile) getActivity();
        myDataFromActivity = activity.getMyData();
        payDate = activity.sendPayDate();

        // One queue serves both the plan request and every per-plan follow-up request.
        queue = Volley.newRequestQueue(getContext());

        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentOptionsDialog paymentOptionsDialog = new PaymentOptionsDialog();
                paymentOptionsDialog.show(activity.getSupportFragmentManager(), "payment_options");

            }
        });
    }

    /**
     * Keeps the plan list from being fetched more than once per fragment instance, however often
     * the page is shown again.
     */
    boolean viewed = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, with no context for a dialog or
        // request; viewed stays false then, so a later visible call still loads.
        if (getContext() == null){
            return;
        }
        if (isVisibleToUser && !viewed) {
            setPayPlan();
            viewed = true;
        }
    }

    /**
     * Fetches the pay rows for one plan, derives whether it is fully paid and adds its display
     * row; i is the plan's index in the setPayPlan reply and becomes its row number i + 1.
     */
    private void getPayDate(final String plan_id, final int i, final String planId, final String A_ToPay,
                            final String total_months, final String pay_date, final ProgressDialog progressDialog){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, paydateUrl, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject payObject = object.getJSONObject("paydate");
                            JSONArray arrayPaydates = payObject.getJSONArray("user_paydate");

                            // Rows in the reply may belong to other plans, so only those whose
                            // plan_id equals this plan count. Example: rows for this plan of 500
                            // PAID and 300 unpaid give totalprice 800, totalpaid 500 and balance
                            // 300, so the status is no.
                            double totalprice = 0;
                            double totalpaid = 0;

                            for (int y =0; y < arrayPaydates.length(); y++){
                                JSONObject arrayPaydatesObj = arrayPaydates.getJSONObject(y);
                                String planMatch = arrayPaydatesObj.getString("plan_id");
                                if (planMatch.equals(plan_id)){
                                    String payAmount = arrayPaydatesObj.getString("pay_amount");
                                    String payState = arrayPaydatesObj.getString("pay_state");
                                    // pay_amount must be numeric text, since Double.parseDouble
                                    // throws on anything else.
                                    double payAmountValue = Double.parseDouble(payAmount);
                                    totalprice += payAmountValue;
                                    if (payState.equals("PAID")){
                                        totalpaid += payAmountValue;
                                    }
                                }
                            }

                            String payStateValue = "";
                            double balance = totalprice - totalpaid;
                            // A plan with no matching rows has both totals 0 and balance 0, so it
                            // is marked yes; an overpaid plan, with a negative balance, is also
                            // yes.
                            if (balance <= 0) {
                                payStateValue = "yes";
                            } else {
                                payStateValue = "no";
                            }

                            double toPay = Double.parseDouble(A_ToPay);
                            // Locale.US fixes comma grouping and a dot decimal whatever the device
                            // locale, e.g. 1234567.5 becomes 1,234,567.5.
                            String amount_topay = NumberFormat.getNumberInstance(Locale.US).format(toPay);

                            // Replies come in any order; each row goes before the first plan with a higher number.
                            int at = 0;
                            // Rows carry numbering i + 1, so this skips rows with a lower plan
                            // index. Example: with rows numbered 1 and 3 present, a reply for i =
                            // 1 passes 1 (1 <= 1), stops at 3, and inserts row 2 at index 1.
                            while (at < mPayPlanList.size() && Integer.parseInt(mPayPlanList.get(at).getMnumbering_PayPlanItem()) <= i) {
                                at++;
                            }
                            mPayPlanList.add(at, new PayPlanItem(String.valueOf(i + 1), planId, amount_topay,
                                    total_months, pay_date, payStateValue));

                            // A new adapter is built and attached on every reply, so the click
                            // listener has to be set on it each time; it shares mPayPlanList,
                            // which onItemClick indexes.
                            mPayPlanAdapter = new PayPlanAdapter(getContext(), mPayPlanList);
                            mRecyclerView.setAdapter(mPayPlanAdapter);
                            mPayPlanAdapter.setOnItemClickListener(FragmentPayPlan.this);
                            mPayPlanAdapter.notifyDataSetChanged();


                        } catch (JSONException e) {
                            // Malformed JSON or a missing key skips only this plan's row and shows
                            // a toast; replies for other plans are handled on their own.
                            e.printStackTrace();
                            Toast.makeText(getContext(),"Parse Error!",Toast.LENGTH_SHORT).show();
                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // In Volley NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get the No Network message; error types not
                // listed show no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(getContext(),"No Network!",Toast.LENGTH_SHORT).show();
                }else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(getContext(),"Authentication Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError)
                {
                    Toast.makeText(getContext(),"Server Side Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError)
                {
                    Toast.makeText(getContext(),"Network Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError)
                {
                    Toast.makeText(getContext(),"Parse Error!",Toast.LENGTH_SHORT).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String>hashMap = new HashMap<>();
                // The fragment must be created with arguments holding email, password and unit_id;
                // getParams is called when Volley builds the request body.
                hashMap.put("email",extras.getString("email"));
                hashMap.put("password",extras.getString("password"));
                hashMap.put("unit_id",extras.getString("unit_id"));
                hashMap.put("plan_id",plan_id);

                return hashMap;
            }
        };

        queue.add(stringRequest);
    }

    private void setPayPlan() {

        // The dialog stays up until the plan request replies or fails; the per-plan replies
        // dismiss it again, which has no further effect.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading PayPlan");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, dbUrl, new
                Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Clearing here drops rows from any earlier load, so the getPayDate
                        // replies that follow rebuild the list from empty.
                        mPayPlanList.clear();
                        progressDialog.dismiss();

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject payplan = obj.getJSONObject("payplan");
                            JSONArray myArray = payplan.getJSONArray("user_payment");

                            //No array available
                            if (myArray.length() < 1) {
                               warningImage.setVisibility(View.VISIBLE);
                            }

                            mPayPlanList.clear();
                            // Each plan triggers its own getPayDate request, so row inserts happen
                            // in whatever order replies arrive; with an empty array no rows are
                            // added.
                            for (int i = 0; i < myArray.length(); i++) {
                                JSONObject obj2 = myArray.getJSONObject(i);

                                String planId = obj2.getString("p_id");
                                String A_ToPay = obj2.getString("a_topay");
                                String total_months = obj2.getString("total_months");
                                String pay_date = obj2.getString("pay_date");

                                double toPay = Double.parseDouble(A_ToPay);
                                String amount_topay = NumberFormat.getNumberInstance(Locale.US).format(toPay);

                                // planId is passed both as the id sent to the server and as the id
                                // stored in the row.
                                getPayDate(planId,i,planId,A_ToPay,total_months,pay_date, progressDialog);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(),"Parse Error!",Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    Toast.makeText(getContext(),"No Network!",Toast.LENGTH_SHORT).show();
                }else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(getContext(),"Authentication Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError)
                {
                    Toast.makeText(getContext(),"Server Side Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError)
                {
                    Toast.makeText(getContext(),"Network Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError)
                {
                    Toast.makeText(getContext(),"Parse Error!",Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same credential fields as the getPayDate request, without a plan id.
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("email", extras.getString("email"));
                hashMap.put("password", extras.getString("password"));
                hashMap.put("unit_id", extras.getString("unit_id"));


                return hashMap;
            }
        };

        queue.add(stringRequest);

    }

    //function to open payplan
    public void openDialog(){
        // getFragmentManager needs this fragment to be attached for the dialog to be shown.
        Fragment_Display_All_PayPlan fragment_display_all_payPlan = new Fragment_Display_All_PayPlan();
        fragment_display_all_payPlan.show(getFragmentManager(), "PAYPLAN INFORATION");
    }

    @Override
    public void onItemClick(int position) {
        // position comes from PayPlanAdapter and indexes mPayPlanList directly, since the adapter
        // was built on this same list.
        PayPlanItem clickedItem = mPayPlanList.get(position);
        // The plan id and the same three credential extras are handed to the details screen.
        Intent intentPayPlan = new Intent(getContext(), Activity_PayPlan_Details.class);
        intentPayPlan.putExtra("planid",clickedItem.getMplanId());
        intentPayPlan.putExtra("email",extras.getString("email"));
        intentPayPlan.putExtra("password",extras.getString("password"));
        intentPayPlan.putExtra("unit_id",extras.getString("unit_id"));

        startActivity(intentPayPlan);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so a destroyed fragment no longer holds the host's button.
        mSharedFab = null;
    }

    private FloatingActionButton mSharedFab; /** Points to the shared FAB */
    /**
     * Lets the host hand this fragment a floating button shared across pages: passing a button
     * sets its dollar icon and makes it open the payment options dialog, and passing null detaches
     * this fragment's click listener before forgetting the button.
     */
    public void shareFab(FloatingActionButton sharedFab) {
        try {
            if (sharedFab == null) {
                // null releases the shared FAB
                if (mSharedFab != null) {
                    mSharedFab.setOnClickListener(null);
                }
                mSharedFab = null;
            } else {
                //store and set up the FAB for this fragment
                mSharedFab = sharedFab;

                sharedFab.setImageResource(R.drawable.ic_dollar_white_24dp);
                mSharedFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            PaymentOptionsDialog paymentOptionsDialog = new PaymentOptionsDialog();
                            // activity is set only in onViewCreated, so a tap here assumes the
                            // view was created first.
                            paymentOptionsDialog.show(activity.getSupportFragmentManager(), "payment_options");

                    }
                });

            }
        } catch (NullPointerException error){
            // ignored
        }
    }

}
