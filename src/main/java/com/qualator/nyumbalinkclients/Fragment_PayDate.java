/*
 * Shows one unit's message inbox as two RecyclerView lists: received messages, whose author_id is
 * non-zero, and sent messages, whose author_id is 0. The first time the fragment becomes visible,
 * setInbox posts the login and unit values from the arguments bundle, fills both lists, builds
 * their adapters and saves the fetched ids in default SharedPreferences. Tapping a row opens
 * Activity_PayDate_Details. Unread received rows and all sent rows first post a mark-as-read
 * request, and its response calls refresh() and re-parses the lists. The host must be a
 * Client_Profile that implements SendNotNumber and SendNotRefresh, and every network call needs
 * the queue that onViewCreated creates.
 */
package com.qualator.nyumbalinkclients;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both adapters and as Message_Dialog's SendMessage callback. All
 * UI state lives in fields that onViewCreated assigns.
 */
public class Fragment_PayDate extends Fragment implements PayDateAdapter.OnItemClickListener, Message_Dialog.SendMessage, PayDateSentAdapter.OnItemClickListener {
    public RecyclerView mRecyclerView;
    public RecyclerView recyclerViewSent;
    public PayDateAdapter mPayDateAdapter;
    public PayDateSentAdapter mPayDateSentAdapter;
    FloatingActionButton floatingActionButton;

    /**
     * Backing list for mPayDateAdapter. Every parse clears it and rebuilds it in place, so the
     * adapter's reference to it stays valid.
     */
    public ArrayList<PayDateItem> mPayDateList;
    public ArrayList<PayDateItem> ListTwo;
    public ArrayList<PayDateItem> ListThree;
    /**
     * Backing list for mPayDateSentAdapter. It is rebuilt in place the same way as mPayDateList.
     */
    public ArrayList<PayDateItem> mPayDateSentList;
    public ArrayList<PayDateItem> ListFive;
    String[] myDataFromActivity;
    Client_Profile activity;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Bundle extras;
    View view;
    LinearLayout layoutAfterWaiting;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    ProgressDialog progress;
    View viewDivide;
    TextView fromMessage;
    TextView textpaydateSent;
    TextView textpaydateReceived;
    boolean textSentClicked = false;
    boolean textReceivedClicked = false;
    /**
     * Endpoint that only setInbox uses. The other requests build their URLs from the same base
     * inside their own methods.
     */
    String dbUrl = CentralizedCompanyUrls.getBaseUrl() + "get_inbox.php";
    RelativeLayout rootLayout;
    String project_name = "";
    String project_id = "";
    boolean reloadInbox = false;
    /**
     * Set after the first setInbox call so that later visibility changes do not load the inbox
     * again.
     */
    boolean viewed = false;

    /**
     * Every parse appends to this list and nothing in this class clears it. An id fetched by two
     * loads therefore appears twice.
     */
    ArrayList<String> messageIDs;
    /**
     * Filled only by the changeSharedPreferenceNumber response. Until that response arrives it
     * holds the previous result.
     */
    ArrayList<String> msgidsCheck;

    SharedPreferences sharedPreference;
    /**
     * Used as the loop counter in setInbox, so after a load it holds the number of array elements.
     */
    int messageIndex;

    public void addItemsToPayDate(String subject, String paydate, String typed) {
    }

    /**
     * The host activity implements this, and onAttach casts to it. onItemClick sends the tapped
     * item's read state, and refresh sends an empty string.
     */
    interface SendNotNumber {
        void sendNotData(String details);
    }

    SendNotNumber SM;


    /**
     * The host activity implements this too. refresh calls it with an empty string before its
     * request is queued.
     */
    interface SendNotRefresh {
        void sendNotDataRefresh(String details);

    }

    SendNotRefresh SR;


