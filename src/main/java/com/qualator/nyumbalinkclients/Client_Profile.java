/*
 * Shows one client unit's profile screen. It has four tabbed fragments (payments, plan, inbox,
 * documents) in a ViewPager that share one floating action button, a header with project and unit
 * names, and two image carousels fed from the server. onCreate copies the launch extras into a
 * bundle shared by the fragments, then sends a POST to the login endpoint, whose success in turn
 * fetches the carousel images, and a POST that counts unread inbox messages for the inbox tab
 * badge. The fragments call back through the implemented interfaces to refresh that badge, forward
 * inbox text or update the total-payment label. A timer auto-advances the image pager until
 * onDestroy cancels it.
 */
package com.qualator.nyumbalinkclients;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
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
 * The implemented callbacks let the fragments reach this activity: sendData forwards text to the
 * inbox fragment, sendNotData and sendNotDataRefresh re-run the unread count, and
 * paymentjustRefreshed pushes a new total into the header label.
 */
public class Client_Profile extends AppCompatActivity implements Message_Dialog.SendMessage, Fragment_PayDate.SendNotNumber, Fragment_PayDate.SendNotRefresh,Fragment_PayMent.PaymentRefreshed {
    TabLayout tabLayout;
    private ViewPager viewPager ;
    AppBarLayout appBarLayout;
    String payplanClientJson, payplanClient;
    String project_id, un_id, cli_id, unitName,projectname, string_payDate;
    String payMentClientJson, payMentClient;
    Bundle intent;
    String payInboxClient, payInboxClientJson;
    String documentsClients, documentsClientJson;
    TextView proj_name;
    TextView allamount;
    Fragment_PayMent fragment1;
    private Context mContext;
    ImageView imageprevious,imageNext;
    /**
     * X coordinate saved on ACTION_DOWN in onTouchEvent and compared with the ACTION_UP coordinate
     * to pick the swipe direction.
     */
    private float initialX;
    /**
     * currentPage and NUM_PAGES are static, so they are shared by every instance of this activity
     * and outlive its recreation.
     */
    private ViewPager mPager;
    /**
     * Created in setViewPager and cancelled in onDestroy so its background thread stops posting
     * page changes once the activity is gone.
     */
    private Timer swipeTimer;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Media link strings appended by setMyImages; they are the data for the sliding image adapter,
     * and NUM_PAGES is set from their count.
     */
    List<String> urls;
    RequestQueue queue;
    TextView textDebugJson;
    /**
     * Endpoint of the profile request in setClientProfileFromWeb, built once when the activity
     * object is constructed.
     */
    String loginUrl =  CentralizedCompanyUrls.getBaseUrl()+"login.php";
    String mediaBackFromClient;
    String media;
    /**
     * fp_id values of inbox entries whose unit_id matches the selected unit; checkNewRead clears
     * and refills it on every run.
     */
    private ArrayList<String> msgidsCheck;
    int messageCount;
    private ArrayList<String> filteredPayments, filteredPayPlan, filteredInbox, filteredDocuments;
    ViewFlipper viewFlipperOne;
    private int lengthx;
    String jsonfilex;
    ImageView imgSettings;
    String inboxBckUpFromClient,payplanBckUpFromClient,  paymentsBckUpFromClient;
    String checked = "false";

