/*
 * Builds and drives an app's side navigation drawer. It has a header that shows the signed-in
 * account or a sign-in prompt, and a column of rows built from a fixed list of item ids.
 * onCreateView injects the views and registers on the UI bus, and the host activity must then call
 * setUp, which wires the header click, fills the header and builds the rows. A row tap goes
 * through onNavDrawerItemClicked, which either fires a share, rate or invite intent or highlights
 * the row and swaps the activity's content fragment through goToNavDrawerItem.
 * ReloadFragmentEvents on the bus swap the content by id, and invite results return to
 * onActivityResult.
 */
package com.norvevel.fuelfinder.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.LoginActivity;
import com.norvevel.fuelfinder.activities.ProfileActivity;
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.models.ReloadFragmentEvent;
import com.norvevel.fuelfinder.ui.ScrimInsetsFrameLayout;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.UIUtils;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Ids 0 to 8 are also indexes into NAVDRAWER_TITLE_RES_ID and NAVDRAWER_ICON_RES_ID, so those
     * arrays must keep this order. For example, NAVDRAWER_ITEM_SETTINGS = 8 selects the ninth
     * entry of each array.
     */
    public static final int NAVDRAWER_ITEM_HOME = 0;
    public static final int NAVDRAWER_ITEM_STATION = 1;
    public static final int NAVDRAWER_ITEM_MY_FAVORITES = 2;
    public static final int NAVDRAWER_ITEM_RACE_FUEL = 3;
    public static final int NAVDRAWER_ITEM_PROMOTIONS = 4;
    public static final int NAVDRAWER_ITEM_INVITE_FRIENDS = 5;
    public static final int NAVDRAWER_ITEM_RATE = 6;
    public static final int NAVDRAWER_ITEM_SHARE = 7;


    /**
     * Negative ids fall outside both arrays. makeNavDrawerItem inflates the separator layout for
     * -2 and -3, and -1 is the value getSelfNavDrawerItem returns.
     */
    public static final int NAVDRAWER_ITEM_INVALID = -1;
    public static final int NAVDRAWER_ITEM_SEPARATOR = -2;
    public static final int NAVDRAWER_ITEM_SETTINGS = 8;
    public static final int NAVDRAWER_ITEM_SEPARATOR_SPECIAL = -3;

    private static final int[] NAVDRAWER_TITLE_RES_ID = new int[] {
            R.string.navdrawer_item_home,           // home
            R.string.navdrawer_item_stations,       // stations
            R.string.navdrawer_item_my_favorites,   // my favorites
            R.string.navdrawer_item_race_fuel,      // race fuel
            R.string.navdrawer_item_promotions,     // promotions
            R.string.navdrawer_item_invite,         // invite your friends
            R.string.navdrawer_item_rate,           // rate the app
            R.string.navdrawer_item_share,          // share the app
            R.string.navdrawer_item_settings,       // settings
    };

    private static final int[] NAVDRAWER_ICON_RES_ID = new int[] {
            R.drawable.ic_home_grey600_24dp,                    // home
            R.drawable.ic_gas_station_grey600_24dp,             // stations
            R.drawable.ic_favorite_grey600_24dp,                // my favorites
            R.drawable.ic_trophy_variant_grey600_24dp,          // race fuel
            R.drawable.ic_tag_grey600_24dp,                     // promotions
            R.drawable.ic_star_grey600_24dp,                    // invite your friends
            R.drawable.ic_thumbs_up_down_grey600_24dp,          // rate the app
            R.drawable.ic_share_grey600_24dp,                   // share the app
            R.drawable.ic_settings_grey600_24dp,                // settings
    };


    private final String TAG = getClass().getSimpleName();

    /**
     * Filled by ButterKnife.inject in onCreateView, so these fields are unusable before the view
     * is created.
     */
    @InjectView(R.id.navdrawer_items_list)LinearLayout mDrawerItemsListContainer;
    @InjectView(R.id.profile_image)ImageView accountImage;
    @InjectView(R.id.nav_drawer_account_name)TextView accountName;
    @InjectView(R.id.nav_drawer_account_connection)TextView accountConnection;
    @InjectView(R.id.nav_drawer_account_header)RelativeLayout navDrawerAccountHeader;
    @InjectView(R.id.navigation_drawer) ScrimInsetsFrameLayout mNavDrawer;
    /**
     * Ordered row ids, separators included. Position i here matches the view at
     * mNavDrawerItemViews[i].
     */
    private ArrayList<Integer> mNavDrawerItems = new ArrayList<Integer>();
    /**
     * Stays null until createNavDrawerItems runs with a container, and setSelectedNavDrawerItem
     * does nothing while it is null.
     */
    private View[] mNavDrawerItemViews = null;

    /**
     * fragmentManager and context are set in onCreateView and used by goToNavDrawerItem for
     * fragment swaps and logging labels.
     */
    private FragmentManager fragmentManager;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Remembers the last tapped content row so the selection can be restored when fromSavedInstanceState
     * is true.
     */
    private int lastClickedItem = 0;

    /**
     * Built with enableAutoManage, so the client connects and disconnects with the activity's
     * lifecycle. Its failures arrive at onConnectionFailed, which has an empty body.
     */
    private GoogleApiClient mGoogleApiClient;

    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position, boolean isSignOut);
    }

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Both fields are set by setUp. onClick, openFragment and onNavDrawerItemClicked all
     * dereference mDrawerLayout, so they need setUp to have run first.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, so lastClickedItem and mNavDrawerItems
        // survive while onCreateView builds fresh views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated with attachToRoot false; the fragment framework attaches the returned view. The
        // cast requires the layout's root to be a ScrimInsetsFrameLayout.
        ScrimInsetsFrameLayout drawerContent = (ScrimInsetsFrameLayout) mInflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Must run before any injected field is read, including in setUp.
        ButterKnife.inject(this, drawerContent);

        //Register for all the events while the view exists
        BusProvider.getUIBusInstance().register(this);

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(AppInvite.API)
                        .enableAutoManage(getActivity(), this)
                        .build();

        fragmentManager = getActivity().getSupportFragmentManager();
        context =  getActivity().getApplicationContext();
        return drawerContent;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so reload events are handled only while
        // the view exists.
        BusProvider.getUIBusInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the account header is given this listener (in setUp); rows use their own anonymous
        // listeners.
        switch (v.getId()) {
            case R.id.nav_drawer_account_header:
                // Closes the drawer first, then opens the profile screen if the user is
                // authenticated or the login screen otherwise.
                mDrawerLayout.closeDrawer(Gravity.START);
                if(FuelFinderPreferenceUtility.isAuthenticated(FuelFinderApp.getAppContext())) {
                    Intent profileActivityIntent = new Intent(getActivity(), ProfileActivity.class);
                    getActivity().startActivity(profileActivityIntent);
                } else {
                    Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
                    // Started through the activity, so the activity's onActivityResult receives
                    // LOGIN_ACTIVITY_REQUEST_CODE, not this fragment.
                    getActivity().startActivityForResult(loginActivityIntent, FuelFinderConstants.LOGIN_ACTIVITY_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Found in the activity's view hierarchy rather than this fragment's; openFragment opens
        // the drawer on it.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // Set up the drawer.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        navDrawerAccountHeader.setOnClickListener(this);
        // The header is filled before the rows are built, and both read the current sign-in state
        // once, at setup.
        setupProfileHeaderBox();
        setupNavDrawer();
    }

    private void setupProfileHeaderBox() {
        // Signed in: shows the stored name, "Connected via" plus the account type, and the profile
        // image. Signed out: shows the welcome and not-signed-in strings with the placeholder
        // image.
        if(FuelFinderPreferenceUtility.isAuthenticated(FuelFinderApp.getAppContext())) {
            accountName.setText(FuelFinderPreferenceUtility.getUserName(FuelFinderApp.getAppContext()));
            accountConnection.setText("Connected via " + FuelFinderPreferenceUtility.getAccountType(FuelFinderApp.getAppContext()));
            String imageUrl = FuelFinderPreferenceUtility.getUserProgileImageUrl(getContext());
            // With no stored URL, the image view keeps whatever image it already shows.
            if(imageUrl != null)
            Picasso
                    .with(getContext())
                    .load(UIUtils.formatGooglePlusImageUrl(imageUrl, 80))
                    .into(accountImage);
        } else {
            accountName.setText(getString(R.string.nav_drawer_welcome));
            accountConnection.setText(getString(R.string.nav_drawer_not_signed_in));

            accountImage.setImageResource(R.drawable.fuel_finder_placeholder);
        }
    }

    public void openFragment() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    /**
     * Returns -1 here, and no row id is -1. So makeNavDrawerItem builds every row unselected, and
     * the close-only branch of onNavDrawerItemClicked is not reached by row taps.
     */
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    private void setupNavDrawer() {

        // fill in navdrawer items
        addNavDrawerItems();
    }

    private void addNavDrawerItems() {
        // Clearing first lets a repeated setUp rebuild the list instead of appending duplicate
        // rows.
        mNavDrawerItems.clear();
        mNavDrawerItems.add(NAVDRAWER_ITEM_HOME);
        mNavDrawerItems.add(NAVDRAWER_ITEM_STATION);
        mNavDrawerItems.add(NAVDRAWER_ITEM_MY_FAVORITES);
        mNavDrawerItems.add(NAVDRAWER_ITEM_RACE_FUEL);
        mNavDrawerItems.add(NAVDRAWER_ITEM_PROMOTIONS);
        // Two separators split the rows into three groups: 11 entries in all, nine tappable.
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR_SPECIAL);
        mNavDrawerItems.add(NAVDRAWER_ITEM_INVITE_FRIENDS);
        mNavDrawerItems.add(NAVDRAWER_ITEM_RATE);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SHARE);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR_SPECIAL);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SETTINGS);
        createNavDrawerItems();
    }

    private void createNavDrawerItems() {
        // The column of row views is rebuilt only when the container exists; otherwise
        // mNavDrawerItemViews keeps its previous value.
        if (mDrawerItemsListContainer != null) {
            // Sized to the id list so one index addresses both. For example, index 5 holds the
            // first separator's view.
            mNavDrawerItemViews = new View[mNavDrawerItems.size()];
            // Old rows are removed before adding, so a rebuild replaces the column rather than
            // growing it.
            mDrawerItemsListContainer.removeAllViews();
            int i = 0;
            for (int itemId : mNavDrawerItems) {
                mNavDrawerItemViews[i] = makeNavDrawerItem(itemId, mDrawerItemsListContainer);
                mDrawerItemsListContainer.addView(mNavDrawerItemViews[i]);
                ++i;
            }
        }
    }

    private View makeNavDrawerItem(final int itemId, ViewGroup container) {
        boolean selected = getSelfNavDrawerItem() == itemId;
        int layoutToInflate = 0;
        // Both separator ids share one layout; every other id gets the item layout.
        if (itemId == NAVDRAWER_ITEM_SEPARATOR) {
            layoutToInflate = R.layout.navdrawer_separator;
        } else if(itemId == NAVDRAWER_ITEM_SEPARATOR_SPECIAL){
            layoutToInflate = R.layout.navdrawer_separator;
        } else {
            layoutToInflate = R.layout.navdrawer_item;
        }

        // Not attached here; createNavDrawerItems adds the view to the container itself.
        View view = mInflater.inflate(layoutToInflate, container, false);

        // Separators get no icon, title or click listener.
        if (!isSeparator(itemId)) {
            // instantiate it
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            // The bounds check maps any id outside 0 to 8 to 0, which hides the icon. For example,
            // id 8 shows the settings icon, while id 9 would give GONE.
            int iconId = itemId >= 0 && itemId < NAVDRAWER_ICON_RES_ID.length ?
                    NAVDRAWER_ICON_RES_ID[itemId] : 0;
            int titleId = itemId >= 0 && itemId < NAVDRAWER_TITLE_RES_ID.length ?
                    NAVDRAWER_TITLE_RES_ID[itemId] : 0;

            // set icon and text
            iconView.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            }
            // When the title resolves to the profile string, the signed-in or signed-out text is
            // chosen from the current authentication state.
            if (titleId == R.string.navdrawer_item_profile_signed_in) {
                if(FuelFinderPreferenceUtility.isAuthenticated(FuelFinderApp.getAppContext())) {
                    titleView.setText(getString(R.string.navdrawer_item_profile_signed_in));
                } else {
                    titleView.setText(getString(R.string.navdrawer_item_profile_signed_out));
                }
            } else {
                titleView.setText(getString(titleId));
            }


            // Applies the background, text colour and icon tint for the row's initial selected
            // state.
            formatNavDrawerItem(view, itemId, selected);

            // The listener captures this row's final itemId. Taps always pass
            // fromSavedInstanceState as false.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavDrawerItemClicked(itemId, false);
                }
            });

        }

        return view;
    }

    /**
     * Each selected and unselected pair sets one background drawable, one text colour and one icon
     * tint. Separators are returned from unchanged.
     */
    private void formatNavDrawerItem(View view, int itemId, boolean selected) {
        if (isSeparator(itemId)) {
            // not applicable
            return;
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);

        // configure its appearance according to whether or not it's selected
        if (selected) {
            view.setBackgroundResource(R.drawable.selected_navdrawer_item_background);
        } else {
            view.setBackgroundResource(R.drawable.navdrawer_item_background);
        }
        titleView.setTextColor(selected ?
                getResources().getColor(R.color.navdrawer_text_color_selected) :
                getResources().getColor(R.color.navdrawer_text_color));
        iconView.setColorFilter(selected ?
                getResources().getColor(R.color.navdrawer_icon_tint_selected) :
                getResources().getColor(R.color.navdrawer_icon_tint));
    }

    public void onNavDrawerItemClicked(final int itemId, boolean fromSavedInstanceState) {

        // Tapping the current screen's own item only closes the drawer.
        if (itemId == getSelfNavDrawerItem()) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {

            // Share logs the event, then sends the share message as plain text through ACTION_SEND
            // for the system to hand to another app.
            if (itemId == NAVDRAWER_ITEM_SHARE) {

                AnswersUtility.logShareApplication();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_share_app));
                shareIntent.setType("text/plain");
                getActivity().startActivity(shareIntent);
            } else if (itemId == NAVDRAWER_ITEM_RATE) {
                AnswersUtility.logShare("Android Rate", "FuelFinder Application", "Rate");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(getString(R.string.url_fuel_finder_download)));
                getActivity().startActivity(rateIntent);
            } else if(itemId == NAVDRAWER_ITEM_INVITE_FRIENDS) {
                Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_invite_title))
                        .setMessage(getString(R.string.app_invite_message))
                        .build();
                // Called on the fragment, so this fragment receives the result for
                // MAIN_ACTIVITY_REQUEST_INVITE.
                startActivityForResult(intent, FuelFinderConstants.MAIN_ACTIVITY_REQUEST_INVITE);
            } else {


                // selected a real item; take action
                if (!fromSavedInstanceState) {
                    // Recorded so a later restore can reselect this row; share, rate and invite
                    // are not, as they leave the content shown.
                    lastClickedItem = itemId;
                    // The rows are recoloured before the content fragment is replaced. On restore,
                    // only the highlight of lastClickedItem is reapplied, and the content is left
                    // as it is.
                    setSelectedNavDrawerItem(itemId);
                    goToNavDrawerItem(itemId);
                } else {
                    // restore the selection of the last clicked item
                    setSelectedNavDrawerItem(lastClickedItem);
                }
            }
            // Every path through this branch ends with the drawer closed.
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private boolean isSeparator(int itemId) {
        return itemId == NAVDRAWER_ITEM_SEPARATOR || itemId == NAVDRAWER_ITEM_SEPARATOR_SPECIAL;
    }

    /**
     * Replaces whatever is in the activity's R.id.container with the fragment for the id. Home,
     * stations and favorites have their own fragments. Race fuel, promotions and every other id
     * get PlaceholderFragment.newInstance(1). Only the five named cases log a content view, under
     * the row title and "Navigation Menu".
     */
    private void goToNavDrawerItem(int item) {

        switch (item) {
            case NAVDRAWER_ITEM_HOME:
                AnswersUtility.logContentView(context.getString(R.string.navdrawer_item_home), "Navigation Menu");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, HomeContainerFragment.newInstance())
                        .commit();
                break;

            case NAVDRAWER_ITEM_STATION:
                AnswersUtility.logContentView(context.getString(R.string.navdrawer_item_stations), "Navigation Menu");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, BrowseStationFragment.newInstance())
                        .commit();
                break;

            case NAVDRAWER_ITEM_MY_FAVORITES:
                AnswersUtility.logContentView(context.getString(R.string.navdrawer_item_my_favorites), "Navigation Menu");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, FavoritesFragment.newInstance("", true))
                        .commit();
                break;

            case NAVDRAWER_ITEM_RACE_FUEL:
                AnswersUtility.logContentView(context.getString(R.string.navdrawer_item_race_fuel), "Navigation Menu");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, PlaceholderFragment.newInstance(1))
                        .commit();
                break;

            case NAVDRAWER_ITEM_PROMOTIONS:
                AnswersUtility.logContentView(context.getString(R.string.navdrawer_item_promotions), "Navigation Menu");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, PlaceholderFragment.newInstance(1))
                        .commit();
                break;

            // Catches settings (8) and any event position outside 0 to 4. No content view is
            // logged for these.
            default:
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, PlaceholderFragment.newInstance(1))
                        .commit();
                break;
        }

    }

    /**
     * Recolours every row so that only rows whose id equals itemId look selected; separators are
     * skipped inside formatNavDrawerItem. The i < size check keeps get(i) in range if the list is
     * shorter than the view array.
     */
    private void setSelectedNavDrawerItem(int itemId) {
        if (mNavDrawerItemViews != null) {
            for (int i = 0; i < mNavDrawerItemViews.length; i++) {
                if (i < mNavDrawerItems.size()) {
                    int thisItemId = mNavDrawerItems.get(i);
                    formatNavDrawerItem(mNavDrawerItemViews[i], thisItemId, itemId == thisItemId);
                }
            }
        }
    }

    /**
     * The invite screen's result: the ids of the invitations sent, logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the invite request code is handled here. The login result is sent to the activity,
        // because startActivityForResult was called on it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FuelFinderConstants.MAIN_ACTIVITY_REQUEST_INVITE) {
            // Logs whether the invite succeeded, along with the invitation ids read from the
            // result data.
            AnswersUtility.logCustomAppInvite(resultCode == Activity.RESULT_OK, AppInviteInvitation.getInvitationIds(resultCode, data));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Otto delivers this only while the fragment is registered. The event's position is used as an
     * item id, and neither the row highlight nor lastClickedItem is updated.
     */
    @Subscribe
    public void onReloadBrowseFragmentEvent(ReloadFragmentEvent event) {
        goToNavDrawerItem(event.getPosition());
    }
}