    /**
     * Only inflates the layout. All view lookups happen in onViewCreated through getView(), which
     * returns this same view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.paydate_fragment, container, false);
        return view;
    }

    private ImageView warningImage;

    /**
     * Wires views, lists, dialogs and the Volley queue. Every request method depends on this
     * having run, because queue, extras and activity are only assigned here.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        extras = getArguments();

        rootLayout = getView().findViewById(R.id.root_layout_paydateFragment);

        mRecyclerView = getView().findViewById(R.id.recyclerviewpaydate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerViewSent = getView().findViewById(R.id.recyclerviewpaydateSent);
        recyclerViewSent.setHasFixedSize(true);
        recyclerViewSent.setLayoutManager(new LinearLayoutManager(getContext()));

        mPayDateList = new ArrayList<>();
        ListTwo = new ArrayList<>();
        ListThree = new ArrayList<>();
        mPayDateSentList = new ArrayList<>();
        ListFive = new ArrayList<>();
        messageIDs = new ArrayList<>();
        msgidsCheck = new ArrayList<>();

        floatingActionButton = getView().findViewById(R.id.fab4);

        warningImage = getView().findViewById(R.id.imageWarning_PayDate);

        fromMessage = getView().findViewById(R.id.text_stuff_from_message);

        textpaydateSent = getView().findViewById(R.id.textpaydateSent);
        textpaydateReceived = getView().findViewById(R.id.textpaydateReceived);

        // The one request queue that setInbox, refresh, setAsRead and changeSharedPreferenceNumber
        // all add to.
        queue = Volley.newRequestQueue(getContext());
        progressDialog = new ProgressDialog(getContext());
        progress = new ProgressDialog(getContext());

        viewDivide = getView().findViewById(R.id.viewDivide);

        layoutAfterWaiting = getView().findViewById(R.id.layoutPayDateAfterWaiting);

        sharedPreference = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The cast throws ClassCastException if the host is not a Client_Profile. The item click
        // handlers later read unit and project ids from this activity.
        activity = (Client_Profile) getActivity();
        myDataFromActivity = activity.getMyData();

        // Built in code at 100x100 pixels and centred in the root layout. It stays hidden until
        // sendData shows it.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(progressBar, params);
        progress.setMessage("Sending Message...");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = sharedPreferences.edit();

        // The dialog gets this fragment as its target with TARGET_FRAGMENT_REQUEST_CODE, so its
        // result comes back through onActivityResult.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message_Dialog Message_dialog = new Message_Dialog();
                Message_dialog.setTargetFragment(Fragment_PayDate.this, TARGET_FRAGMENT_REQUEST_CODE);
                Message_dialog.show(activity.getSupportFragmentManager(), Message_Dialog.TAG);
            }
        });

        // The first tap grows the sent list's weight from 0 to 99 and shrinks the received list's
        // weight from 99 to 0. The next tap reverses both. The arrow icon flips to match
        // textSentClicked.
        textpaydateSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!textSentClicked) {
                    expandMapAnimation();
                    textpaydateSent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_black_24dp, 0);
                    textSentClicked = true;
                } else {
                    contractMapAnimation();
                    textpaydateSent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);
                    textSentClicked = false;
                }
            }
        });

        // Both branches leave the received list at weight 99 and the sent list at 0. The branches
        // differ only in which flag value they store.
        textpaydateReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!textReceivedClicked) {
                    expandAnimation();
                    textReceivedClicked = true;
                } else {
                    contractAnimation();
                    textReceivedClicked = false;
                }
            }
        });


    }

    /**
     * Posts email, password and unit_id from the arguments. It expects
     * {"inbox":{"message_inbox":[...]}}, splits the elements into the two lists, then creates
     * fresh adapters. A load-progress dialog is shown until either listener runs.
     */
    private void setInbox() {

        // This local dialog shadows the progressDialog field. Both listeners dismiss this
        // instance, not the field.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading Inbox");

        progressDialog.show();
        StringRequest inboxRequest = new StringRequest(Request.Method.POST, dbUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                // Clearing first means a repeated load replaces the rows instead of appending to
                // them.
                mPayDateList.clear();
                mPayDateSentList.clear();

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("inbox").getJSONArray("message_inbox");


                    // With an empty array the warning image is shown and both lists and headers
                    // are hidden. The non-empty branch does not hide the warning image again.
                    if (jsonArray.length() < 1) {

                        warningImage.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        recyclerViewSent.setVisibility(View.GONE);
                        textpaydateSent.setVisibility(View.GONE);
                        textpaydateReceived.setVisibility(View.GONE);
                    } else {
                        textpaydateSent.setVisibility(View.VISIBLE);
                        textpaydateReceived.setVisibility(View.VISIBLE);
                        viewDivide.setVisibility(View.VISIBLE);
                    }

                    int otherCount = 1;
                    int other = 1;

                    for (messageIndex = 0; messageIndex < jsonArray.length(); messageIndex++) {
                        // Each element must have fp_subject, author_id, Isread and fp_id. A
                        // missing key throws JSONException and ends the parse part-way.
                        JSONObject jo = jsonArray.getJSONObject(messageIndex);
                        String id = jo.getString("fp_subject");

                        // The whole element is stored as JSON text, so the details row receives
                        // every field the server sent.
                        String pay_date = jo.toString();

                        // Integer.parseInt below throws NumberFormatException for a non-numeric
                        // author_id, and the JSONException handler does not catch it.
                        String creator = jo.getString("author_id");
                        messageIDs.add(jo.getString("fp_id"));

                        String IsRead = jo.getString("Isread");

                        String message_id = jo.getString("fp_id");


                        // An author_id of 0 puts the message in the sent list; any
                        // other number puts it in the received list. Sent items are numbered by
                        // their position in the whole array, received items by a separate counter,
                        // so for authors [5, 0, 7] the received items get "1" and "2" and the sent
                        // item gets "2".
                        if (Integer.parseInt(creator) == 0) {
                            if (!creator.equals("EXTERNAL")) {
                                mPayDateSentList.add(new PayDateItem(String.valueOf(messageIndex + 1), id, pay_date, creator, IsRead, message_id));
                            }

                        } else {
                            // The post-increment gives 'other' the old counter value, so received
                            // items are numbered 1, 2, 3 in arrival order.
                            other = otherCount++;
                            mPayDateList.add(new PayDateItem(String.valueOf(other), id, pay_date, creator, IsRead, message_id));

                        }
                    }

                    // A new adapter is built on each response, so the click listener must be
                    // attached again every time. Other methods only notify whichever adapter
                    // exists.
                    mPayDateSentAdapter = new PayDateSentAdapter(getContext(), mPayDateSentList);
                    recyclerViewSent.setAdapter(mPayDateSentAdapter);
                    mPayDateSentAdapter.setOnItemSentClickListener(Fragment_PayDate.this);
                    mPayDateSentAdapter.notifyDataSetChanged();


                    mPayDateAdapter = new PayDateAdapter(getContext(), mPayDateList);
                    mRecyclerView.setAdapter(mPayDateAdapter);
                    mPayDateAdapter.setOnItemClickListener(Fragment_PayDate.this);
                    mPayDateAdapter.notifyDataSetChanged();
                    // Stores the list's toString form, for example "[12, 15]". commit() writes
                    // synchronously before the callback returns.
                    editor.putString("messageIDs", messageIDs.toString());
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                // TimeoutError and NoConnectionError are tested first. In Volley,
                // NoConnectionError is a subclass of NetworkError, so this order gives it "No
                // Network!". Any error type not listed shows no toast.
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                map.put("email", extras.getString("email"));
                map.put("password", extras.getString("password"));
                map.put("unit_id", extras.getString("unit_id"));

                return map;

            }
        };

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        queue.add(inboxRequest);
    }

    /**
     * The position is indexed into mPayDateAdapter, so it must be a position from that adapter's
     * current list. Only rows whose Isread is exactly "unread" are marked as read.
     */
    @Override
    public void onItemClick(int position) {

        final PayDateItem clickedItem = mPayDateAdapter.getPayDateAt(position);

        if (clickedItem.getmIsread().equals("unread")) {

            // The mark-as-read request is asynchronous. The details activity starts without
            // waiting for it.
            setAsRead(clickedItem.getM_messageID());

            Intent intent = new Intent(getContext(), Activity_PayDate_Details.class);
            intent.putExtra("id", clickedItem.getM_messageID());
            intent.putExtra("project", extras.getString("project_name"));
            intent.putExtra("unit_id", activity.sendUnitIDToLipa());
            intent.putExtra("project_id", activity.sendProjectIDToLipa());
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            // clickedItem has not changed yet, so the host is passed "unread" here.
            SM.sendNotData(clickedItem.getmIsread());


        } else {
            Intent intent = new Intent(getContext(), Activity_PayDate_Details.class);
            intent.putExtra("id", clickedItem.getM_messageID());
            intent.putExtra("unit_id", activity.sendUnitIDToLipa());
            intent.putExtra("project_id", activity.sendProjectIDToLipa());
            intent.putExtra("project", extras.getString("project_name"));
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // The returned list is filled later by the response, so this call only queues the check
        // request, and size() is ignored.
        changeSharedPreferenceNumber().size();
    }


    /**
     * Unlike received rows, sent rows are marked as read on every tap, whatever their Isread
     * value. This intent also carries unit_name.
     */
    @Override
    public void onItemSentClick(int position) {

        final PayDateItem clickedItem = mPayDateSentAdapter.getSentPayDateAt(position);

        setAsRead(clickedItem.getM_messageID());

        changeSharedPreferenceNumber().size();

        Intent intent = new Intent(getContext(), Activity_PayDate_Details.class);
        intent.putExtra("id", clickedItem.getM_messageID());
        intent.putExtra("unit_id", activity.sendUnitIDToLipa());
        intent.putExtra("unit_name", activity.sendUnitNameDataToLipa());
        intent.putExtra("project_id", activity.sendProjectIDToLipa());
        intent.putExtra("project", extras.getString("project_name"));
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


    }


    /**
     * The position must be valid for mPayDateList, or remove throws IndexOutOfBoundsException. The
     * adapter is told about the removal so it animates just that row.
     */
    public void removeItem(int position) {
        mPayDateList.remove(position);
        mPayDateAdapter.notifyItemRemoved(position);
    }

    /**
     * Returns the live list, so callers see later appends and can change it.
     */
    public ArrayList<String> message_Ids() {
        return messageIDs;
    }

    /**
     * Parses a bare JSON array rather than the wrapped object that setInbox reads. It classifies
     * elements with the same author_id rule but only notifies existing adapters.
     */
    protected void displayReceivedData(String response) {
        mPayDateList.clear();
        ListTwo.clear();
        mPayDateSentList.clear();
        ListFive.clear();

        try {

            JSONArray jsonArray = new JSONArray(response);
            int otherCount = 1;
            int other = 1;
            for (int indexCount = 0; indexCount < jsonArray.length(); indexCount++) {
                JSONObject jo = jsonArray.getJSONObject(indexCount);
                String id = jo.getString("fp_subject");
                String pay_date = jo.toString();
                String creator = jo.getString("author_id");

                messageIDs.add(jo.getString("fp_id"));
                String IsRead = jo.getString("Isread");
                String message_id1 = jo.getString("fp_id");

                if (Integer.parseInt(creator) == 0) {
                    if (!creator.equals("EXTERNAL")) {
                        mPayDateSentList.add(new PayDateItem(String.valueOf(indexCount + 1), id, pay_date, creator, IsRead, message_id1));
                    }

                } else {
                    other = otherCount++;
                    mPayDateList.add(new PayDateItem(String.valueOf(other), id, pay_date, creator, IsRead, message_id1));

                }
            }

            // The adapters are only created when setInbox() gets its first response, so before
            // then these calls throw and the exception is swallowed. If mPayDateSentAdapter is null,
            // mPayDateAdapter is not notified either.
            try {
                mPayDateSentAdapter.notifyDataSetChanged();
                mPayDateAdapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void onStart() {
        super.onStart();

    }

    String blah;

    //refresh for update of messages
    public void refresh() {

        // SR and SM are assigned in onAttach. Before attachment they are null and this call would
        // throw.
        SR.sendNotDataRefresh("");

        SM.sendNotData("");

        String dUrl = CentralizedCompanyUrls.getBaseUrl() + "refreshInbox.php";
        StringRequest refreshRequest = new StringRequest(Request.Method.POST, dUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The animation runs before parsing, so it plays even when the response cannot be
                // parsed.
                Animation animation;
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
                layoutAfterWaiting.setAnimation(animation);
                layoutAfterWaiting.startAnimation(animation);


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Reads a differently named wrapper and array than setInbox does. The same
                    // keys are read from the mark-as-read response in removeNewTitle.
                    JSONArray jsonArray = jsonObject.getJSONObject("inbo").getJSONArray("message_inbo");

                    //clear the lists to accept new values
                    mPayDateList.clear();
                    mPayDateSentList.clear();
                    ListTwo.clear();
                    ListFive.clear();
                    int otherCount = 1;
                    int other = 1;
                    for (int indexCounter = 0; indexCounter < jsonArray.length(); indexCounter++) {
                        JSONObject jo = jsonArray.getJSONObject(indexCounter);
                        String id = jo.getString("fp_subject");
                        String pay_date = jo.toString();
                        String creator = jo.getString("author_id");

                        messageIDs.add(jo.getString("fp_id"));

                        String IsRead = jo.getString("Isread");

                        String message_id = jo.getString("fp_id");


                        if (Integer.parseInt(creator) == 0) {
                            if (!creator.equals("EXTERNAL")) {
                                mPayDateSentList.add(new PayDateItem(String.valueOf(indexCounter + 1), id, pay_date, creator, IsRead, message_id));
                            }

                        } else {
                            other = otherCount++;
                            mPayDateList.add(new PayDateItem(String.valueOf(other), id, pay_date, creator, IsRead, message_id));

                        }

                    }
                    // The received adapter is notified first here. If it is null, the sent adapter
                    // is skipped as well.
                    try {
                        mPayDateAdapter.notifyDataSetChanged();
                        mPayDateSentAdapter.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                map.put("unit_id", extras.getString("unit_id"));
                map.put("project_id", extras.getString("project_id"));
                map.put("client_id", extras.getString("client_id"));
                return map;

            }
        };


        queue.add(refreshRequest);
    }

    private RequestQueue queue;

    //set message state as read
    private void setAsRead(final String messageId) {

        String dUrl = CentralizedCompanyUrls.getBaseUrl() + "setMessageAsRead.php";
        StringRequest readRequest = new StringRequest(Request.Method.POST, dUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!ListThree.isEmpty()) {
                    ListThree.clear();
                }
                // refresh only queues another request. The removeNewTitle call right after it
                // fills the lists from this response, and refresh's own response replaces them
                // later.
                refresh();

                removeNewTitle(response);

            }
        }, new com.android.volley.Response.ErrorListener() {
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("messageID", messageId);
                map.put("unit_id", extras.getString("unit_id"));
                map.put("project_id", extras.getString("project_id"));
                map.put("client_id", extras.getString("client_id"));

                return map;

            }
        };


        queue.add(readRequest);
    }

    //removeNew badge upon message view
    private void removeNewTitle(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONObject("inbo").getJSONArray("message_inbo");


            mPayDateList.clear();
            mPayDateSentList.clear();

            int otherCount = 1;
            int other = 1;

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jo = jsonArray.getJSONObject(index);
                String id = jo.getString("fp_subject");

                String pay_date = jo.toString();

                String creator = jo.getString("author_id");
                messageIDs.add(jo.getString("fp_id"));

                String IsRead = jo.getString("Isread");

                String message_id = jo.getString("fp_id");

                if (Integer.parseInt(creator) == 0) {
                    if (!creator.equals("EXTERNAL")) {
                        mPayDateSentList.add(new PayDateItem(String.valueOf(index + 1), id, pay_date, creator, IsRead, message_id));
                    }

                } else {
                    other = otherCount++;
                    mPayDateList.add(new PayDateItem(String.valueOf(other), id, pay_date, creator, IsRead, message_id));

                }
            }
            try {
                mPayDateSentAdapter.notifyDataSetChanged();
                mPayDateAdapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //check service for present new messages
    private ArrayList<String> changeSharedPreferenceNumber() {

        String dUrl = CentralizedCompanyUrls.getBaseUrl() + "checkNewRead.php";
        StringRequest checkRequest = new StringRequest(Request.Method.POST, dUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared only when a response arrives, so callers holding the
                // returned reference see it change at that moment.
                msgidsCheck.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("inbox").getJSONArray("message_ids");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jo = jsonArray.getJSONObject(index);
                        String msgIds = jo.getString("fp_id");
                        msgidsCheck.add(msgIds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("email", extras.getString("email"));
                map.put("password", extras.getString("password"));


                return map;

            }
        };

        queue.add(checkRequest);
        // Returns before the request completes, so the list still holds the previous response's
        // ids or is empty.
        return msgidsCheck;
    }


    /**
     * Key shared by newIntent and onActivityResult. Both must use the same string for the reply to
     * be found.
     */
    private static final String EXTRA_GREETING_MESSAGE = "message";

    /**
     * Builds a result intent carrying the text under the shared key. onActivityResult reads it
     * back from the intent it receives.
     */
    public static Intent newIntent(String message) {
        Intent i = new Intent();
        i.putExtra(EXTRA_GREETING_MESSAGE, message);
        return i;
    }

    /**
     * Called by Message_Dialog through SendMessage. It shows the text as a long toast and reveals
     * the progress bar; nothing in this class sets the bar back to GONE.
     */
    @Override
    public void sendData(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Both casts use the same activity. A host missing either interface makes attachment fail with
     * the rethrown ClassCastException, and its original cause is dropped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            SM = (SendNotNumber) getActivity();
            SR = (SendNotRefresh) getActivity();
        } catch (ClassCastException e) {

            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * ObjectAnimator drives each wrapper through its "weight" setter. Over 800 ms, running
     * together, the sent list grows from 0 to 99 while the received list shrinks from 99 to 0.
     */
    private void expandMapAnimation() {
        ObjectAnimator mapAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(recyclerViewSent), "weight", 0, 99);
        mapAnimation.setDuration(800);


        ObjectAnimator listAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(mRecyclerView), "weight", 99, 0);
        listAnimation.setDuration(800);
        listAnimation.start();
        mapAnimation.start();
    }

    /**
     * Start and end values are equal, so for 800 ms each animator keeps setting the same weight:
     * 99 for the received list and 0 for the sent list.
     */
    private void expandAnimation() {

        ObjectAnimator listAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(mRecyclerView), "weight", 99, 99);
        listAnimation.setDuration(800);

        ObjectAnimator mapAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(recyclerViewSent), "weight", 0, 0);
        mapAnimation.setDuration(800);
        mapAnimation.start();
        listAnimation.start();
    }

    /**
     * Uses the same values as expandAnimation, so it leaves the layout in the same state.
     */
    private void contractAnimation() {

        ObjectAnimator listAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(mRecyclerView), "weight", 99, 99);
        listAnimation.setDuration(800);

        ObjectAnimator mapAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(recyclerViewSent), "weight", 0, 0);
        mapAnimation.setDuration(800);
        mapAnimation.start();
        listAnimation.start();
    }

    /**
     * The reverse of expandMapAnimation: the received list goes from 0 to 99 and the sent list
     * from 99 to 0, over the same 800 ms.
     */
    private void contractMapAnimation() {
        ObjectAnimator listAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(mRecyclerView), "weight", 0, 99);
        listAnimation.setDuration(800);

        ObjectAnimator mapAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(recyclerViewSent), "weight", 99, 0);
        mapAnimation.setDuration(800);
        mapAnimation.start();
        listAnimation.start();
    }

    public static final int RELOAD_REQUEST_CODE = 33;
    /**
     * Passed to setTargetFragment by both the fragment's own FAB and the shared one.
     * onActivityResult uses it to recognise the dialog's result.
     */
    public static final int TARGET_FRAGMENT_REQUEST_CODE = 1010;

    /**
     * Results other than RESULT_OK are ignored. For the dialog's result, data and its "message"
     * extra must be non-null, because reply.equals is called directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == TARGET_FRAGMENT_REQUEST_CODE) {
            // The refresh is queued before the reply is inspected, so the inbox reloads whatever
            // the reply says.
            refresh();
            String reply = data.getStringExtra(EXTRA_GREETING_MESSAGE);
            // Only the first fixed reply shows the "Sending Message..." dialog. Every other reply
            // dismisses it.
            if (reply.equals("Jordan Placeholder")) {

                progress.show();
            } else if (reply.equals("Taylor Placeholder")) {
                progress.dismiss();
            } else {
                progress.dismiss();
            }
        }

    }

    /**
     * A FAB lent by the host through shareFab. onDestroy drops the reference so the fragment does
     * not keep the host's view alive.
     */
    private FloatingActionButton mSharedFab;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSharedFab = null;
    }

    /**
     * Passing null detaches this fragment's listener from the previously shared FAB. Passing a FAB
     * adopts it, sets the message icon and opens the same dialog as the fragment's own FAB.
     */
    public void shareFab(FloatingActionButton fab) {
        if (fab == null) {
            //reset
            if (mSharedFab != null) {
                mSharedFab.setOnClickListener(null);
            }
            mSharedFab = null;
        } else {
            mSharedFab = fab;
            mSharedFab.setImageResource(R.drawable.ic_message_white_24dp);


            //click listener
            mSharedFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message_Dialog Message_dialog = new Message_Dialog();
                    Message_dialog.setTargetFragment(Fragment_PayDate.this, TARGET_FRAGMENT_REQUEST_CODE);
                    Message_dialog.show(activity.getSupportFragmentManager(), Message_Dialog.TAG);
                }
            });
        }
    }

    /**
     * Loads the inbox the first time the fragment becomes visible while attached. setInbox uses
     * views and the queue from onViewCreated, so it relies on this hint arriving after the view
     * exists.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (getContext() == null)
            return;
        if (getContext() != null && visible) {
            if (!viewed) {

                setInbox();

                viewed = true;
            }
        }
    }
}
