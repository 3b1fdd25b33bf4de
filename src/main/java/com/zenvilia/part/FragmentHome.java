/*
 * Builds the home screen. When the view is created it wires up nine horizontal lists and, if the
 * network is up, starts one background request for the home URL. The reply is parsed on the UI
 * thread into per-section lists. setResult then hands each list to an adapter, places a slider
 * fragment and may raise a message panel over the content. The list fields are shared state:
 * onCreateView creates them empty, Home.onPostExecute fills them, and setResult reads them, so the
 * three must run in that order. Three views take turns on screen: the progress indicator, the
 * scrolling content and the message panel, whose two buttons return to the content.
 */
package com.zenvilia.part;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.zenvilia.R;
import com.zenvilia.Cotil.AppCon;
import com.zenvilia.Cotil.ItemOffsetDecoration;
import com.zenvilia.Cotil.JsonUtils;
import com.zenvilia.adapter.ChannelAdapter;
import com.zenvilia.adapter.CategoryAdapter;
import com.zenvilia.piece.CategoryItem;
import com.zenvilia.piece.ChannelItem;
import com.zenvilia.piece.SliderItem;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list fields are recreated in each onCreateView, so a rebuilt view starts with empty sections
 * until a new request completes.
 */
public class FragmentHome extends Fragment {

    /**
     * The loading task and the panel buttons toggle these three views so that normally only one of
     * them is visible.
     */
    ScrollView mScrollView;
    RelativeLayout msgFront;
    AVLoadingIndicatorView mProgressBar;

    RecyclerView mLatestView;
    RecyclerView mActionView;
	RecyclerView mDramaView;
	RecyclerView mComedyView;
	RecyclerView mAdventureView;
	RecyclerView mAnimationView;
	RecyclerView mScifiView;
	RecyclerView mCatView;
    RecyclerView mFeaturedView;
    TextView txtFeatured;

    ChannelAdapter mLatestAdapter;
	ChannelAdapter mActionAdapter;
	CategoryAdapter mCatadapter;
	ChannelAdapter mDramaAdapter;
	ChannelAdapter mAdventureAdapter;
	ChannelAdapter mAnimationAdapter;
	ChannelAdapter mScifiAdapter;
	ChannelAdapter mComedyAdapter;
    ChannelAdapter mFeaturedAdapter;


    /**
     * This is the host activity's fragment manager. setResult uses it to put the slider fragment
     * into R.id.ContainerSlider.
     */
    private FragmentManager fragmentManager;

    /**
     * Home.onPostExecute only appends to these lists and never clears them; they start empty
     * because onCreateView replaces them.
     */
    ArrayList<ChannelItem> mLatestList;
    ArrayList<ChannelItem> mActionList;
    ArrayList<ChannelItem> mDramaList;
    ArrayList<ChannelItem> mAnimationList;
    ArrayList<ChannelItem> mAdventureList;
    ArrayList<ChannelItem> mScifiList;
    ArrayList<ChannelItem> mComedyList;
    ArrayList<ChannelItem> mFeaturedList;
    /**
     * Both slider lists come from the same slider_list array. mSliderList keeps the name, image
     * and link for the slider fragment, while mSliderListfront skips the image and only decides
     * whether the message panel appears.
     */
    ArrayList<SliderItem> mSliderList;
    ArrayList<SliderItem> mSliderListfront;
    ArrayList<CategoryItem> mListItem;

    private static String LOG_TAG = "EXAMPLE";

    TextView txtAction;
    /**
     * The message panel's text and link are overwritten by each slider entry, so they end up
     * showing the last one.
     */
    TextView txtpesan;
    TextView txtLink;
    Button btnClose;
    Button btnUpdate;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        mScrollView = rootView.findViewById(R.id.scrollView);
        msgFront = rootView.findViewById(R.id.msgfront);
        mProgressBar = rootView.findViewById(R.id.progressBar);

		mLatestView = rootView.findViewById(R.id.rv_latest);
        mActionView = rootView.findViewById(R.id.rv_action);
		mAnimationView = rootView.findViewById(R.id.rv_animation);
        mDramaView = rootView.findViewById(R.id.rv_drama);
        mAdventureView = rootView.findViewById(R.id.rv_adventure);
        mScifiView = rootView.findViewById(R.id.rv_scifi);
		mComedyView = rootView.findViewById(R.id.rv_comedy);
		mCatView = rootView.findViewById(R.id.rv_category);
        mFeaturedView = rootView.findViewById(R.id.rv_featured);
        txtpesan = rootView.findViewById(R.id.psn);
        txtLink = rootView.findViewById(R.id.link);
        btnClose = rootView.findViewById(R.id.tomkeluar);
        btnUpdate = rootView.findViewById(R.id.tomupdate);