    /**
     * Receives the raw profile response, but only when that response parses as JSON; onCreate
     * installs the handler that copies it into textDebugJson.
     */
    private ResultListener listener;

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    private static String testss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client__profile);
        // Every extra read below comes from this bundle; Bundle.getString returns null for a
        // missing key, so absent extras reach fragments and request parameters as null.
        intent = getIntent().getExtras();
        tabLayout = findViewById(R.id.tablayout_id);
        viewPager = findViewById(R.id.viewpager_id);
        viewFlipperOne = findViewById(R.id.v_flipperOne);
        appBarLayout = findViewById(R.id.appbarid);
        proj_name = findViewById(R.id.textProjectName);
        allamount = findViewById(R.id.textTotalPayment);
        filteredPayments = new ArrayList<>();
        filteredPayPlan = new ArrayList<>();
        filteredInbox = new ArrayList<>();
        filteredDocuments = new ArrayList<>();
        msgidsCheck = new ArrayList<>();

        imageprevious = findViewById(R.id.imageprevious);
        imageNext = findViewById(R.id.imageNext);
        mContext = this;

        //Use an adapter to set fragments
        queue = Volley.newRequestQueue(this);
        textDebugJson = findViewById(R.id.textDebugJson);
        urls = new ArrayList<>();
        imgSettings =findViewById(R.id.imgSettings);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // One Bundle instance is handed to all four fragments, with the selector's key names
        // renamed, for example "unit_id_from_selector" becomes "unit_id".
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", intent.getString("unit_id_from_selector"));
        bundle.putString("email", intent.getString("email"));
        bundle.putString("password", intent.getString("password"));
        bundle.putString("project_id", intent.getString("project_id"));
        bundle.putString("project_name", intent.getString("project_name"));
        bundle.putString("client_id", intent.getString("client_id_from_selector"));
        bundle.putString("unit_name", intent.getString("unitName"));
        un_id = intent.getString("unit_id_from_selector");
        cli_id = intent.getString("client_id_from_selector");
        unitName = intent.getString("unitName");

        project_id = intent.getString("project_id");
        projectname = intent.getString("project_name");

        Fragment_PayDate fragment3 = new Fragment_PayDate();
        fragment3.setArguments(bundle);
        fragment1 = new Fragment_PayMent();
        fragment1.setArguments(bundle);
        FragmentPayPlan fragment2 = new FragmentPayPlan();
        fragment2.setArguments(bundle);
        Fragment_Documents fragment4 = new Fragment_Documents();
        fragment4.setArguments(bundle);

        //Add fragments in your ViewPagerAdapter
        adapter.AddFragment(fragment1,"Payment");
        adapter.AddFragment(fragment2,"Plan");
        adapter.AddFragment(fragment3,"Inbox");
        adapter.AddFragment(fragment4,"Docs");

        //Adapter setup
        viewPager.setAdapter(adapter);
        // With four pages and a limit of 3, every page stays within range of any selected page, so
        // all fragments remain alive, including the inbox one that sendData looks up.
        viewPager.setOffscreenPageLimit(3);
        //Setup the tab layout with view pager
        tabLayout.setupWithViewPager(viewPager);
        configureTabLayoutIcons();
        checkNewRead();

        // A stored "openChangePassword" value of "yes" opens the settings dialog at once with
        // lockExit "yes"; a missing key yields the empty default and nothing opens, while the
        // settings icon below passes "no".
        if(getSharedPreferences("MySharedPref", MODE_PRIVATE).getString("openChangePassword","").equals("yes")){
            showSettings("yes");
        }
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showSettings("no");
            }
        });

        // All three fragments get the button at first; onPageSelected then leaves it with only the
        // fragment of the visible page, and the documents fragment never receives it.
        mSharedFab = findViewById(R.id.shared_fab);
       fragment3.shareFab(mSharedFab);
       fragment1.shareFab(mSharedFab);
       fragment2.shareFab(mSharedFab);

        //Setup listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Select the first page once the pager has been laid out
        final boolean[] first = {true};
        // The flag sits in a one-element array because the anonymous listener can only capture
        // effectively final locals yet must clear it after the first zero-offset scroll.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The non-short-circuit & evaluates all three operands, but with booleans the
                // result equals that of &&.
                if (first[0] & positionOffset == 0 & positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first[0] = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The button and the total label are hidden first, so on page 3 (Docs), which
                // matches no branch, both stay hidden.
                mSharedFab.hide();
                allamount.setVisibility(View.GONE);
                if(position == 2){
                    mSharedFab.show();
                    fragment2.shareFab(null);
                    fragment1.shareFab(null);
                    fragment3.shareFab(mSharedFab);
                }
                else if(position == 1){
                    mSharedFab.show();
                    fragment3.shareFab(null);
                    fragment1.shareFab(null);
                    fragment2.shareFab(mSharedFab);
                }
                else if(position == 0){
                    // The total-payment label is shown only on the Payment page.
                    allamount.setVisibility(View.VISIBLE);
                    mSharedFab.show();
                    fragment3.shareFab(null);
                    fragment2.shareFab(null);
                    fragment1.shareFab(mSharedFab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Its success handler also starts setMyImages, so the carousel load depends on this
        // request getting a response.
        setClientProfileFromWeb();

        // Assigned after the request is queued; Volley delivers responses on the main thread after
        // onCreate returns, so this listener is in place by the time the response handler calls
        // it.
        listener = new ResultListener() {
            @Override
            public void onResult(String resultado) {
                textDebugJson.setText(resultado);
            }
        };

        Client_Profile clientPro = new Client_Profile();
        clientPro.setResultListener(new Client_Profile.ResultListener() {
            @Override
            public void onResult(String resultado) {
            }
        });


        unitName ="";

        unitName = intent.getString("unitName");
        projectname = intent.getString("project_name");
        // Header text joins both names, for example project "Palm" and unit "A1" give "Palm ->
        // Unit: A1".
        proj_name.setText(projectname+ " -> Unit: "+unitName);
        project_id = intent.getString("project_id");
        un_id = intent.getString("unit_id_from_selector");
        cli_id = intent.getString("client_id_from_selector");

        // Kept only to be returned by sendPayDate.
        string_payDate = intent.getString("filteredPaydate");

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int maxScroll = appBarLayout.getTotalScrollRange();
                // Float division, so a zero scroll range yields NaN or infinity instead of
                // throwing.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

            }
        });
    }
    /**
     * Posts the launch email and password as form fields, shows a progress dialog until either
     * callback dismisses it, and on failure shows a toast chosen by the Volley error class.
     */
    private void setClientProfileFromWeb() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading information");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                JSONObject jsonObject = null;
                textDebugJson.setText(response);
                // Called before parsing, so the images are fetched even when the response is not
                // valid JSON.
                setMyImages();
                try {
                    // The parsed object is not read further; parsing only decides whether the
                    // listener gets the response.
                    jsonObject = new JSONObject(response);
                    listener.onResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before the NetworkError branch; an error of any other class shows no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError){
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
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                String login = intent.getString("email");
                String password = intent.getString("password");
                params.put("email", login);
                params.put("password", password);
                return params;
            }
        };

        queue.add(stringRequest);
    }

    /**
     * Fetches the carousel media, expecting a "media" object whose "media_links" array holds
     * entries with "media_link" (image) and "media_url" (click target); each image goes into the
     * view flipper and into urls before setViewPager binds the pager.
     */
    public void setMyImages(){

        final StringRequest stringMediaRequest = new StringRequest(Request.Method.GET, CentralizedCompanyUrls.getBaseUrl()+"mainImages.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject object2 = object.getJSONObject("media");

                    // Save media data response
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Client_Profile.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The whole media object is stored in default preferences under "mediaData"
                    // before the array is read, so it is saved even if a later entry fails to
                    // parse.
                    editor.putString("mediaData",object2.toString());
                    editor.apply();
                    // Save media data end response

                    JSONArray jsonArray = object2.getJSONArray("media_links");
                    List<String> imageLink = new ArrayList<String>();
                    for (int i= 0; i < jsonArray.length(); i++) {

                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        flipperImages(jsonObject.getString("media_link"));
                        urls.add(jsonObject.getString("media_link"));
                        imageLink.add(jsonObject.getString("media_url"));

                        final int finalM = i;
                        // getChildAt(i) relies on flipperImages having just added this entry's
                        // view at index i, which holds when the flipper starts with no children.
                        viewFlipperOne.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // finalM is a per-iteration copy of i so each click opens its own
                                // entry's media_url; if no installed app handles the URI,
                                // startActivity throws ActivityNotFoundException.
                                String url = imageLink.get(finalM);
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setData(Uri.parse(url));
                                startActivity(in);
                            }
                        });
                    }
                    // Runs after the loop so urls is complete when NUM_PAGES is read from it.
                    setViewPager();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError){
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
        });
        queue.add(stringMediaRequest);
    }

    FloatingActionButton mSharedFab;

    /**
     * Five slots, of which the shown code writes only index 2 (in sendData); getMyData returns the
     * array itself, so callers see later writes.
     */
    String[] arraySend = new String[5];
    public String[] getMyData() {
        return arraySend;
    }

    public String getInboxBckUpFromClient(){
        return inboxBckUpFromClient;
    }
    public String getPayPlanBckUpFromClient(){
        return payplanBckUpFromClient;
    }
    public String getPaymentsBckUpFromClient(){
        return paymentsBckUpFromClient;
    }
    public String getMediaBckUpFromClient(){
        return mediaBackFromClient;
    }
    public String getProjectname(){
        return projectname;
    }

    /**
     * Single-method callback that receives the raw response text of the profile request.
     */
    public interface ResultListener{
        void onResult(String resultado);
    }


    public String sendUnitNameDataToLipa(){
        return unitName;
    }
    public String sendProjectNameDataToLipa(){
        return projectname;
    }
    public String sendUnitIDToLipa(){
        return un_id;
    }
    public String sendClientIDToLipa(){
        return cli_id;
    }

    public String sendProjectIDToLipa(){
        return project_id;
    }
    public String sendPayDate(){
        return string_payDate;
    }
    /**
     * Reads the launch extras on each call instead of the cached intent field; Intent.getExtras
     * returns a copy holding the same values.
     */
    public String sendUsername(){
       return getIntent().getExtras().getString("email");
    }
    public String sendPassword(){
       return getIntent().getExtras().getString("password");
    }


    /**
     * Binds the sliding image adapter and the circle indicator to the pager, then starts a timer
     * that first fires after 4000 ms and then every 3000 ms.
     */
    private void setViewPager() {
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(Client_Profile.this, urls));
        CirclePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(4 * density);

        NUM_PAGES = urls.size();

        // Created inside a Volley response callback on the main thread, so Update runs on the UI
        // thread even though the timer fires on its own thread.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {
                // Post-increment shows currentPage and then advances it; with NUM_PAGES 3 the
                // sequence is 0, 1, 2, then the reset brings it back to 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 3000);

        // Set on the indicator, which was bound to mPager above, rather than on the pager
        // directly.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageSelected(int pos) {

                // Keeps the auto-advance in step with this change and manual swipes, so it continues
                // with the page after the one shown.
                currentPage = pos + 1;
            }

        });
    }

   /**
    * Appends one image view to the flipper; Picasso loads the image asynchronously, and fit()
    * waits for the view's size before resizing the image to it.
    */
   public void flipperImages(String image) {
        ImageView imageView = new ImageView(this);
        Picasso.get().load(image).fit().into(imageView);

        viewFlipperOne.addView(imageView);
        viewFlipperOne.setFlipInterval(6000);

        viewFlipperOne.setAutoStart(true);

        // The check keeps repeated calls, one per media entry, from restarting the 6000 ms flip
        // cycle.
        if (!viewFlipperOne.isFlipping()) {
            viewFlipperOne.startFlipping();
        }

        // Each call sets the same platform slide animations again, so the settings from the last
        // call apply.
        viewFlipperOne.setInAnimation(this, android.R.anim.slide_in_left);
        viewFlipperOne.setOutAnimation(this, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            // when user first touches the screen we get x coordinate
            case MotionEvent.ACTION_DOWN: {
                initialX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float finalX = touchevent.getX();
                //checking if user swiped left / right
                if (initialX > finalX) {
                    // Stops at the last child instead of wrapping, since ViewFlipper.showNext
                    // would wrap to the first.
                    if (viewFlipperOne.getDisplayedChild() == viewFlipperOne.getChildCount() - 1)
                        break;

                    viewFlipperOne.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
                    viewFlipperOne.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));
                    viewFlipperOne.showNext();
                } else {

                    // Likewise stops at the first child instead of wrapping to the last.
                    if (viewFlipperOne.getDisplayedChild() == 0)
                        break;
                    // previous screen animation
                    viewFlipperOne.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
                    viewFlipperOne.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));
                    viewFlipperOne.showPrevious();
                }
                break;
            }
        }
        return false;
    }

    /**
     * The View parameter matches the signature a layout's android:onClick attribute requires;
     * unlike swipes, showNext and showPrevious wrap at the ends.
     */
    public void next(View view) {
        viewFlipperOne.setInAnimation(mContext, android.R.anim.slide_in_left);
        viewFlipperOne.setOutAnimation(mContext, android.R.anim.slide_out_right);
        viewFlipperOne.showNext();
    }

    public void previous(View view) {
        viewFlipperOne.setInAnimation(mContext, R.anim.slide_in_right);
        viewFlipperOne.setOutAnimation(mContext, R.anim.slide_out_right);
        viewFlipperOne.showPrevious();
    }

    public void logOutClicked(View view) {
        // Starts MainActivity without finishing this activity, so this activity stays on the back
        // stack.
        startActivity(new Intent(this,MainActivity.class));
    }

    public void isFlip() {
        if (viewFlipperOne.isFlipping()) {
            // Shows the current child's view id; image views created in flipperImages get no id,
            // so they report View.NO_ID (-1).
            Toast.makeText(this, String.valueOf(viewFlipperOne.getCurrentView().getId()), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void sendData(String letsDo) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Looks the inbox fragment up by a tag built from the pager id and position 2; the cast
        // assumes the fragment at that tag is a Fragment_PayDate.
        Fragment_PayDate fragmentPayDate = (Fragment_PayDate)fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager_id + ":"
                + 2);
        fragmentPayDate.displayReceivedData(letsDo);
        // The forwarded text is also kept in slot 2 of the array returned by getMyData.
        arraySend[2] = letsDo;
    }



    public void homeClicked(View view) {
        // Passes the stored message count and credentials on to the unit selector.
        Intent gotoHome = new Intent(this,UnitsSelector.class);
        gotoHome.putExtra("messCount",intent.getString("messCount"));
        gotoHome.putExtra("email",intent.getString("email"));
        gotoHome.putExtra("password",intent.getString("password"));
        startActivity(gotoHome);
    }

    /**
     * A positive count shows it on the inbox tab badge; with a maximum of 3 characters the badge
     * caps at 99 and a count of 120 appears as "99+".
     */
    public void configureTabLayout(int newCount){
        if(newCount > 0) {
            BadgeDrawable badgeDrawable = tabLayout.getTabAt(2).getOrCreateBadge();
            badgeDrawable.setBackgroundColor(Color.parseColor("#E91E63"));
            badgeDrawable.setVisible(true);
            badgeDrawable.setNumber(newCount);
            badgeDrawable.setMaxCharacterCount(3);
        }
        // Zero hides and clears the badge; a negative count matches neither branch and leaves the
        // badge as it was.
        if(newCount == 0){
            BadgeDrawable badgeDrawable = tabLayout.getTabAt(2).getOrCreateBadge();
            badgeDrawable.setVisible(false);
            badgeDrawable.clearNumber();

        }

    }

    /**
     * Expects all four tabs to exist; getTabAt returns null for a missing index.
     */
    private void configureTabLayoutIcons(){

        tabLayout.getTabAt(0).setIcon(R.drawable.ic_payment_white_24dp);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_date_range_white_24dp);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_message_black_24dp);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_insert_drive_file_white_24dp);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only once setViewPager has run, hence the null check.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    int newMessageCount;
    boolean checke = false;

    /**
     * Resets the id list and count before sending, so stale values are not kept while the request
     * is pending; posts the credentials and the unit id.
     */
    private void checkNewRead() {
        msgidsCheck.clear();
        newMessageCount = 0;
        StringRequest stringMediaRequest = new StringRequest(Request.Method.POST, CentralizedCompanyUrls.getBaseUrl()+"checkNewRead.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try { //inbox
                    JSONObject object = new JSONObject(response);
                    JSONObject object2 = object.getJSONObject("inbox");
                    JSONArray jsonArray = object2.getJSONArray("message_ids");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Keeps only entries for the selected unit, comparing the server's unit_id
                        // string with the launch extra.
                        if(jsonObject.getString("unit_id").equals(intent.getString("unit_id_from_selector"))){
                            msgidsCheck.add(jsonObject.getString("fp_id"));
                        }
                    }

                    // Converting through String.valueOf accepts either a JSON number or a numeric
                    // string, so 4 and "4" both give 4.
                    newMessageCount = Integer.parseInt(String.valueOf(object.get("no")));
                    configureTabLayout(newMessageCount);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError){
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
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Credentials come from the launch extras and unit_id from the cached bundle; both
                // hold the same launch values.
                Bundle extras = getIntent().getExtras();
                String login = extras.getString("email");
                String password = extras.getString("password");
                params.put("email", login);
                params.put("password", password);
                params.put("unit_id", intent.getString("unit_id_from_selector"));
                return params;
            }
        };



        queue.add(stringMediaRequest);
    }

    @Override
    public void sendNotData(String letsDo) {
        // Clears the checke flag before recounting unread messages.
        checke = false;
        checkNewRead();
    }

    boolean paused = false;
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev) {
       return super.dispatchTouchEvent(ev);
    }

    @Override
    public void sendNotDataRefresh(String letsDo) {
        checkNewRead();
    }

    @Override
    public void paymentjustRefreshed(String letsDo) {
        // Hands the header total label and the new text to the payment fragment to apply.
        fragment1.shareText(allamount,letsDo);
    }



    public void previ(View view) {
        viewFlipperOne.setInAnimation(mContext, R.anim.slide_out_left);
        viewFlipperOne.setOutAnimation(mContext, R.anim.slide_in_right);
        viewFlipperOne.showPrevious();
    }

    public void nex(View view) {
        viewFlipperOne.setInAnimation(mContext, android.R.anim.slide_in_left);
        viewFlipperOne.setOutAnimation(mContext, android.R.anim.slide_out_right);
        viewFlipperOne.showNext();
    }

    //Show dialog
    private void showSettings(String exit){
        // The "lockExit" argument carries "yes" or "no" from the callers; the callback toasts
        // whatever name the dialog reports.
        Settings_Dialog settingsDialog = Settings_Dialog.newInstance();
        Bundle bu = new Bundle();
        bu.putString("lockExit",exit);
        settingsDialog.setCallback(new Settings_Dialog.Callback() {
            @Override
            public void onActionClick(String name) {
                Toast.makeText(Client_Profile.this,name,Toast.LENGTH_SHORT).show();
            }
        });
        settingsDialog.setArguments(bu);
        settingsDialog.show(getSupportFragmentManager(), "tag");
    }
}
