/*
 * Shows a client unit's payment history as a numbered list with running totals, and reports the
 * total to the host activity. Each loader posts form fields with Volley, parses
 * payment.user_payment from the reply, and rebuilds mPayMentList, the running sum and a fresh
 * PayMentAdapter. setPayment runs on view creation and on swipe, and refres and refreshing are
 * public entry points that call refreshPayment.php instead. The host activity must be a
 * Client_Profile that also implements PaymentRefreshed, because onAttach and onViewCreated cast it
 * to both. Tapping a row opens Activity_PayMent_Details for that payment.
 */
package com.qualator.nyumbalinkclients;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
 * Registers itself as the adapter's click listener, so onItemClick receives row positions from
 * each adapter it builds.
 */
public class Fragment_PayMent extends Fragment implements PayMentAdapter.OnItemClickListener {
    /**
     * Filled from the host activity in onViewCreated.
     */
    String[] myDataFromActivity;
    Client_Profile activity;
    private RecyclerView mRecyclerView;
    private PayMentAdapter mPayMentAdapter;
    private ArrayList<PayMentItem> mPayMentList;
    private ArrayList<PayMentItem> ListTwo;
    RequestQueue queue;
    Bundle extras;
    FloatingActionButton floatingActionButton;
    View view;
    private TextView mSharedText, allamount;
    private FloatingActionButton mSharedFab;
    private ImageView warningImage;
    PaymentRefreshed PR;
    /**
     * Endpoint used only by setPayment; the two refresh methods build their own refreshPayment.php
     * URL.
     */
    String dbUrl = CentralizedCompanyUrls.getBaseUrl() + "get_payments.php";
    /**
     * Running numeric sum of paid_amount values, reset to zero at the start of each parsed reply
     * so that reloads do not add onto the old total.
     */
    double paid_incr_total = 0;
    /**
     * US-formatted form of paid_incr_total after the latest row, or "" when the reply held no
     * rows; it is sent to the host activity and shown as the total.
     */
    private String paid_incremental_final;
    SwipeRefreshLayout swipeRefreshLayout;
    String uuj;
    String projectName;
    String unitName;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Only inflates; every lookup and network call waits for onViewCreated, when getView() is
        // non-null.
        view = inflater.inflate(R.layout.payments_fragment, container, false);
        return view;
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry the unit, project, client and login keys that the requests and
        // the payment dialog read later.
        extras = this.getArguments();
        mRecyclerView = getView().findViewById(R.id.recyclerviewpayment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPayMentList = new ArrayList<>();
        ListTwo = new ArrayList<>();
        warningImage = getView().findViewById(R.id.imageWarning);
        swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        allamount = getView().findViewById(R.id.textTotalPayment);
        floatingActionButton = getView().findViewById(R.id.fab1);
        // Throws ClassCastException if the host is not a Client_Profile; the project and unit
        // names come from it.
        activity = (Client_Profile) getActivity();
        myDataFromActivity = activity.getMyData();
        paid_incremental_final = "";
        projectName = activity.sendProjectNameDataToLipa();
        unitName = activity.sendUnitNameDataToLipa();
        // A new queue for each view, because onDestroyView stops the previous one.
        queue = Volley.newRequestQueue(getContext());
        // The first load runs as soon as the views are bound, with a blocking progress dialog.
        setPayment();
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies seven argument values into a new bundle, so the payment dialog gets the
                // same unit, client and login data as this fragment.
                Bundle bundle = new Bundle();
                bundle.putString("unit_id", extras.getString("unit_id"));
                bundle.putString("email", extras.getString("email"));
                bundle.putString("password", extras.getString("password"));
                bundle.putString("project_id", extras.getString("project_id"));
                bundle.putString("project_name", extras.getString("project_name"));
                bundle.putString("client_id", extras.getString("client_id"));
                bundle.putString("unit_name", extras.getString("unit_name"));
                PaymentOptionsDialog paymentOptionsDialog = new PaymentOptionsDialog();
                paymentOptionsDialog.setArguments(bundle);
                paymentOptionsDialog.show(activity.getSupportFragmentManager(), "payment_options");

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads through setPayment, which shows its own progress dialog.
                setPayment();
                // Hides the swipe spinner after one second whether or not the reply has come back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);

            }
        });

    }

    private void setPayment() {

        // Dismissed in both the success and the error listener, so any reply Volley delivers
        // closes it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading Payments");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, dbUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Clearing before parsing means a reply with an empty user_payment array leaves an
                // empty list and shows the warning image.
                mPayMentList.clear();
                paid_incremental_final = "";
                paid_incr_total = 0;
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("payment");

                    JSONArray jsonArray = jsonObject1.getJSONArray("user_payment");

                    // Builds one row per array entry in server order: its index as a 1-based
                    // number, the first ten characters of paid_date, the formatted amount and the
                    // total so far. For amounts "1500" and "2500.5", rows 1 and 2 show "1,500" and
                    // "2,500.5" with running totals "1,500" and "4,000.5".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String number = jsonObject2.getString("paid_amount");
                        String date = jsonObject2.getString("paid_date");
                        // Keeps the whole entry as JSON text, so every field the server sent stays
                        // on the item.
                        String information = jsonObject2.toString();
                        String pay_id = jsonObject2.getString("pay_id");
                        String table_name = jsonObject2.getString("table_name");
                        // paid_amount must be numeric text, since a NumberFormatException here is
                        // not caught by the JSONException handler below.
                        double amount = Double.parseDouble(number);
                        NumberFormat nm = NumberFormat.getNumberInstance(Locale.US);
                        String formattedAmount = nm.format(amount);
                        paid_incr_total = paid_incr_total + amount;
                        paid_incremental_final = nm.format(paid_incr_total);

                        // date.substring(0, 10) needs paid_date to be at least ten characters
                        // long.
                        mPayMentList.add(new PayMentItem(pay_id, table_name, String.valueOf(i + 1), date.substring(0, 10), formattedAmount, paid_incremental_final, information));
                    }
                    // Passes the final formatted total to the host activity, or "" when there were
                    // no rows.
                    PR.paymentjustRefreshed(paid_incremental_final);
                    // A new adapter is set on every load instead of updating the old one, so the
                    // click listener is attached to it again below.
                    mPayMentAdapter = new PayMentAdapter(getContext(), mPayMentList);
                    mRecyclerView.setAdapter(mPayMentAdapter);
                    mPayMentAdapter.setOnItemClickListener(Fragment_PayMent.this);
                    if (mPayMentAdapter.getItemCount() == 0) {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                        warningImage.setVisibility(View.VISIBLE);
                    } else {
                        warningImage.setVisibility(View.GONE);
                    }
                    mPayMentAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError is a subclass of Volley's NetworkError, so it must be tested
                // before the NetworkError branch to get its own message. Error types not listed
                // here show nothing.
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
        }) {
            // Volley sends this map as the form-encoded POST body, here the login pair and the
            // unit id.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("email", extras.getString("email"));
                params.put("password", extras.getString("password"));
                params.put("unit_id", extras.getString("unit_id"));
                return params;
            }
        };
        queue.add(request);

    }

    @Override
    public void onItemClick(int position) {
        // Position indexes mPayMentList, which is the list the current adapter was built over, so
        // rows and items line up.
        PayMentItem clickedItem = mPayMentList.get(position);

        Intent payMent = new Intent(getContext(), Activity_PayMent_Details.class);
        payMent.putExtra("id", clickedItem.getPay_id());
        payMent.putExtra("table_name", clickedItem.getTable_name());
        // The project name comes from the host activity, not from the clicked item.
        payMent.putExtra("project", activity.getProjectname());
        startActivity(payMent);
        // Replaces the default activity transition with a fade.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Reloads from refreshPayment.php using the unit, project and client ids from the fragment
     * arguments. Unlike setPayment it shows no progress dialog and also writes the total into
     * allamount.
     */
    public void refres() {
        StringRequest request = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl() + "refreshPayment.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Schedules the swipe spinner to stop two seconds after the reply arrives, before
                // parsing starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                mPayMentList.clear();
                // Requires that a load has already built mPayMentAdapter, because it is
                // dereferenced before the new one is made.
                mPayMentAdapter.notifyDataSetChanged();
                paid_incremental_final = "";
                paid_incr_total = 0;
                ListTwo.clear();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("payment");

                    JSONArray jsonArray = jsonObject1.getJSONArray("user_payment");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String number = jsonObject2.getString("paid_amount");
                        String date = jsonObject2.getString("paid_date");
                        String information = jsonObject2.toString();

                        String pay_id = jsonObject2.getString("pay_id");
                        String table_name = jsonObject2.getString("table_name");

                        double amount = Double.parseDouble(number);
                        NumberFormat nm = NumberFormat.getNumberInstance(Locale.US);
                        String formattedAmount = nm.format(amount);
                        paid_incr_total = paid_incr_total + amount;
                        paid_incremental_final = nm.format(paid_incr_total);

                        mPayMentList.add(new PayMentItem(pay_id, table_name, String.valueOf(i + 1), date.substring(0, 10), formattedAmount, paid_incremental_final, information));

                    }
                    // Reports the new total to the host before rebuilding the adapter.
                    PR.paymentjustRefreshed(paid_incremental_final);
                    mPayMentAdapter = new PayMentAdapter(getContext(), mPayMentList);
                    mRecyclerView.setAdapter(mPayMentAdapter);
                    mPayMentAdapter.setOnItemClickListener(Fragment_PayMent.this);
                    if (mPayMentAdapter.getItemCount() == 0) {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                        warningImage.setVisibility(View.VISIBLE);
                    } else {
                        warningImage.setVisibility(View.GONE);
                    }
                    mPayMentAdapter.notifyDataSetChanged();
                    // For the rows in the earlier example this reads "Total: 4,000.5", and just
                    // "Total: " when there were none.
                    allamount.setText("Total: " + paid_incremental_final);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These ids come from the arguments bundle, while refreshing reads the same keys
                // from the host activity.
                params.put("unit_id", extras.getString("unit_id"));
                params.put("project_id", extras.getString("project_id"));
                params.put("client_id", extras.getString("client_id"));
                return params;

            }
        };
        queue.add(request);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that come after the view is gone find no context; the next view makes its own queue.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // After stop the queue runs nothing more, including requests added later, until
        // onViewCreated makes a new one.
        queue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references handed in through shareFab and shareText.
        mSharedFab = null;
        mSharedText = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the child views currently attached to the list each time the fragment resumes.
        mRecyclerView.removeAllViews();
    }

    /**
     * Passing null detaches and forgets the current shared button. Otherwise it takes the button,
     * sets the dollar icon and makes a tap open the payment options dialog with no arguments
     * bundle.
     */
    public void shareFab(FloatingActionButton floatingActionButton) {
        if (floatingActionButton == null) {
            if (mSharedFab != null) {
                mSharedFab.setOnClickListener(null);
            }
            mSharedFab = null;
        } else {
            mSharedFab = floatingActionButton;
            floatingActionButton.setImageResource(R.drawable.ic_dollar_white_24dp);
            mSharedFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PaymentOptionsDialog().show(activity.getSupportFragmentManager(), "payment_options");
                }
            });
        }
    }

    /**
     * Passing null forgets the current shared text view. Otherwise it keeps it and shows the given
     * text after "Total Paid: ".
     */
    public void shareText(TextView textView, String text) {
        if (textView == null) {
            if (mSharedText != null) {
                mSharedText.setOnClickListener(null);
            }
            mSharedText = null;
        } else {
            mSharedText = textView;
            textView.setText("Total Paid: " + text);
        }
    }

    /**
     * Declares a callback that takes a piece of text.
     */
    public interface Fragment_PaymentListener {
        void onInputASent(CharSequence input);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast only fails when the activity is not a PaymentRefreshed, and the rethrown
            // exception then stops the attach.
            PR = (PaymentRefreshed) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Implemented by the host activity so that each load can report the payment total.
     */
    interface PaymentRefreshed {
        public void paymentjustRefreshed(String passedPayment);
    }

    /**
     * Same parsing as refres, but the unit, project and client ids come from the host activity,
     * the spinner is left alone, and the activity is told "" instead of the total.
     */
    public void refreshing() {

        StringRequest request = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl() + "refreshPayment.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mPayMentList.clear();
                mPayMentAdapter.notifyDataSetChanged();
                paid_incremental_final = "";
                paid_incr_total = 0;
                ListTwo.clear();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("payment");

                    JSONArray jsonArray = jsonObject1.getJSONArray("user_payment");


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String number = jsonObject2.getString("paid_amount");
                        String date = jsonObject2.getString("paid_date");
                        String information = jsonObject2.toString();

                        String pay_id = jsonObject2.getString("pay_id");
                        String table_name = jsonObject2.getString("table_name");

                        double amount = Double.parseDouble(number);
                        NumberFormat nm = NumberFormat.getNumberInstance(Locale.US);
                        String formattedAmount = nm.format(amount);
                        paid_incr_total = paid_incr_total + amount;
                        paid_incremental_final = nm.format(paid_incr_total);

                        mPayMentList.add(new PayMentItem(pay_id, table_name, String.valueOf(i + 1), date.substring(0, 10), formattedAmount, paid_incremental_final, information));

                    }
                    // The adapter is rebuilt after the loop, so while it parses the RecyclerView
                    // shows the emptied list.
                    mPayMentAdapter = new PayMentAdapter(getContext(), mPayMentList);
                    mRecyclerView.setAdapter(mPayMentAdapter);
                    mPayMentAdapter.setOnItemClickListener(Fragment_PayMent.this);
                    if (mPayMentAdapter.getItemCount() == 0) {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                        warningImage.setVisibility(View.VISIBLE);
                    } else {
                        warningImage.setVisibility(View.GONE);
                    }
                    mPayMentAdapter.notifyDataSetChanged();
                    allamount.setText("Total: " + paid_incremental_final);
                    // Called last, after the list and the total text are updated, and only when
                    // parsing succeeds.
                    PR.paymentjustRefreshed("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These ids are read when Volley builds the request body, so they reflect the host
                // activity's state at that time.
                params.put("unit_id", activity.sendUnitIDToLipa());
                params.put("project_id", activity.sendProjectIDToLipa());
                params.put("client_id", activity.sendClientIDToLipa());
                return params;
            }
        };
        queue.add(request);
    }
}
