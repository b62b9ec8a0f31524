/*
 * Shows the details of one payment above a swipeable image carousel. onCreate binds the text views
 * and puts the project extra in the title. It then calls getDetails, which POSTs the table_name
 * and id extras with Volley and fills the views from the returned JSON object on the main thread.
 * Image URLs come from a JSON string cached in default SharedPreferences under mediaData, and each
 * URL becomes a Picasso-loaded ImageView appended to the ViewFlipper. onTouchEvent uses initialX,
 * shared between the down and up events, to turn a horizontal swipe into a move to the next or
 * previous image.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PayMent_Details extends AppCompatActivity {

    /**
     * One Volley queue per activity instance; it is created in onCreate before getDetails adds its
     * request.
     */
    RequestQueue queue;
    private Context mContext;
    TextView pay_id, unit_iddi, paid_for, p_modeserial, pay_mode, paid_amount, receipt_no, paid_date, entry_date, staff_id, pro_name_Pay;
    Bundle extras;
    ViewFlipper viewFlipperThree;
    /**
     * X position of the last ACTION_DOWN, read on ACTION_UP to decide the swipe direction.
     */
    private float initialX;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__pay_ment__details);

        paid_for = findViewById(R.id.textpaidfor);
        p_modeserial = findViewById(R.id.textp_modeserial);
        pay_mode = findViewById(R.id.textpay_mode);
        paid_amount = findViewById(R.id.textpaid_amount);

        receipt_no = findViewById(R.id.textreceipt_no);
        paid_date = findViewById(R.id.textpaid_date);
        viewFlipperThree =  findViewById( R.id.v_flipperPayMents );
        pro_name_Pay = findViewById(R.id.txtPro_NamePayMent);
        progressBar = findViewById(R.id.progressBar);


        Intent intent = getIntent();
        extras = intent.getExtras();

        // Must exist before getDetails runs, because getDetails adds its request to this queue.
        queue = Volley.newRequestQueue(this);

        // Kept so onTouchEvent can load swipe animations with AnimationUtils.
        mContext = this;

        String s = getIntent().getStringExtra("project");
        pro_name_Pay.setText(s);

        // The request is asynchronous, so the carousel below is built before the payment details
        // arrive.
        getDetails();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String mediaData = sharedPreferences.getString("mediaData", "");
        // If the cached value is not valid JSON or lacks media_links, the JSONException is caught
        // and no images are added. A bad entry partway through keeps the images added before it.
        try {
            JSONObject obj= new JSONObject(mediaData);
            JSONArray array = obj.getJSONArray("media_links");
            for (int i = 0; i < array.length(); i++) {
                JSONObject mediaObj = array.getJSONObject(i);

                String mediaLink = mediaObj.getString("media_link");

                flipperImages(mediaLink);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void getDetails() {
        String paydetails_base_url = CentralizedCompanyUrls.getBaseUrl() + "getPaymentDetails.php";
        StringRequest request = new StringRequest(Request.Method.POST, paydetails_base_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the spinner goes away even when the body then fails to
                // parse.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    paid_for.setText(jsonObject.getString("paid_for"));
                    p_modeserial.setText(jsonObject.getString("pmode_serial"));
                    pay_mode.setText(jsonObject.getString("pay_mode"));
                    // paid_amount may have decimals, e.g. 400000.50 shows as "KSH 400,000.5".
                    double paid_am = Double.parseDouble(jsonObject.getString("paid_amount"));
                    // Locale.US gives comma grouping and a dot decimal whatever the device locale.
                    // The default number instance keeps at most three fraction digits.
                    NumberFormat nfs = NumberFormat.getNumberInstance(Locale.US);
                    String productsString = nfs.format(paid_am);

                    paid_amount.setText("KSH " + productsString);

                    receipt_no.setText(jsonObject.getString("receipt_no"));
                    paid_date.setText(jsonObject.getString("paid_date"));




                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Parse Error!",Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get the No Network message. Error types not
                // listed here show no message.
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
            // send the payment lookup params via post(volley)
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both values are read from the launching intent's extras when Volley builds the
                // body and are sent as form fields.
                params.put("table_name", extras.getString("table_name"));
                params.put("id", extras.getString("id"));
                return params;
            }
        };

        queue.add(request);

    }

    public void logOutClicked(View view) {
        onBackPressed();


    }

    public void flipperImages(String image)
    {
        // Each call appends one child, so the carousel order follows the media_links array order.
        // Picasso loads asynchronously, and fit() sizes the image to the view once it is laid out.
        ImageView imageView = new ImageView( this );
        Picasso.get().load(image).fit().into( imageView );
        viewFlipperThree.addView( imageView );

        // you can controll images duration here
        // for instance 1000 = 1second
        viewFlipperThree.setFlipInterval(4000);

        // animation
        viewFlipperThree.setAutoStart( true );

        // set animation type to ViewFlipper
        viewFlipperThree.setInAnimation( this, android.R.anim.slide_in_left);
        // These settings are reapplied on every call, so the values from the last call hold.
        // onTouchEvent later replaces both animations on each swipe.
        viewFlipperThree.setOutAnimation( this, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent)
    {
        // Returns false for every event, so the activity never claims the gesture. It only
        // receives touches that no child view consumed.
        switch (touchevent.getAction())
        {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN:
            {
                initialX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                float finalX = touchevent.getX();
                // A finger moving left advances to the next image, for example a start x of 300
                // and an end x of 120. Any other release goes to the previous image, including a
                // tap with equal x.
                if (initialX > finalX)
                {
                    // Forward swipes stop at the last child; backward swipes stop at index 0.
                    if (viewFlipperThree.getDisplayedChild() == viewFlipperThree.getChildCount() - 1)
                        break;

                    viewFlipperThree.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
                    viewFlipperThree.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));

                    viewFlipperThree.showNext();
                }
                else
                {
                    if (viewFlipperThree.getDisplayedChild() == 0)
                        break;

                    viewFlipperThree.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
                    viewFlipperThree.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));

                    viewFlipperThree.showPrevious();
                }
                break;
            }
        }
        return false;
    }

}
