/*
 * Landing screen that downloads a JSON ad configuration, stores its values in public static
 * fields, and shows the promoted apps it returns in a three-column grid. onCreate asks for storage
 * and network permissions, appends a debug flag to the config URL, and creates the Volley queue
 * before init, which wires up the start button and makes the first fetch. onResume fetches again,
 * so a fresh launch sends two requests. Each successful response overwrites the static ids,
 * refills app_list and the shared app_listback that ExitActivity reads, and loads ads. The start
 * button either shows an install dialog or tries an app-open ad and then opens MainActivity.
 */
package com.welvimex.phoneboosters.MoreApp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvimex.phoneboosters.MainActivity;
import com.welvimex.phoneboosters.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends Activity {
    RecyclerView grid_More_Apps;
    /**
     * Data for this screen's grid; it is cleared and rebuilt from the APPS array on each
     * successful parse.
     */
    List<MoreAppModal> app_list = new ArrayList<>();
    /**
     * Static, so ExitActivity can build its grid from it after this activity has finished; it is
     * refilled from APPS_BACK on each successful parse.
     */
    public static List<MoreAppModal> app_listback = new ArrayList<>();
    LottieAnimationView lottieAnimationView;
    /**
     * Address opened by the install dialog; it stays null until a response is parsed.
     */
    public static String APP_LINK;
    /**
     * This block of ids is filled from the AD object of the response; each one is an empty string
     * until the first successful fetch in the process.
     */
    public static String GOOGLE_APPID = "";
    public static String GOOGLE_I1 = "";
    public static String GOOGLE_I2 = "";
    public static String GOOGLE_I3 = "";
    public static String GOOGLE_I4 = "";
    public static String GOOGLE_I5 = "";
    public static String GOOGLE_B = "";
    public static String GOOGLE_V = "";
    public static String GOOGLE_N = "";
    public static String FACEBOOK_I1 = "";
    public static String FACEBOOK_I2 = "";
    public static String FACEBOOK_I3 = "";
    public static String FACEBOOK_I4 = "";
    public static String FACEBOOK_I5 = "";
    public static String FACEBOOK_B = "";
    public static String FACEBOOK_N = "";
    public static String FACEBOOK_V = "";
    public static String APPNEXT_I1 = "";
    RelativeLayout llStart;
    /**
     * Taken from appnext_ii; when the response gives an empty string, the literal placeholder
     * below is stored instead.
     */
    public static String GameID = "";
    /**
     * A value of "1" makes the start button open the install dialog; any other value, including
     * the default "0", takes the app-open ad path.
     */
    public static String APP_STATUS = "0";
    /**
     * Base query string; onCreate appends debug=true or debug=false, so a release build ends with
     * app_id=1&debug=false.
     */
    String ads_url = "https://ads-config.example/TechApps/api/get_common.php?app_id=1&";
    /** One queue serves every fetch of this screen; it stops when the screen is destroyed. */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_app);

        // Runtime permission checks exist only from API 23 (M) on; below that, manifest
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the five permissions is missing, all five are requested together with
            // request code 10; requestPermissions returns at once, so setup continues without
            // waiting for the user's answer.
            if (
                    (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) ||
                            (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) ||
                            (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.INTERNET)
                                    != PackageManager.PERMISSION_GRANTED) ||
                            (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.ACCESS_NETWORK_STATE)
                                    != PackageManager.PERMISSION_GRANTED) ||
                            (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.ACCESS_WIFI_STATE)
                                    != PackageManager.PERMISSION_GRANTED)
            ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.INTERNET,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE
                        }, 10);
            }
        }

        // FLAG_DEBUGGABLE is set for debuggable builds, so isDebug is true in a debug build and
        // false in a release build.
        boolean isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        ads_url = ads_url + "debug=" + isDebug;
        // The queue must exist before init runs, because init calls getAds, which adds a request
        // to it.
        queue = Volley.newRequestQueue(MoreAppActivity.this);
        init();


    }

    @Override
    public void onBackPressed() {
        // Back always opens ExitActivity and finishes this screen, so the rating dialog is reached
        // from there.
        startActivity(new Intent(MoreAppActivity.this, ExitActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen comes back to the foreground; together with the call
        // in init, the first display sends two requests.
        getAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests that have not yet been sent are not processed
        // after the screen is gone.
        queue.stop();
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports connected; getActiveNetworkInfo
        // returns null when there is no network, which the first check covers.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void init() {

        llStart = findViewById(R.id.start);
        grid_More_Apps = findViewById(R.id.rvApplist);

        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        // Offline, the loading animation is hidden at once; online, it stays until getAds's
        // success or error listener hides it.
        if (!isNetworkConnected()) {
            lottieAnimationView.setVisibility(View.GONE);
        }
        getAds();
        // A single AppOpenManager is created per init and captured by the click listener, so
        // repeated taps reuse the same instance.
        final AppOpenManager manager = new AppOpenManager(MoreAppActivity.this);
        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // APP_STATUS holds whatever the latest parsed response set; before any response in
                // the process it is "0", so the ad path runs.
                if (APP_STATUS.equals("1")) {
                    showInfo();
                } else {
                    //Splash
                    manager.fetchAd(new AppOpenManager.splshADlistner() {
                        @Override
                        public void onsuccess() {
                            manager.showAdIfAvailable(new AppOpenManager.splshADlistner() {
                                @Override
                                public void onsuccess() {
                                    Intent intent = new Intent(MoreAppActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(String error) {
                                    Intent intent = new Intent(MoreAppActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            Intent intent = new Intent(MoreAppActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });

                }

            }
        });

    }

    /**
     * The dialog cannot be cancelled, so back cannot close it; both images call goOnPlay, and
     * neither dismisses the dialog.
     */
    private void showInfo() {
        final Dialog dialog = new Dialog(MoreAppActivity.this);
        dialog.setContentView(LayoutInflater.from(MoreAppActivity.this).inflate(R.layout.dialog_info, null));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        ImageView instoll = dialog.findViewById(R.id.instoll);
        ImageView instoll1 = dialog.findViewById(R.id.instoll1);
        instoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goOnPlay();
            }
        });
        instoll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goOnPlay();
            }
        });


    }

    private void goOnPlay() {
        // APP_LINK and APP_STATUS come from the same response, and this is reached only through
        // the dialog shown when APP_STATUS is "1".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK));
        startActivity(intent);
    }

    /**
     * Each call adds a request to the screen's queue. The POST has no body; only the content type
     * is declared.
     */
    private void getAds() {
        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ads_url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing AD key throws JSONException at that point. Fields assigned
                            // before it keep their new values, later ones keep their old values,
                            // and setUpAds is skipped.
                            JSONObject object = response.getJSONObject("AD");
                            APP_STATUS = object.getString("app_status");
                            APP_LINK = object.getString("app_link");
                            GOOGLE_APPID = object.getString("google_appid");
                            GOOGLE_I1 = object.getString("google_i");
                            GOOGLE_I2 = object.getString("google_ii");
                            GOOGLE_I3 = object.getString("google_iii");
                            GOOGLE_I4 = object.getString("google_iiii");
                            GOOGLE_I5 = object.getString("google_iiiii");
                            GOOGLE_B = object.getString("google_b");
                            GOOGLE_V = object.getString("google_v");
                            GOOGLE_N = object.getString("google_n");
                            FACEBOOK_I1 = object.getString("facebook_i");
                            FACEBOOK_I2 = object.getString("facebook_ii");
                            FACEBOOK_I3 = object.getString("facebook_iii");
                            FACEBOOK_I4 = object.getString("facebook_iiii");
                            FACEBOOK_I5 = object.getString("facebook_iiiii");
                            FACEBOOK_B = object.getString("facebook_b");
                            FACEBOOK_N = object.getString("facebook_n");
                            FACEBOOK_V = object.getString("facebook_v");
                            APPNEXT_I1 = object.getString("appnext_i");
                            GameID = object.getString("appnext_ii");
                            // An empty appnext_ii is replaced by a literal placeholder, so after
                            // this line GameID is never empty.
                            if (GameID.isEmpty()) {
                                GameID = "YOUR_UNITY_GAME_ID";
                            }
                            JSONArray ary = response.getJSONArray("APPS");
                            // Each fetch replaces the lists instead of appending duplicates
                            app_list.clear();
                            for (int i = 0; i < ary.length(); i++) {
                                JSONObject apps = ary.getJSONObject(i);

                                // app_id arrives as a JSON string and Integer.parseInt turns it
                                // into the int the model holds; for example, "12" becomes 12.
                                int app_id = Integer.parseInt(apps.getString("app_id"));
                                String app_name = apps.getString("app_name");
                                String app_logo_url = apps.getString("app_logo_url");
                                String app_link = apps.getString("app_link");
                                MoreAppModal modal = new MoreAppModal();
                                modal.setApp_id(app_id);
                                modal.setApp_name(app_name);
                                modal.setApp_logo_url(app_logo_url);
                                modal.setApp_link(app_link);
                                app_list.add(modal);
                            }
                            // If APPS_BACK is missing, app_list has already been refilled but
                            // app_listback keeps its old contents, because its clear comes after
                            // this lookup.
                            JSONArray arback = response.getJSONArray("APPS_BACK");
                            app_listback.clear();
                            for (int i = 0; i < arback.length(); i++) {
                                JSONObject appsb = arback.getJSONObject(i);
                                int app_id = Integer.parseInt(appsb.getString("app_id"));
                                String app_name = appsb.getString("app_name");
                                String app_logo_url = appsb.getString("app_logo_url");
                                String app_link = appsb.getString("app_link");
                                MoreAppModal modal = new MoreAppModal();
                                modal.setApp_id(app_id);
                                modal.setApp_name(app_name);
                                modal.setApp_logo_url(app_logo_url);
                                modal.setApp_link(app_link);
                                app_listback.add(modal);
                            }


                            // Ads are set up only after both arrays have parsed without error.
                            setUpAds();
                            lottieAnimationView.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("fetchfail", e.getMessage());
                        }
                        // Runs even when parsing threw, so the grid shows whatever app_list holds
                        // at that moment, which may be partly rebuilt; each response attaches a
                        // new layout manager and adapter.
                        grid_More_Apps.setLayoutManager(new GridLayoutManager(MoreAppActivity.this, 3));
                        MoreAppAdapter adapter = new MoreAppAdapter(MoreAppActivity.this, app_list);
                        grid_More_Apps.setAdapter(adapter);
                        lottieAnimationView.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error only hides the loader; the grid, both lists and the static ids
                        // keep their previous values.
                        lottieAnimationView.setVisibility(View.GONE);
                        Log.e("Volley Fail : ", error.getMessage() + "");
                    }
                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Starts from the entry parsed from the server's headers, or from a blank
                    // entry when that is null, and then overwrites the data and both expiry times.
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
                    final long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours this cache entry expires completely
                    long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    // Keeping Last-Modified lets Volley send a later refresh as a conditional
                    // request.
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // Decodes with the charset named in Content-Type, or Volley's ISO-8859-1
                    // default when none is named. An unknown charset or a body that is not JSON
                    // becomes a ParseError, which reaches onErrorResponse.
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        queue.add(request);

    }

    /**
     * Called only after a full successful parse. It passes this screen's containers to the shared
     * loadintertialads instance and skips the native ad request when offline.
     */
    private void setUpAds() {
        loadintertialads.getInstance().loadintertialads(this);
        loadintertialads.getInstance().adaptivebanner(this, findViewById(R.id.banner_container7));
        if (loadintertialads.isNetworkConnected(this)) {
            loadintertialads.getInstance().refreshAdsmall(this, findViewById(R.id.fl_adplaceholderm), findViewById(R.id.native_ad_containerm));
        }

    }
}
