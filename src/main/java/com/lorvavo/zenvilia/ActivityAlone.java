/*
 * Shows the detail page for one channel whose id arrives in the launching Intent's "Id" extra.
 * onCreate binds the views, starts analytics and ads, and, when a network is available, runs
 * MyTaskChannel to fetch the channel JSON. The task's onPostExecute parses the "LIVETV" array into
 * mListItem and mListItemRelated and then calls setResult, which sets objBean. The play, report
 * and add-to-favourite handlers read objBean, so they do nothing until the response has been
 * handled. The favourite icon state comes from DatabaseHelper, both on start through
 * firstFavourite and on each toggle.
 */
package com.lorvavo.zenvilia;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenvilia.Cotil.AppCon;
import com.zenvilia.Cotil.JsonUtils;
import com.zenvilia.hub.DatabaseHelper;
import com.zenvilia.part.RelatedFragment;
import com.zenvilia.piece.ChannelItem;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAlone extends AppCompatActivity {


    ImageView imgPlay;
    ImageView imageDua;
    ImageView imgShare, imgFavourite, imgReport,imgChannel;
    LinearLayout  ChoseSub;
    TextView txtChannelName, txtDescription, txtDirektur,subTi1,subTi2,subTi3,subTi4,subTi5,subTi6,subTi7,subTi8;
    ScrollView mScrollView;
    ImageView imgBg;
    LinearLayout loadbg;
    CardView lyt_may_you;

    /**
     * Channel id string read from the "Id" extra. It is reused as the suffix of the request URL,
     * the parity check for the interstitial, the favourites key and the extra passed to the report
     * screen.
     */
    String Id;
    /**
     * The channel shown on screen. It stays null until setResult runs with a non-empty list, and
     * every handler that reads it checks for null first or is only reachable after that point.
     */
    ChannelItem objBean;
    /**
     * Every channel parsed from the "LIVETV" array, but setResult only ever displays index 0.
     */
    ArrayList<ChannelItem> mListItem;
    /**
     * Related channels gathered from the "related" array of every parsed channel, appended in
     * response order and handed whole to RelatedFragment.
     */
    ArrayList<ChannelItem> mListItemRelated;

    AVLoadingIndicatorView mProgressBar;
    /**
     * Static fields, so all instances share one tracker and analytics object, and each new
     * onCreate replaces them.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    MyApplication MyApp;
    DatabaseHelper databaseHelper;

    private FragmentManager fragmentManager;

    //Interstitial Ads
    private InterstitialAd mInterstitialAd;
    /**
     * Starts as the numeric channel id. It only matters for the even or odd check in onCreate and
     * is set to 0 when the interstitial branch runs.
     */
    public int adsCount;

    private static String LOG_TAG = "EXAMPLE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything below that uses Id depends on this extra being present.
        Id = getIntent().getStringExtra("Id");

        //Add Interstitial Ads
        MobileAds.initialize(this, getString(R.string.admob_interstitial_id));
        // Id must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for anything else, including null.
        adsCount = Integer.parseInt(Id);

        // Only even ids get an interstitial. For example, Id "14" gives 14 % 2 == 0, so an ad is
        // requested, while Id "15" skips this block and shows no interstitial.
        if (adsCount % 2 == 0) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
            adsCount = 0;
        }



        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.single_activity);

        // Kept for setResult, which puts RelatedFragment into R.id.Container once the response
        // arrives.
        fragmentManager = getSupportFragmentManager();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the toolbar's up arrow. Its android.R.id.home click is handled in
        // onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Obtain the shared Tracker instance.
        analytics = GoogleAnalytics.getInstance(this);
        // Google Analytics takes this period in seconds, so locally queued hits are sent in
        // batches every 1800 seconds instead of at once.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-000000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // With auto activity tracking enabled, screen views for activities are reported by the
        // library without explicit send calls here.
        tracker.enableAutoActivityTracking(true);

        // Shared by the favourite click handler and firstFavourite, which both look up the same
        // Id.
        databaseHelper = new DatabaseHelper(getApplicationContext());

        imgChannel = findViewById(R.id.img_channel);
        imageDua = findViewById(R.id.imagedua);
        ChoseSub = findViewById(R.id.Lay_sub);
        subTi1 = findViewById(R.id.sub1);
        subTi2 = findViewById(R.id.sub2);
        subTi3 = findViewById(R.id.sub3);
        subTi4 = findViewById(R.id.sub4);
        subTi5 = findViewById(R.id.sub5);
        subTi6 = findViewById(R.id.sub6);
        subTi7 = findViewById(R.id.sub7);
        subTi8 = findViewById(R.id.sub8);
        imgPlay = findViewById(R.id.img_play);
        imgShare = findViewById(R.id.image_share);
        imgFavourite = findViewById(R.id.image_favourite);
        imgReport = findViewById(R.id.image_report);
        txtChannelName = findViewById(R.id.txt_channelname);
        txtDescription = findViewById(R.id.txt_details);
        txtDirektur = findViewById(R.id.txt_director);
        mScrollView = findViewById(R.id.scrollView);
        mProgressBar = findViewById(R.id.progressBar);
        loadbg = findViewById(R.id.loadbg);
        lyt_may_you = findViewById(R.id.lyt_may_you);


        // Both lists must exist before the task starts, because onPostExecute appends to them and
        // setResult reads them.
        mListItem = new ArrayList<>();
        mListItemRelated = new ArrayList<>();

        MyApp = MyApplication.getInstance();


        // The request URL is the base constant with the raw id appended, so Id "14" fetches
        // SINGLE_CHANNEL_URL followed by "14". Without a network no request is made at all.
        if (JsonUtils.isNetworkAvailable(this)) {
            new MyTaskChannel().execute(AppCon.SINGLE_CHANNEL_URL+Id);

        } else {
            // In this branch objBean is never set, so play, report and adding a favourite stay
            // inert. Removing an existing favourite still works because that path needs only Id.
            showToast(getString(R.string.conne_msg1));
        }


        // Banner Ads
        AdView adView = this.findViewById(R.id.ad_container);
        // The banner request is made whether or not the network check passed.
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest1);

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs no channel data, so it works before and without a response.
                ShareApp();
            }
        });

        imgReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // objBean is set only after the channel response is handled. Until then the
                // buttons that need it do nothing.
                if (objBean == null) {
                    return;
                }
                Intent i = new Intent(ActivityAlone.this, ActivityReport.class);
                i.putExtra("Id", Id);
                i.putExtra("Name", objBean.getChannelName());
                i.putExtra("Image", objBean.getImage());
                i.putExtra("Quality", objBean.getChannelQuality());
                startActivity(i);

            }
        });

        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filled only in the add branch below, where its four keys are set from Id and
                // objBean.
                ContentValues fav = new ContentValues();
                //CHECK WHETHER FAVORITE ID EXIST OR NOT
                if (databaseHelper.getFavouriteById(Id)) {
                    //REMOVE FAVOURITE IF EXIST
                    databaseHelper.removeFavouriteById(Id);
                    imgFavourite.setImageResource(R.drawable.btn_favourite);
                    Toast.makeText(ActivityAlone.this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else if (objBean != null) {
                    //IF FAVOURITE NOT EXIST THEN ADD TO FAVOURITE
                    fav.put("id", Id);
                    fav.put("title", objBean.getChannelName());
                    fav.put("quality", objBean.getChannelQuality());
                    fav.put("image", objBean.getImage());

                    // Stored under the "favourite" name. The next getFavouriteById(Id) call, here
                    // or in firstFavourite, then finds it.
                    databaseHelper.addFavourite("favourite", fav, null);
                    imgFavourite.setImageResource(R.drawable.btn_favourite_hover);
                    Toast.makeText(ActivityAlone.this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }

            }
        });


        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objBean == null) {
                    return;
                }
                // The subtitle field is a "~"-separated list of "label-value" entries. For
                // "EN-a.srt~ID-b.srt", mystring is ["EN-a.srt", "ID-b.srt"] and chek is "EN".
                String SubTi =objBean.getChannelSubtitle();
                String[] mystring = SubTi.split("~");
                String explocek=mystring[0];
                String[] mychek = explocek.split("-");
                String chek = mychek[0];
                // Only the part of the first entry before its first "-" is checked. If it is empty or
                // a subtitle address under this prefix, the whole subtitle string goes to the player
                // unchanged and no picker is shown. Any other value opens the picker.
                if (chek.isEmpty() || chek.startsWith("https://pastebin.com/raw/")){
                    // The channel type decides which player opens: "live_url" goes to ActivityPlay
                    // with url, subtitle and title; "exo" goes to ActivityPlayExo with url and
                    // subtitle; any other value goes to WebPlayer with only the url.
                    if (objBean.getChannelType().equals("live_url")) {
                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                        intent.putExtra("url", objBean.getChannelUrl());
                        intent.putExtra("subtitle", objBean.getChannelSubtitle());
                        intent.putExtra("movie_title", objBean.getChannelName());
                        startActivity(intent);
                    } else if (objBean.getChannelType().equals("exo")) {
                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                        intent.putExtra("url", objBean.getChannelUrl());
                        intent.putExtra("subtitle", objBean.getChannelSubtitle());
                        startActivity(intent);
                    } else {
                        // For the WebPlayer route no subtitle or title extra is passed, only the
                        // channel URL.
                        JsonUtils.getVideoId(objBean.getChannelUrl());

                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                        intent.putExtra("url", objBean.getChannelUrl());
                        startActivity(intent);
                    }
                }else {

                    // Shows the picker overlay, one TextView per subtitle entry. With the
                    // "EN-a.srt~ID-b.srt" example, two slots become visible and are labelled "EN"
                    // and "ID".
                    ChoseSub.setVisibility(View.VISIBLE);
                    // Only indices 0 to 7 have a matching TextView, so with more than eight
                    // entries the ninth and later ones get no button.
                    for (int j = 0; j < mystring.length; j++) {
                        if (j == 0) {
                            subTi1.setVisibility(View.VISIBLE);
                            String explo = mystring[j];
                            String[] mysub = explo.split("-");
                            // The label is the text before the first "-" of the entry, so
                            // "EN-a.srt" shows as "EN".
                            subTi1.setText(mysub[0]);
                            subTi1.setOnClickListener(new View.OnClickListener() {

                                // These field initializers run when the listener is created, that
                                // is, during this play tap, and they capture this tap's entry.
                                // Splitting with limit 2 keeps any later "-" inside the value:
                                // "EN-a-b.srt" gives ["EN", "a-b.srt"].
                                String Subtit = mystring[0];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    // Uses the same type routing as the no-picker path, but the
                                    // subtitle extra is the chosen entry's value instead of the
                                    // whole field.
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        // The player gets only the text after the first "-" of the
                                        // chosen entry, not the whole subtitle string.
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {
                                        JsonUtils.getVideoId(objBean.getChannelUrl());

                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    // Hides the overlay after a choice, so returning from the
                                    // player shows the detail page and not the picker.
                                    ChoseSub.setVisibility(View.GONE);
                                }

                            });
                        }
                        // Slots two to eight repeat the first slot's logic, each with its own
                        // TextView and fixed entry index. The index inside the listener must stay
                        // equal to j so that the label and the subtitle passed on belong to the
                        // same entry.
                        if (j == 1) {
                            subTi2.setVisibility(View.VISIBLE);
                            String explo2 = mystring[j];
                            String[] mysub2 = explo2.split("-");
                            subTi2.setText(mysub2[0]);
                            subTi2.setOnClickListener(new View.OnClickListener() {

                                String Subtit = mystring[1];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());
                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);

                                }

                            });
                        }

                        // Third entry, for example "FR-c.srt", is labelled "FR" and sends "c.srt".
                        if (j == 2) {
                            subTi3.setVisibility(View.VISIBLE);
                            String explo3 = mystring[j];
                            String[] mysub3 = explo3.split("-");
                            subTi3.setText(mysub3[0]);
                            subTi3.setOnClickListener(new View.OnClickListener() {
                                String Subtit = mystring[2];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());

                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Fourth entry, same label and value split as the slots above.
                        if (j == 3) {
                            subTi4.setVisibility(View.VISIBLE);
                            String explo4 = mystring[j];
                            String[] mysub4 = explo4.split("-");

                            subTi4.setText(mysub4[0]);
                            subTi4.setOnClickListener(new View.OnClickListener() {
                                String Subtit = mystring[3];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());

                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);
                                }
                            });

                        }

                        // Fifth entry, same pattern.
                        if (j == 4) {
                            subTi5.setVisibility(View.VISIBLE);
                            String explo5 = mystring[j];
                            String[] mysub5 = explo5.split("-");

                            subTi5.setText(mysub5[0]);
                            subTi5.setOnClickListener(new View.OnClickListener() {
                                String Subtit = mystring[4];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());
                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Sixth entry, same pattern.
                        if (j == 5) {
                            subTi6.setVisibility(View.VISIBLE);
                            String explo6 = mystring[j];
                            String[] mysub6 = explo6.split("-");
                            subTi6.setText(mysub6[0]);
                            subTi6.setOnClickListener(new View.OnClickListener() {
                                String Subtit = mystring[5];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());
                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Seventh entry, same pattern.
                        if (j == 6) {
                            subTi7.setVisibility(View.VISIBLE);
                            String explo7 = mystring[j];
                            String[] mysub7 = explo7.split("-");
                            subTi7.setText(mysub7[0]);
                            subTi7.setOnClickListener(new View.OnClickListener() {
                                String Subtit = mystring[6];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());
                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Eighth and last slot. Entries at index 8 and beyond are never offered.
                        if (j == 7) {
                            subTi8.setVisibility(View.VISIBLE);
                            String explo8 = mystring[j];
                            String[] mysub8 = explo8.split("-");
                            subTi8.setText(mysub8[0]);
                            subTi8.setOnClickListener(new View.OnClickListener() {
                                String Subtit = mystring[7];
                                String[] mysub = Subtit.split("-", 2);

                                @Override
                                public void onClick(View v) {
                                    if (objBean.getChannelType().equals("live_url")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlay.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        intent.putExtra("movie_title", objBean.getChannelName());
                                        startActivity(intent);
                                    } else if (objBean.getChannelType().equals("exo")) {
                                        Intent intent = new Intent(ActivityAlone.this, ActivityPlayExo.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        intent.putExtra("subtitle", mysub[1]);
                                        startActivity(intent);
                                    } else {

                                        JsonUtils.getVideoId(objBean.getChannelUrl());
                                        Intent intent = new Intent(ActivityAlone.this, WebPlayer.class);
                                        intent.putExtra("url", objBean.getChannelUrl());
                                        startActivity(intent);
                                    }
                                    ChoseSub.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    // Tapping the overlay background dismisses the picker without starting
                    // playback.
                    ChoseSub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                         ChoseSub.setVisibility(View.GONE);
                        }
                    });

                }
            }
        });

        // Runs after imgFavourite is bound, so the icon shows the stored state before any response
        // arrives.
        firstFavourite();
    }

    /**
     * Called only from onPostExecute, after a non-empty response has been parsed, even if parsing
     * stopped partway with a JSONException.
     */
    private void setResult() {

        // This takes the first channel of the response as the one on screen. An empty "LIVETV"
        // array (an unknown id) gives the nodata toast and the page stays empty.
        if (mListItem.isEmpty()) {
            mScrollView.setVisibility(View.GONE);
            showToast(getString(R.string.nodata));
            return;
        }
        // From here on objBean is non-null, which enables the play, report and add-favourite
        // handlers.
        objBean = mListItem.get(0);

        txtChannelName.setText(objBean.getChannelName());
        // Description and director are treated as HTML, so tags in the response are rendered as
        // formatted text rather than shown literally.
        txtDescription.setText(Html.fromHtml(objBean.getDescription()));
        txtDirektur.setText(Html.fromHtml(objBean.getDirector()));

        // The same thumbnail path, image base path plus the item's image value, is loaded into
        // both imgChannel and imageDua.
        Picasso.with(this)
                .load(AppCon.PATH_IMAGE + objBean.getImage())
                .into(imgChannel);
        Picasso.with(this)
                .load(AppCon.PATH_IMAGE + objBean.getImage())
                .into(imageDua);
        // The related list is independent of mListItem's size, so related items from every parsed
        // channel are shown together.
        if (!mListItemRelated.isEmpty()) {
            RelatedFragment storeFragment = RelatedFragment.newInstance(mListItemRelated);
            // commitAllowingStateLoss lets the commit go through even if the activity has already
            // saved its state when the async result lands, where a plain commit would throw
            // IllegalStateException.
            fragmentManager.beginTransaction().replace(R.id.Container, storeFragment).commitAllowingStateLoss();
        } else {
            // With no related channels the whole "may you" card is hidden instead of showing an
            // empty container.
            lyt_may_you.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the offline, empty-response and empty-list paths, always with the long duration.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void ShareApp() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the share_msg string with the package name appended directly, with no
        // separator added here.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + getPackageName());
        sendIntent.setType("text/plain");
        // Starts the send Intent directly without a chooser, so the system's default handling for
        // ACTION_SEND text applies.
        startActivity(sendIntent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here. Every other item falls through to the
        // superclass.
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Fetches one channel's JSON off the main thread and then parses and displays it on the main
     * thread. It is started once from onCreate with the full request URL as its only parameter.
     */
    private class MyTaskChannel extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadbg.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a background thread. The only parameter used is the URL passed to execute in
            // onCreate.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // The loading views are hidden and the scroll view shown before the result is checked,
            // so even the no-data paths end with loading hidden.
            super.onPostExecute(result);
            loadbg.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            // A null or empty body skips parsing and setResult entirely, so objBean stays null and
            // only the nodata toast appears.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The top-level object must hold a "LIVETV" array. If that key is missing,
                    // getJSONArray throws and nothing is added.
                    JSONArray jsonArray = mainJson.getJSONArray("LIVETV");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        ChannelItem itemChannel = new ChannelItem();
                        // Each key is read with a getter that throws JSONException when the key is
                        // absent, and that ends the whole loop at this channel.
                        itemChannel.setId(objJson.getInt("id"));
                        itemChannel.setChannelName(objJson.getString("channel_title"));
                        itemChannel.setImage(objJson.getString("channel_thumbnail"));
                        itemChannel.setChannelUrl(objJson.getString("channel_url"));
                        itemChannel.setChannelTrailer(objJson.getString("channel_trailer"));
                        itemChannel.setChannelSubtitle(objJson.getString("channel_subtitle"));
                        itemChannel.setDescription(objJson.getString("channel_desc"));
                        itemChannel.setDirector(objJson.getString("channel_director"));
                        itemChannel.setChannelType(objJson.getString("channel_type"));

                        mListItem.add(itemChannel);

                        // Each channel must also carry a "related" array, even an empty one. Its
                        // items fill only id, title, quality and thumbnail.
                        JSONArray jsonArrayChild = objJson.getJSONArray("related");
                        if (jsonArrayChild.length() != 0) {
                            JSONObject objChild;
                            for (int j = 0; j < jsonArrayChild.length(); j++) {
                                objChild = jsonArrayChild.getJSONObject(j);
                                ChannelItem item = new ChannelItem();
                                item.setId(objChild.getInt("rel_id"));
                                item.setChannelName(objChild.getString("rel_channel_title"));
                                item.setChannelQuality(objChild.getString("rel_channel_quality"));
                                item.setImage(objChild.getString("rel_channel_thumbnail"));
                                mListItemRelated.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called on every non-empty body, including one where parsing failed, and it
                // handles an empty mListItem itself.
                setResult();

            } else {
                showToast(getString(R.string.nodata));
            }
        }
    }

    /**
     * Sets the starting favourite icon from the database: the hover icon if Id is saved, the plain
     * icon otherwise. The click handler then keeps the icon in step on each toggle.
     */
    private void firstFavourite() {

        if (databaseHelper.getFavouriteById(Id)) {
            imgFavourite.setImageResource(R.drawable.btn_favourite_hover);
        } else {
            imgFavourite.setImageResource(R.drawable.btn_favourite);
        }
    }

}