        mLatestList = new ArrayList<>();
        mActionList = new ArrayList<>();
        mAnimationList = new ArrayList<>();
        mAdventureList = new ArrayList<>();
        mScifiList = new ArrayList<>();
        mDramaList = new ArrayList<>();
        mComedyList = new ArrayList<>();
		mListItem = new ArrayList<>();
        mFeaturedList = new ArrayList<>();
        mSliderList = new ArrayList<>();
        mSliderListfront = new ArrayList<>();

		// The manager is captured here, while the fragment is attached, for the later slider
		// transaction.
		fragmentManager = getActivity().getSupportFragmentManager();

        // Nested scrolling is turned off so the horizontal list does not compete with the outer
        // ScrollView for vertical scrolling. The same setup repeats for every section list.
        mLatestView.setHasFixedSize(false);
        mLatestView.setNestedScrollingEnabled(false);
		mLatestView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // One decoration instance, sized from R.dimen.item_offset, is shared by all nine lists.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        mLatestView.addItemDecoration(itemDecoration);

        mFeaturedView.setHasFixedSize(false);
        mFeaturedView.setNestedScrollingEnabled(false);
        mFeaturedView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mFeaturedView.addItemDecoration(itemDecoration);

        mActionView.setHasFixedSize(false);
        mActionView.setNestedScrollingEnabled(false);
		mActionView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mActionView.addItemDecoration(itemDecoration);

        mAdventureView.setHasFixedSize(false);
        mAdventureView.setNestedScrollingEnabled(false);
		mAdventureView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdventureView.addItemDecoration(itemDecoration);

        mAnimationView.setHasFixedSize(false);
        mAnimationView.setNestedScrollingEnabled(false);
		mAnimationView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAnimationView.addItemDecoration(itemDecoration);

        mDramaView.setHasFixedSize(false);
        mDramaView.setNestedScrollingEnabled(false);
        mDramaView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDramaView.addItemDecoration(itemDecoration);

        mScifiView.setHasFixedSize(false);
        mScifiView.setNestedScrollingEnabled(false);
		mScifiView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mScifiView.addItemDecoration(itemDecoration);

        mComedyView.setHasFixedSize(false);
        mComedyView.setNestedScrollingEnabled(false);
		mComedyView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mComedyView.addItemDecoration(itemDecoration);

        mCatView.setHasFixedSize(false);
        mCatView.setNestedScrollingEnabled(false);
        mCatView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mCatView.addItemDecoration(itemDecoration);

