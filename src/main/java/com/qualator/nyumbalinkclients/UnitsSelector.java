/*
 * Loads a signed-in client's units and opens the chosen one in Client_Profile. onCreate sets up
 * the lists and starts checkNewRead, whose POST response is kept in responseNew and then triggers
 * setEverythingFromWeb. That second POST to login.php yields the unit rows, each flagged through
 * setNewInbox against responseNew, plus media links fed to a ViewFlipper and an auto-advancing
 * ViewPager. With one unit or none the profile opens at once through openClientImmediately;
 * otherwise onItemClick opens the tapped row. Both paths write strings to the default
 * SharedPreferences and pass the email and password from this activity's extras on.
 */
package com.qualator.nyumbalinkclients;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the adapter's click listener, registered each time setEverythingFromWeb
 * builds an adapter.
 */
public class UnitsSelector extends AppCompatActivity implements UnitsAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private UnitsAdapter mUnitsAdapter;
    private ArrayList<UnitsItem> mUnitsList;
    String clickedResult, jsonfileToClient, jsonInfo, media, messageCountUnits, project_name, project_id,
            hs_name, hs_ide, client_id;
    /**
     * setNewInbox adds one for each unit that has an entry in the inbox message ids, and nothing
     * in this class resets it.
     */
    int sendNoMessages = 0;
    RequestQueue queue;
    /**
     * Extras of the launching intent; the email and password read from it are sent with both
     * requests and passed on to Client_Profile, and messCount is copied into messageCountUnits.
     */
    Bundle intent;
    boolean set = false;
    ArrayList<String> msgidsCheck, filteredPayments, filteredPayPlan, filteredInbox, filteredPayDate, filteredDocuments,
            filteredOpenPayDate;

    List<String> urls;
    ViewFlipper viewFlipperFour;
    JSONObject obj;

    LinearLayout layoutAfterWaiting;
    TextView txtBeforeWaiting;
    String responseNew;
    ProgressDialog progressDialog;
    View view;

    // On initial touch event, the x coordinate of touch (start coordinate)
    private float initialX;
    private Context mContext;

    /**
     * currentPage and NUM_PAGES are static, so every instance of this activity shares them.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private ViewPager mPager;
    private Timer swipeTimer;
    TextView userTitle;

    /**
     * Built when the instance's fields are initialised, from the base URL helper plus the login
     * script name.
     */
    String loginUrl = CentralizedCompanyUrls.getBaseUrl() + "login.php";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units_selector);

        // One Volley queue per activity; both requests go through it, and Volley delivers their
        // callbacks on the main thread, so they can touch views directly.
        queue = Volley.newRequestQueue(this);
        viewFlipperFour = findViewById(R.id.v_flipperFour);

        mRecyclerView = findViewById(R.id.recyclerviewunits);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The lists must exist before checkNewRead(), because the network callbacks append to them.
        mUnitsList = new ArrayList<>();
        msgidsCheck = new ArrayList<>();
        filteredPayments = new ArrayList<>();
        filteredPayPlan = new ArrayList<>();
        filteredInbox = new ArrayList<>();
        filteredPayDate = new ArrayList<>();
        filteredDocuments = new ArrayList<>();
        filteredOpenPayDate = new ArrayList<>();
        mContext = this;

        intent = getIntent().getExtras();

        layoutAfterWaiting = findViewById(R.id.layoutUnitSelectorAfterWaiting);
        txtBeforeWaiting = findViewById(R.id.textWaiting);

        progressDialog = new ProgressDialog(UnitsSelector.this);

        urls = new ArrayList<>();

        // Starts the two-request chain; the list, flipper and pager are filled only when the
        // responses arrive, after onCreate has returned.
        checkNewRead();

        // Runs before any response arrives, so flipperImages has not added any image yet.
        isFlip();
    }

    @Override
    public void onItemClick(int position)
    {
        // This local bundle shadows the field of the same name but reads the same extras.
        Bundle intent = getIntent().getExtras();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UnitsSelector.this);
        SharedPreferences.Editor editor = prefs.edit();
        // clear() is applied before the puts when the edit is committed, so every key in the
        // default preferences is erased and only the keys written below remain.
        editor.clear();

        // position comes from getAdapterPosition in the holder, and the adapter shows mUnitsList
        // itself, so it indexes this list directly.
        UnitsItem clickedItem = mUnitsList.get(position);
        Intent sendActivity = new Intent(this, Client_Profile.class);
        sendActivity.putExtra("unit_id_from_selector", clickedItem.getmUnitIdent());
        sendActivity.putExtra("client_id_from_selector", clickedItem.getmClient_ID());
        sendActivity.putExtra("unitName", clickedItem.getmUnit_Name());
        sendActivity.putExtra("project_name", clickedItem.getmProject_Name());
        sendActivity.putExtra("project_id", clickedItem.getmProject_id());
        sendActivity.putExtra("email", intent.getString("email"));
        sendActivity.putExtra("password", intent.getString("password"));
        sendActivity.putExtra("messCount", messageCountUnits);


        clickedResult = clickedItem.getmUnitIdent();

        // Lists are stored as ArrayList.toString text, the bracketed comma-separated form: two
        // entries a and b are saved as "[a, b]".
        editor.putString("inboxBackUp", filteredInbox.toString());
        editor.putString("mediaBackUp", media);
        editor.putString("payplanBackUp", filteredPayPlan.toString());
        editor.putString("paymentBackUp", filteredPayments.toString());
        editor.putString("paydateBackUp", filteredPayDate.toString());
        editor.putString("documentsBackUp", filteredDocuments.toString());
        editor.putString("unitName", clickedItem.getmUnit_Name());
        editor.apply();

        startActivity(sendActivity);
        // Replaces the default activity transition with a fade for this launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Needs urls filled first, because NUM_PAGES is taken from its size once here and links added
     * later are not counted.
     */
    private void setViewPager() {
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(UnitsSelector.this, urls));

        CirclePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        // density converts dp to pixels: the 4 dp radius below becomes 8 px on a screen of density
        // 2.
        final float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(4 * density);

        NUM_PAGES = urls.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps the counter: with three links pages 0, 1 and 2 are shown, then currentPage
                // reaches 3, equals NUM_PAGES and is reset to 0; the post-increment shows the
                // current value before advancing.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first advance comes after 4000 ms and then every 3000 ms, until onDestroy cancels
        // the timer.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer fires on its own thread, so the change is posted to the Handler
                // created on the thread that ran setViewPager, the main thread when called from
                // the Volley callback.
                handler.post(Update);
            }
        }, 4000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-advance counter in step with this change and manual swipes, so it
                // continues with the page after the one shown.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    /**
     * Adds one ImageView per link; Picasso loads the image asynchronously and fit() scales it to
     * the view's measured size. The interval, auto-start and animations are set again on each call
     * with the same values.
     */
    private void flipperImages(String image) {
        ImageView imageView = new ImageView(this);
        Picasso.get()
                .load(image)
                .fit()
                .into(imageView);

        viewFlipperFour.addView(imageView);
        viewFlipperFour.setFlipInterval(4000);
        viewFlipperFour.setAutoStart(true);
        viewFlipperFour.setInAnimation(UnitsSelector.this, android.R.anim.slide_in_left);
        viewFlipperFour.setOutAnimation(UnitsSelector.this, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Records x on ACTION_DOWN and compares it on ACTION_UP; any other action falls through
        // with nothing done.
        switch (touchevent.getAction()) {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN: {
                initialX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float finalX = touchevent.getX();
                // A right-to-left swipe moves forward and a left-to-right swipe moves back. The
                // checks against the last child and child 0 stop swipes at either end.
                if (initialX > finalX) {
                    if (viewFlipperFour.getDisplayedChild() == viewFlipperFour.getChildCount() - 1)
                        break;
                    // These are this app's R.anim resources, unlike the android.R.anim ones set in
                    // flipperImages and nex.
                    viewFlipperFour.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
                    viewFlipperFour.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));
                    // display next screen
                    viewFlipperFour.showNext();
                } else {
                    if (viewFlipperFour.getDisplayedChild() == 0)
                        break;
                    viewFlipperFour.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
                    viewFlipperFour.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));
                    // display previous screen
                    viewFlipperFour.showPrevious();
                }
                break;
            }
        }
        // Returning false reports the event as not consumed, whichever branch ran.
        return false;
    }

    /**
     * Shows the current child's view id as a toast, only when the flipper is auto-flipping at the
     * moment of the call.
     */
    public void isFlip() {
        if (viewFlipperFour.isFlipping()) {

            Toast.makeText(this, String.valueOf(viewFlipperFour.getCurrentView().getId()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Has the (View) signature a layout's onClick attribute needs; showPrevious on the first child
     * wraps to the last, as ViewAnimator does.
     */
    public void previ(View view) {

        viewFlipperFour.setInAnimation(mContext, R.anim.slide_in_right);
        viewFlipperFour.setOutAnimation(mContext, R.anim.slide_out_right);
        viewFlipperFour.showPrevious();
    }

    /**
     * Same signature as previ; showNext past the last child wraps to the first.
     */
    public void nex(View view) {

        viewFlipperFour.setInAnimation(mContext, android.R.anim.slide_in_left);
        viewFlipperFour.setOutAnimation(mContext, android.R.anim.slide_out_right);
        viewFlipperFour.showNext();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Drops the pay dates collected so far each time the activity leaves the foreground.
        filteredPayDate.clear();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // swipeTimer stays null when setViewPager never ran, for example when the request failed
        // or the media part did not parse; otherwise cancel stops the timer thread from posting
        // further page changes.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Called only from setEverythingFromWeb after jsonfileToClient holds the "info" object, with
     * the fields of the last matched unit.
     */
    private void openClientImmediately(final String project_, final String projectid, final String hs__name, final String hs__ide, final String client__id)
    {
        // Same clear-then-put as onItemClick, so after apply the default preferences hold only
        // mediaBackUp.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UnitsSelector.this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();

        try {
            // jsonfileToClient is the "info" object, so "paydate" is read from inside it; each
            // entry whose unit_id equals hs__ide is kept, e.g. unit ids 7, 9, 7 with hs__ide 7
            // keep two entries.
            JSONObject obj = new JSONObject(jsonfileToClient);
            try {
                JSONObject objPayPlan = obj.getJSONObject("paydate");
                JSONArray arrPayPlan = objPayPlan.getJSONArray("user_paydate");
                for (int i = 0; i < arrPayPlan.length(); i++) {
                    JSONObject payDate = arrPayPlan.getJSONObject(i);

                    if (payDate.getString("unit_id").equals(hs__ide)) {
                        filteredOpenPayDate.add(payDate.toString());

                    }
                }

            } catch (JSONException e) {
                // A missing paydate or user_paydate, or an entry without unit_id, ends the
                // filtering here with what was collected, and the profile still opens.
                e.printStackTrace();
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }

        Bundle intent = getIntent().getExtras();
        Intent sendActivity = new Intent(this, Client_Profile.class);
        sendActivity.putExtra("unitName", hs__name);
        sendActivity.putExtra("project_name", project_);
        sendActivity.putExtra("project_id", projectid);
        sendActivity.putExtra("unit_id_from_selector", hs__ide);
        sendActivity.putExtra("client_id_from_selector", client__id);
        sendActivity.putExtra("email", intent.getString("email"));
        sendActivity.putExtra("password", intent.getString("password"));
        // Sent as the bracketed text of ArrayList.toString, the same form onItemClick stores in
        // preferences.
        sendActivity.putExtra("filteredPaydate", filteredOpenPayDate.toString());
        sendActivity.putExtra("messCount", messageCountUnits);

        // The launch is only requested here, and the preference edit below is applied after it.
        startActivity(sendActivity);

        editor.putString("mediaBackUp", media);
        editor.apply();
    }

    private void checkNewRead()
    {
        // Shows the waiting text until the login response handler swaps it for the content layout.
        txtBeforeWaiting.setVisibility(View.VISIBLE);
        layoutAfterWaiting.setVisibility(View.GONE);

        final String checkNew = CentralizedCompanyUrls.getBaseUrl() + "checkNewRead.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, checkNew,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        // Must be stored before setEverythingFromWeb runs, because setNewInbox
                        // parses this string once for every matched unit.
                        responseNew = response;

                        setEverythingFromWeb();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // NoConnectionError is a subclass of NetworkError in Volley, so it is
                        // tested first; only the listed types get a toast, and on any error
                        // setEverythingFromWeb is never called, so the waiting text stays.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "No Network!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),
                                    "Authentication Error!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),
                                    "Server Side Error!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(),
                                    "Network Error!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Sent as POST form fields; fromunits=yes goes only with this request, not with
                // the login request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", intent.getString("email"));
                params.put("password", intent.getString("password"));
                params.put("fromunits", "yes");

                return params;
            }
        };
        queue.add(stringRequest);

        }

        /**
         * Returns true at the first message id whose unit_id equals hs_id, adding one to
         * sendNoMessages; returns false when none match or when inbox or message_ids is missing,
         * which leaves the unit marked "No Message".
         */
        private boolean setNewInbox(String hs_id) {
            try {
                JSONObject newRead = new JSONObject(responseNew);

                JSONObject inbox = newRead.getJSONObject("inbox");
                JSONArray messageIds = inbox.getJSONArray("message_ids");
                for (int i = 0; i < messageIds.length(); i++) {
                    JSONObject messageId = messageIds.getJSONObject(i);
                    if (messageId.getString("unit_id").equals(hs_id)) {
                        sendNoMessages = sendNoMessages + 1;
                        return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        private void setEverythingFromWeb()
        {
            // The response carries user, info, units and media objects; rows come from info and
            // units, then media fills the flipper and pager, and the waiting text is swapped out
            // last.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response)
                        {
                            try {
                                JSONObject objInfoMain = new JSONObject(response);


                                // getJSONObject throws when "user" is missing, which jumps to the
                                // outer catch and skips both the units and the media.
                                JSONObject objUserMain = objInfoMain.getJSONObject("user");
                                try {
                                    messageCountUnits = intent.getString("messCount");

                                    // Kept as text for openClientImmediately, which parses it
                                    // again to filter pay dates.
                                    jsonfileToClient = objInfoMain.getJSONObject("info").toString();

                                    JSONObject objInfo = objInfoMain.getJSONObject("info");
                                    JSONArray arrInfo = objInfo.getJSONArray("user_info");
                                    JSONObject objHs = objInfoMain.getJSONObject("units");

                                    // Pairs every user_info entry with every user_units entry
                                    // whose hs_id equals its client_unitid: two info entries and
                                    // three units give six comparisons, and two info entries with
                                    // the same client_unitid add that unit twice.
                                    for (int i = 0; i < arrInfo.length(); i++)
                                    {
                                        JSONObject object = arrInfo.getJSONObject(i);

                                        JSONArray houses = objHs.getJSONArray("user_units");
                                        for (int pos = 0; pos < houses.length(); pos++)
                                        {
                                            JSONObject hs = houses.getJSONObject(pos);
                                            if (object.getString("client_unitid").equals(hs.getString("hs_id")))
                                            {
                                                String inxx = "No Message";
                                                boolean newInx = setNewInbox(object.getString("client_unitid"));

                                                if (newInx) {
                                                    inxx = "Check for messages";
                                                }

                                                String clientName = object.getString("client_name");
                                                String clientNumber = object.getString("client_phone");
                                                String clientEmail = object.getString("client_email");
                                                String wpPobox = object.getString("wp_pobox");
                                                String wpPocode = object.getString("wp_pocode");
                                                // These fields are overwritten on each match, so
                                                // after the loops they hold the last matched unit,
                                                // the one openClientImmediately receives.
                                                project_name = object.getString("project_name");
                                                project_id = object.getString("project_id");
                                                hs_name = hs.getString("hs_name");
                                                hs_ide = hs.getString("hs_id");
                                                client_id = hs.getString("client_id");


                                                // The address joins box and code with a hyphen, so
                                                // box 12 and code 34 give "12-34"; hs_ide goes into
                                                // the unit ident slot that onItemClick sends as
                                                // unit_id_from_selector.
                                                mUnitsList.add(new UnitsItem(project_id,project_name, hs_name, clientName, clientNumber, clientEmail,
                                                        wpPobox + '-' + wpPocode, hs_ide, client_id, inxx));

                                                // Each match replaces the RecyclerView's adapter
                                                // with a new one over the same list, so the last one
                                                // set shows every row added; this activity is
                                                // registered as its listener each time.
                                                mUnitsAdapter = new UnitsAdapter(getApplicationContext(), mUnitsList);
                                                mRecyclerView.setAdapter(mUnitsAdapter);
                                                mUnitsAdapter.setOnItemClickListener(UnitsSelector.this);

                                            }

                                        }
                                    }

                                    int size = mUnitsList.size();
                                    Log.d("unitss", String.valueOf(size));

                                    // A count of 0 also takes this path; the project and unit
                                    // fields then hold whatever they held before, null on a first
                                    // load.
                                    if (size <= 1)
                                    {
                                        openClientImmediately(project_name, project_id, hs_name, hs_ide, client_id);

                                    }

                                } catch (JSONException e) {
                                    // A missing info, user_info, units or field ends the loop with
                                    // the rows built so far, skips the direct open, and still lets
                                    // the media block run.
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                                }

                                try {
                                    // Parsed in its own try so that a failure in the unit block
                                    // does not stop the images, and the reverse.
                                    JSONObject objMediaMain = objInfoMain.getJSONObject("media");

                                    JSONArray arr = objMediaMain.getJSONArray("media_links");

                                    for (int b = 0; b < arr.length(); b++) {
                                        JSONObject mediaObj = arr.getJSONObject(b);
                                        String firstMedia = mediaObj.getString("media_link");

                                        // Each link goes both into the flipper and into urls for
                                        // the pager, so both show the same images in the same
                                        // order.
                                        flipperImages(firstMedia);
                                        urls.add(firstMedia);

                                    }
                                    // Runs once after all links are collected, so NUM_PAGES
                                    // matches the full list; skipped when media parsing throws,
                                    // which leaves swipeTimer null.
                                    setViewPager();

                                } catch (JSONException g) {
                                    g.printStackTrace();
                                }


                            } catch (JSONException o) {
                                o.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                            }

                             // Reached after any parse outcome in this handler, but not when the
                             // request itself fails.
                             txtBeforeWaiting.setVisibility(View.GONE);
                            layoutAfterWaiting.setVisibility(View.VISIBLE);

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(getApplicationContext(),
                                        "No Network!", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof AuthFailureError) {
                                Toast.makeText(getApplicationContext(),
                                        "Authentication Error!", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(getApplicationContext(),
                                        "Server Side Error!", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof NetworkError) {
                                Toast.makeText(getApplicationContext(),
                                        "Network Error!", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ParseError) {
                                Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The login request sends only the email and password from the launching
                    // extras.
                    params.put("email", intent.getString("email"));
                    params.put("password", intent.getString("password"));

                    return params;
                }
            };
            queue.add(stringRequest);
        }


    }
