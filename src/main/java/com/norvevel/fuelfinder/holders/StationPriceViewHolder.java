/*
 * Backs each card in the station list, which is either a station price card or a message card
 * depending on the holder type given to the constructor. Station cards are filled by
 * setPriceRecord and carry three buttons: edit opens a price dialog for signed-in users or a
 * sign-in prompt otherwise, share sends a plain-text price message, and favorite toggles the
 * station's favorite state. The price dialog registers its EditTexts in fuelTypeEditTextMap, which
 * postPriceUpdate reads on submit. Message cards are filled by setMessage, whose button marks a
 * tutorial card completed before notifying the listener.
 */
package com.norvevel.fuelfinder.holders;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.LoginActivity;
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.domain.PostPricesUsecaseController;
import com.norvevel.fuelfinder.listeners.RecycleViewClickListener;
import com.norvevel.fuelfinder.model.entities.FuelType;
import com.norvevel.fuelfinder.models.CardItem;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * View holder class for each card in the station list.
 */
public class StationPriceViewHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * The record bound by the latest setPriceRecord call. The edit, share and favorite handlers
     * and postPriceUpdate all read it at tap time, so they act on whichever station the recycled
     * holder currently shows.
     */
    private StationPrice priceRecord;
    public Context context;
    /**
     * Maps a fuel type id to its price field in the most recently built submit dialog.
     * getSubmitPriceDialog fills it and postPriceUpdate reads it. A new dialog replaces the field
     * for each id it shows, and entries are not cleared between dialogs.
     */
    private Map<String, EditText> fuelTypeEditTextMap;
    /**
     * Reference point for the distance text, set in the constructor from stored preferences. It is
     * null when no location was stored, and for message cards.
     */
    private Location currentLocation;
    public RecycleViewClickListener onClickListener;
    public ImageView stationImage;
    public TextView price;
    public TextView name;
    public TextView address;
    public TextView additionalInfo;
    public ImageButton editPriceIcon;
    public ImageButton shareStationIcon;
    public ImageButton favoriteIcon;
    // Message View contents
    public TextView messageCardTitle;
    public TextView messageCardText;
    public ImageView messageCardImage;
    public Button messageCardOkButton;

    /**
     * ITEM_TYPE_STATION builds a station card and wires the edit, share and favorite buttons. Any
     * other value builds a message card and leaves the station views null, so setPriceRecord suits
     * only ITEM_TYPE_STATION and setMessage only the other types.
     */
    public StationPriceViewHolder(View parentView, int holderType, RecycleViewClickListener listener) {
        super(parentView);

        context = parentView.getContext();
        onClickListener = listener;

        fuelTypeEditTextMap = new HashMap<>();

        if (holderType == FuelFinderConstants.ITEM_TYPE_STATION) {
            parentView.setOnClickListener(this);

            // The stored location is read only here, once per holder, so a location saved later is
            // not used until a new holder is created.
            String latString = FuelFinderPreferenceUtility.getLastLocationLat(context);
            String lngString = FuelFinderPreferenceUtility.getLastLocationLng(context);
            if (latString != null && !latString.equals("") && lngString != null && !lngString
                    .equals("")) {
                currentLocation = new Location("center");
                currentLocation.setLatitude(Double.parseDouble(latString));
                currentLocation.setLongitude(Double.parseDouble(lngString));
            }
            stationImage = (ImageView) parentView.findViewById(R.id.station_list_iv_station);
            price = (TextView) parentView.findViewById(R.id.station_list_tv_price);
            name = (TextView) parentView.findViewById(R.id.station_list_tv_name);
            address = (TextView) parentView.findViewById(R.id.station_list_tv_address);
            additionalInfo = (TextView) parentView.findViewById(R.id.station_list_date);
            editPriceIcon = (ImageButton) parentView.findViewById(R.id.station_list_iv_edit);
            shareStationIcon = (ImageButton) parentView.findViewById(R.id.station_list_iv_share);
            favoriteIcon = (ImageButton) parentView.findViewById(R.id.station_list_iv_favorite);
            addEditPriceAction();
            addSharePriceAction();
            addFavoritePriceAction();
        } else {
            messageCardTitle = (TextView) parentView.findViewById(R.id.title);
            messageCardText = (TextView) parentView.findViewById(R.id.text);
            messageCardImage = (ImageView) parentView.findViewById(R.id.image);
            messageCardOkButton = (Button) parentView.findViewById(R.id.button2);
        }
    }

    @Override
    public void onClick(View view) {
        onClickListener.onClick(view, this.getPosition());
    }

    /**
     * Records that are not StationPrice instances are ignored and the card's views keep their old
     * content. A StationPrice fills the views the same way the spotlight card does, and also sets
     * the favorite icon.
     */
    public void setPriceRecord(CardItem record) {

        if (record instanceof StationPrice) {

            this.priceRecord = (StationPrice) record;

            String stationTypeImage = priceRecord.getStationTypeImage();
            if (stationTypeImage != null && stationTypeImage.length() > 0) {
                Picasso.with(context)
                        .load(stationTypeImage)
                        .placeholder(R.drawable.fuel_finder_placeholder)
                        .into(stationImage);
            } else {
                stationImage.setImageResource(R.drawable.fuel_finder_placeholder);
            }

            String stationGeoLocation = priceRecord.getStationGeoLocation();
            StringBuilder dateAndDistance = new StringBuilder();
            dateAndDistance.append(FuelFinderUtility.convertDateToPrettyTime
                    (priceRecord.getPriceSubmittedDate()));
            dateAndDistance.append(" - ");
            // Distance can only be shown when a last known location has been stored.
            if (!TextUtils.isEmpty(stationGeoLocation) && currentLocation != null) {
                // Expects "latitude,longitude": "-33.87,151.21" gives latitude -33.87 and
                // longitude 151.21.
                String[] geoLocStringArray = stationGeoLocation.split(",");
                Location stationLocation = new Location("stationLocation");
                stationLocation.setLatitude(Double.parseDouble(geoLocStringArray[0]));
                stationLocation.setLongitude(Double.parseDouble(geoLocStringArray[1]));
                float meters = currentLocation.distanceTo(stationLocation);
                // Converts metres to kilometres at two decimals, so 2345.6 m becomes "2.35km".
                dateAndDistance.append(String.format("%.2f", meters / 1000) + "km");
            }

            name.setText(priceRecord.getStationName());
            price.setText(String.format("$%s", priceRecord.getPriceValue()));
            address.setText(FuelFinderUtility.buildCardAddress(priceRecord));

            additionalInfo.setText(dateAndDistance.toString());

            // Called on every bind, so a recycled card's icon matches the favorite state of the
            // station it now shows, not the one it showed before.
            FuelFinderUtility.setFavoriteIcon(context, favoriteIcon, priceRecord.getStationId());
        }
    }

    /**
     * Only for message-card holders, whose message views the constructor looked up. Each bind sets
     * a new click listener, which replaces the previous one.
     */
    public void setMessage(CardItem item) {

        messageCardTitle.setText(item.getTitle());
        messageCardText.setText(item.getText());
        messageCardImage.setImageResource(item.getImageResource());
        messageCardOkButton.setText(item.getButtonText());
        messageCardOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button tag tells which tutorial card this is. A tag equal to the favorites
                // or filter tutorial title marks that card completed in preferences, and any other
                // tag marks nothing. The listener's one-argument onClick is called in every case.
                if (item.getButtonTag().equals(context.getString(R.string.tutorial_title_favorites))) {
                    FuelFinderPreferenceUtility.markCompletedFavoriteCard(context);
                } else if (item.getButtonTag().equals(context.getString(R.string.tutorial_title_filter))) {
                    FuelFinderPreferenceUtility.markCompletedFilterCard(context);
                }
                onClickListener.onClick(view);
            }
        });
    }


    /**
     * Collects prices from the dialog fields, keyed by fuel type id, and posts them for the bound
     * station and the stored user id. If every field is blank or unparsable, the map is empty and
     * is still passed to the controller.
     */
    private void postPriceUpdate() {

        String defaultFuelType = FuelFinderPreferenceUtility.getFuelTypeId(context);

        Map<String, Float> fuelPriceMap = new HashMap<>();

        // Parse price value as text at this point
        Iterator<Map.Entry<String, EditText>> it = fuelTypeEditTextMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, EditText> pair = it.next();
            EditText fuelTypeEditText = pair.getValue();
            // Blank fields are skipped, and so is text that is no number, such as a lone ".".
            if (fuelTypeEditText.getText() != null && !fuelTypeEditText.getText().toString().equals("")) {
                float price;
                try {
                    price = Float.valueOf(fuelTypeEditText.getText().toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                fuelPriceMap.put(pair.getKey(), price);

                // We must update price of the item in the card list immediately.
                if (String.valueOf(pair.getKey()).equals(defaultFuelType)) {
                    // Only the entry keyed by the stored default fuel type id changes priceRecord,
                    // whose value is what the price view shows. Prices for other types are sent in
                    // the map alone.
                    priceRecord.setPriceValue(price);
                    FuelFinderPreferenceUtility.setLastItemClickIndex(context, this.getPosition());
                }
            }

        }

        // The controller gets the bound record's station id, the stored user id and the parsed
        // map. The Answers event and the toast come after the execute call.
        PostPricesUsecaseController postPricesUsecaseController
                = new PostPricesUsecaseController(priceRecord.getStationId(),
                FuelFinderPreferenceUtility.getUserId(context), fuelPriceMap);
        postPricesUsecaseController.execute();

        AnswersUtility.logCustomPriceSubmitted("On The Go Links");

        // User feedback that the price has been successfully submitted
        Toast.makeText(context, "Price submitted.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Sign-in state is checked at tap time rather than when the listener is attached, so signing
     * in later changes what the same button does.
     */
    private void addEditPriceAction() {
        editPriceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnswersUtility.logCustomUpdatePriceClicked("On The Go Links");

                if (FuelFinderPreferenceUtility.isAuthenticated(context)) {
                    AlertDialog submitPriceDialog = getSubmitPriceDialog();
                    // No dialog is built while the fuel types are still being downloaded.
                    if (submitPriceDialog != null) {
                        submitPriceDialog.show();
                    }
                } else {
                    AlertDialog signInDialog = getSignInDialog();
                    signInDialog.show();
                }
            }
        });
    }

    /**
     * Builds the price dialog. The default fuel type's field is always present and registered, and
     * each other fuel type gets a row inside a container that the checkbox shows or hides. When no
     * fuel types are loaded, it registers only the default field and returns null.
     */
    private AlertDialog getSubmitPriceDialog() {
        AlertDialog reportPriceDialog = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View reportPriceDialogContent = inflater.inflate(R.layout.dialog_report_price, null);
        // Always show the default fuel type price.
        TextView fuelTypeLabelDefault =
                (TextView) reportPriceDialogContent.findViewById(R.id.fuel_type_default_label);
        EditText fuelTypePriceDefault =
                (EditText) reportPriceDialogContent.findViewById(R.id.fuel_type_default_price);
        fuelTypeLabelDefault.setText(FuelFinderPreferenceUtility.getFuelTypeName(context));
        fuelTypeEditTextMap.put(FuelFinderPreferenceUtility.getFuelTypeId(context), fuelTypePriceDefault);

        List<FuelType> fuelTypes = FuelFinderApp.getFuelTypes();
        // Collections.sort below applies FuelType's own ordering, which sets the order of the rows
        // in the dialog.
        if (fuelTypes != null && fuelTypes.size() > 0) {

            // We need to sort the fuel types alphabetically.
            Collections.sort(fuelTypes);

            final LinearLayout fuelTypeContainer =
                    (LinearLayout) reportPriceDialogContent.findViewById(R.id.fuel_prices_container);
            LinearLayout fuelTypeInputView;
            TextView fuelTypeLabel;
            EditText fuelTypePrice;
            FuelType fuelType;
            for (int x = 0; x < fuelTypes.size(); x++) {
                fuelType = fuelTypes.get(x);
                // The default type already has its own field at the top, so it is skipped here to
                // keep one field per id.
                if (!fuelType.getId().equals(FuelFinderPreferenceUtility.getFuelTypeId(context))) {
                    // Inflating with the container as parent but without attaching gives the row
                    // the container's layout parameters; addView then attaches it.
                    fuelTypeInputView = (LinearLayout) inflater.inflate(R.layout
                            .item_fueltype_input, fuelTypeContainer, false);
                    fuelTypeLabel = (TextView) fuelTypeInputView.findViewById(R.id.fuel_type_label);
                    fuelTypePrice =
                            (EditText) fuelTypeInputView.findViewById(R.id.fuel_type_price);
                    fuelTypeEditTextMap.put(fuelType.getId(), fuelTypePrice);
                    fuelTypeLabel.setText(fuelType.getFullName());
                    fuelTypeContainer.addView(fuelTypeInputView);
                }
            }

            CheckBox showAllPricesCheckbox =
                    (CheckBox) reportPriceDialogContent.findViewById(R.id.show_all_prices_checkbox);
            // Ticking the checkbox shows the extra fuel type rows and unticking hides them. The
            // container's starting visibility comes from the layout.
            showAllPricesCheckbox.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    fuelTypeContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                }
            });

            reportPriceDialog = new AlertDialog.Builder(context)
                    .setTitle("Submit Price")
                    .setView(reportPriceDialogContent)
                    .setPositiveButton(R.string.dialog_positive_text_submit, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Submitting reads the fields registered while this dialog was built.
                            postPriceUpdate();
                        }
                    })
                    .setNegativeButton(R.string.dialog_neutral_text_cancel, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        } else {
            // The list returned by this second call is discarded, and this dialog build still
            // returns null.
            FuelFinderApp.getFuelTypes();
            Log.e(TAG, "Fuel Types unavailable, downloading");
        }
        return reportPriceDialog;
    }

    /**
     * Offers to open LoginActivity. The cancel button only logs the event and dismisses the
     * dialog.
     */
    private AlertDialog getSignInDialog() {

        AlertDialog signInRequiredDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.sign_in_required_title)
                .setMessage(R.string.sign_in_required_content)
                .setPositiveButton(R.string.sign_in_required_positive_text, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AnswersUtility.logCustomDialogSignInClicked("On The Go Links");
                        // Casting context to Activity requires the card's view to have been
                        // inflated with an Activity context. The login result goes to that
                        // Activity's onActivityResult under LOGIN_ACTIVITY_REQUEST_CODE.
                        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
                        // TODO: Pace this code in a more sustainable location or refactor with a more
                        // TODO: validated callback implementation.
                        ((Activity) context).startActivityForResult(loginActivityIntent, FuelFinderConstants.LOGIN_ACTIVITY_REQUEST_CODE);
                    }
                })
                .setNegativeButton(R.string.dialog_neutral_text_cancel, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AnswersUtility.logCustomDialogSignInCancelled("On The Go Links");
                        dialogInterface.dismiss();
                    }
                })
                .create();

        return signInRequiredDialog;
    }

    /**
     * Shares the bound station's name, fuel type names and price as plain text through
     * ACTION_SEND. The Answers event records the share before the intent is sent.
     */
    private void addSharePriceAction() {
        shareStationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnswersUtility.logShare("Android Share",
                        priceRecord.getStationName(),
                        "Station",
                        priceRecord.getId(),
                        "On The Go Links");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, FuelFinderUtility.createPriceShareMessage(
                        priceRecord.getStationName(),
                        priceRecord.getFuelTypeFullName(),
                        priceRecord.getFuelTypeShortName(),
                        priceRecord.getPriceValue()));
                sendIntent.setType("text/plain");
                // The intent is started directly, without a chooser, so the system decides how the
                // receiving app is picked.
                context.startActivity(sendIntent);
            }
        });
    }

    /**
     * toggleFavorite gets the icon and the bound station id; setPriceRecord resets the same icon
     * through setFavoriteIcon on each bind.
     */
    private void addFavoritePriceAction() {
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FuelFinderUtility.toggleFavorite(context, favoriteIcon, priceRecord.getStationId());
            }
        });
    }
}