        // Offline, the fragment shows only a toast: no request is made, no adapters are set, and
        // nothing here retries.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // The URL travels to doInBackground as arg0[0].
            new Home().execute(AppCon.HOME_URL);
        } else {
            showToast(getString(R.string.conne_msg1));
        }
        // Dismissing the panel reveals the content and does nothing else.
        btnClose.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgFront.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }
        });
        // The link opened is the panel's current text, which is the link of the last slider entry
        // parsed. The panel is hidden right after the view intent is started.
        btnUpdate.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(txtLink.getText().toString())));
                msgFront.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }

	/**
	 * This task fetches the raw reply off the UI thread. All JSON parsing and view updates happen
	 * in onPostExecute, which runs back on the UI thread.
	 */
	private class Home extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Content and panel stay hidden while only the progress indicator shows.
			mProgressBar.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
            msgFront.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			return JsonUtils.getJSONString(arg0[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment may be gone by the time the answer arrives; then nothing is shown.
			if (!isAdded()) {
				return;
			}
			// Content is shown before parsing starts; setResult may cover it again with the
			// message panel.
			mProgressBar.setVisibility(View.GONE);
            msgFront.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

			// A null or empty reply gives a toast and skips setResult, so no adapters are set and
			// the sections stay blank.
			if (null == result || result.length() == 0) {
				showToast(getString(R.string.nodata));

			} else {

                // A single try covers every section in order: slider, panel, latest, featured,
                // action, adventure, animation, drama, scifi, category, comedy. The first
                // JSONException stops everything after it. For example, if featured_channels is
                // missing, slider and latest stay filled while featured through comedy stay empty,
                // and setResult still shows that partial data.
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // This object holds every section array; if it is missing, nothing is parsed
                    // and every section stays empty.
                    JSONObject jsonArray = mainJson.getJSONObject(AppCon.ARRAY_NAME);
                    JSONArray jsonSlider = jsonArray.getJSONArray(AppCon.SLIDER_ARRAY);

                    // Each entry must have all three slider keys, or getString throws and parsing
                    // stops at that entry.
                    for (int i = 0; i < jsonSlider.length(); i++) {
                        JSONObject objJsonSlider;
                        objJsonSlider = jsonSlider.getJSONObject(i);
                        SliderItem objItem = new SliderItem();
                        objItem.setName(objJsonSlider.getString(AppCon.SLIDER_NAME));
                        objItem.setImage(objJsonSlider.getString(AppCon.SLIDER_IMAGE));
                        objItem.setLink(objJsonSlider.getString(AppCon.SLIDER_LINK));
                        mSliderList.add(objItem);
                    }

                    // The same slider array is read a second time. The text views are set on every
                    // pass, so with entries A then B the panel shows B's title and link.
                    JSONArray jsonSliderfront = jsonArray.getJSONArray(AppCon.SLIDER_ARRAY);
                    for (int i = 0; i < jsonSliderfront.length(); i++) {
                        JSONObject objJsonSlider;
                        objJsonSlider = jsonSliderfront.getJSONObject(i);
                        SliderItem objItem = new SliderItem();
                        objItem.setName(objJsonSlider.getString(AppCon.SLIDER_NAME));
                        objItem.setLink(objJsonSlider.getString(AppCon.SLIDER_LINK));
                        txtpesan.setText(objJsonSlider.getString(AppCon.SLIDER_NAME));
                        txtLink.setText(objJsonSlider.getString(AppCon.SLIDER_LINK));
                        mSliderListfront.add(objItem);
                    }

                    // getInt throws if an id is missing or cannot be read as a number, which ends
                    // parsing of this and every later section.
                    JSONArray jsonLatest = jsonArray.getJSONArray(AppCon.HOME_LATEST_ARRAY);
                    for (int i = 0; i < jsonLatest.length(); i++) {
                        JSONObject objJson;
                        objJson = jsonLatest.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJson.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJson.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJson.getString(AppCon.CHANNEL_QUALITY));
						objItem.setImage(objJson.getString(AppCon.CHANNEL_IMAGE));
                        mLatestList.add(objItem);
                    }

                    // Featured, action, adventure, animation, drama, scifi and comedy all use the
                    // same four channel keys as the latest section.
                    JSONArray jsonFeatured = jsonArray.getJSONArray(AppCon.HOME_FEATURED_ARRAY);
                    for (int i = 0; i < jsonFeatured.length(); i++) {
                        JSONObject objJsonFeature;
                        objJsonFeature = jsonFeatured.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonFeature.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonFeature.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonFeature.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonFeature.getString(AppCon.CHANNEL_IMAGE));
                        mFeaturedList.add(objItem);
                    }

                    JSONArray jsonAction = jsonArray.getJSONArray(AppCon.HOME_ACTION_ARRAY);
                    for (int i = 0; i < jsonAction.length(); i++) {
                        JSONObject objJsonAction;
                        objJsonAction = jsonAction.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonAction.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonAction.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonAction.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonAction.getString(AppCon.CHANNEL_IMAGE));
                        mActionList.add(objItem);
                    }

                    JSONArray jsonAdventure = jsonArray.getJSONArray(AppCon.HOME_ADVENTURE_ARRAY);
                    for (int i = 0; i < jsonAdventure.length(); i++) {
                        JSONObject objJsonAdventure;
                        objJsonAdventure = jsonAdventure.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonAdventure.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonAdventure.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonAdventure.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonAdventure.getString(AppCon.CHANNEL_IMAGE));
                        mAdventureList.add(objItem);
                    }

                    JSONArray jsonAnimation = jsonArray.getJSONArray(AppCon.HOME_ANIMATION_ARRAY);
                    for (int i = 0; i < jsonAnimation.length(); i++) {
                        JSONObject objJsonAnimation;
                        objJsonAnimation = jsonAnimation.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonAnimation.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonAnimation.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonAnimation.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonAnimation.getString(AppCon.CHANNEL_IMAGE));
                        mAnimationList.add(objItem);
                    }

                    JSONArray jsonDrama = jsonArray.getJSONArray(AppCon.HOME_DRAMA_ARRAY);
                    for (int i = 0; i < jsonDrama.length(); i++) {
                        JSONObject objJsonDrama;
                        objJsonDrama = jsonDrama.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonDrama.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonDrama.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonDrama.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonDrama.getString(AppCon.CHANNEL_IMAGE));
                        mDramaList.add(objItem);
                    }

                    JSONArray jsonScifi = jsonArray.getJSONArray(AppCon.HOME_SCIFI_ARRAY);
                    for (int i = 0; i < jsonScifi.length(); i++) {
                        JSONObject objJsonScifi;
                        objJsonScifi = jsonScifi.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonScifi.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonScifi.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonScifi.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonScifi.getString(AppCon.CHANNEL_IMAGE));
                        mScifiList.add(objItem);
                    }
					
					// Categories read only the id and name; the category_image key is not read
					// here.
					JSONArray jsonCategory = jsonArray.getJSONArray(AppCon.HOME_CATEGORY_ARRAY);
                    for (int i = 0; i < jsonCategory.length(); i++) {
                        JSONObject objJsonCategory;
                        objJsonCategory = jsonCategory.getJSONObject(i);
                        CategoryItem objItem = new CategoryItem();
                        objItem.setCategoryId(objJsonCategory.getInt(AppCon.CATEGORY_CID));
                        objItem.setCategoryName(objJsonCategory.getString(AppCon.CATEGORY_NAME));
                        mListItem.add(objItem);
                    }


                    // Comedy is parsed last, so a failure in any earlier section leaves it empty.
                    JSONArray jsonCome = jsonArray.getJSONArray(AppCon.HOME_COMEDY_ARRAY);
                    for (int i = 0; i < jsonCome.length(); i++) {
                        JSONObject objJsonCom;
                        objJsonCom = jsonCome.getJSONObject(i);
                        ChannelItem objItem = new ChannelItem();
                        objItem.setId(objJsonCom.getInt(AppCon.CHANNEL_ID));
                        objItem.setChannelName(objJsonCom.getString(AppCon.CHANNEL_TITLE));
                        objItem.setChannelQuality(objJsonCom.getString(AppCon.CHANNEL_QUALITY));
                        objItem.setImage(objJsonCom.getString(AppCon.CHANNEL_IMAGE));
                        mComedyList.add(objItem);
                    }

                } catch (JSONException e) {
                    // The failure is only printed; the user gets no message, and whatever was
                    // parsed before it is still shown.
                    e.printStackTrace();
                }

				// This call sits outside the try block, so it runs after both a full parse and a
				// partial one.
				setResult();

			}
		}
	}

	/**
	 * Creates a fresh adapter over each field list, with the lists passed as they are, and so
	 * replaces any adapters already set. It expects the list and view fields set up in
	 * onCreateView.
	 */
	private void setResult() {
        mLatestAdapter = new ChannelAdapter(getActivity(), mLatestList);
		mLatestView.setAdapter(mLatestAdapter);
        mActionAdapter = new ChannelAdapter(getActivity(), mActionList);
		mActionView.setAdapter(mActionAdapter);
        mAdventureAdapter = new ChannelAdapter(getActivity(), mAdventureList);
        mAdventureView.setAdapter(mAdventureAdapter);
        mAnimationAdapter = new ChannelAdapter(getActivity(), mAnimationList);
        mAnimationView.setAdapter(mAnimationAdapter);
		mComedyAdapter = new ChannelAdapter(getActivity(), mComedyList);
		mComedyView.setAdapter(mComedyAdapter);
		mScifiAdapter = new ChannelAdapter(getActivity(), mScifiList);
        mScifiView.setAdapter(mScifiAdapter);
		mDramaAdapter = new ChannelAdapter(getActivity(), mDramaList);
        mDramaView.setAdapter(mDramaAdapter);
		mCatadapter = new CategoryAdapter(getActivity(), mListItem);
        mCatView.setAdapter(mCatadapter);
        mFeaturedAdapter = new ChannelAdapter(getActivity(), mFeaturedList);
        mFeaturedView.setAdapter(mFeaturedAdapter);

        // The slider fragment is placed only when at least one entry was parsed.
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state is saved, but such a commit can be lost if that state is later restored.
        if (!mSliderList.isEmpty()) {
            SliderFragment sliderFragment = SliderFragment.newInstance(mSliderList);
            fragmentManager.beginTransaction().replace(R.id.ContainerSlider, sliderFragment).commitAllowingStateLoss();
        }
        // Both slider lists come from the same array, so the panel appears whenever the slider
        // does, unless parsing stopped between the two loops. While the panel is up it hides the
        // content until a button is pressed.
        if (!mSliderListfront.isEmpty()){
            msgFront.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        } else {
            msgFront.setVisibility(View.GONE);
        }

	}

	/**
	 * Uses the host activity as the context; the callers in this class invoke it only while the
	 * fragment is attached.
	 */
	public void showToast(String msg){
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
}
