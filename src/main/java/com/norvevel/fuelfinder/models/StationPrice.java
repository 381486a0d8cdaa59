/*
 * A flat, Parcelable model of one fuel price report that joins station, fuel type, price, station
 * type and submitting-user data. It is built in one of three ways: field by field through setters,
 * by copying each getter of a PriceRecord entity, or by reading a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor share one binary layout. Fields are written and read in
 * the same fixed order, with marker bytes or sentinel values for the nullable list, date and
 * Boolean, so any field added or moved must change both methods together.
 */
package com.norvevel.fuelfinder.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvevel.fuelfinder.model.entities.PriceRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parcelable lets instances be put into an Intent or Bundle; the Parcel layout below covers only
 * the fields declared in this class.
 */
public class StationPrice extends CardItem implements Parcelable {

    private String id;
    private String stationId;
    private String stationName;
    private String stationAddress1;
    private String stationAddress2;
    private String stationTown;
    private String stationCity;
    private String stationState;
    private String stationCountry;
    private String stationGeoLocation;
    /**
     * May be null; the Parcel layout keeps a null list apart from a present one by writing a
     * marker byte before it.
     */
    private List<String> stationFeatures;
    private String fuelTypeId;
    private String fuelTypeShortName;
    private String fuelTypeFullName;
    private String priceId;
    /**
     * Primitive float, so it defaults to 0 and can never be absent; it is written to the Parcel as
     * a raw float with no marker.
     */
    private float priceValue;
    /**
     * May be null; it is carried through the Parcel as epoch milliseconds, with -1 standing for
     * null.
     */
    private Date priceSubmittedDate;
    private String stationTypeId;
    private String stationTypeName;
    private String stationTypeImage;
    private String stationTypeStatus;
    private String userId;
    private String userFirstName;
    private String userLastName;
    private String userDisplayName;
    /**
     * Boxed Boolean with three states (true, false, null), each given its own byte value in the
     * Parcel.
     */
    private Boolean isTrustedUser;
    private String userPhotoImage;

    // Getters/Setters
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationAddress1() {
        return stationAddress1;
    }

    public void setStationAddress1(String stationAddress1) {
        this.stationAddress1 = stationAddress1;
    }

    public String getStationAddress2() {
        return stationAddress2;
    }

    public void setStationAddress2(String stationAddress2) {
        this.stationAddress2 = stationAddress2;
    }

    public String getStationTown() {
        return stationTown;
    }

    public void setStationTown(String stationTown) {
        this.stationTown = stationTown;
    }

    public String getStationCity() {
        return stationCity;
    }

    public void setStationCity(String stationCity) {
        this.stationCity = stationCity;
    }

    public String getStationState() {
        return stationState;
    }

    public void setStationState(String stationState) {
        this.stationState = stationState;
    }

    public String getStationCountry() {
        return stationCountry;
    }

    public void setStationCountry(String stationCountry) {
        this.stationCountry = stationCountry;
    }

    public String getStationGeoLocation() {
        return stationGeoLocation;
    }

    public void setStationGeoLocation(String stationGeoLocation) {
        this.stationGeoLocation = stationGeoLocation;
    }

    public List<String> getStationFeatures() {
        return stationFeatures;
    }

    public void setStationFeatures(List<String> stationFeatures) {
        this.stationFeatures = stationFeatures;
    }

    public String getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(String fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public String getFuelTypeShortName() {
        return fuelTypeShortName;
    }

    public void setFuelTypeShortName(String fuelTypeShortName) {
        this.fuelTypeShortName = fuelTypeShortName;
    }

    public String getFuelTypeFullName() {
        return fuelTypeFullName;
    }

    public void setFuelTypeFullName(String fuelTypeFullName) {
        this.fuelTypeFullName = fuelTypeFullName;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public float getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(float priceValue) {
        this.priceValue = priceValue;
    }

    public Date getPriceSubmittedDate() {
        return priceSubmittedDate;
    }

    public void setPriceSubmittedDate(Date priceSubmittedDate) {
        this.priceSubmittedDate = priceSubmittedDate;
    }

    public String getStationTypeId() {
        return stationTypeId;
    }

    public void setStationTypeId(String stationTypeId) {
        this.stationTypeId = stationTypeId;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    public void setStationTypeName(String stationTypeName) {
        this.stationTypeName = stationTypeName;
    }

    public String getStationTypeImage() {
        return stationTypeImage;
    }

    public void setStationTypeImage(String stationTypeImage) {
        this.stationTypeImage = stationTypeImage;
    }

    public String getStationTypeStatus() {
        return stationTypeStatus;
    }

    public void setStationTypeStatus(String stationTypeStatus) {
        this.stationTypeStatus = stationTypeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it directly gets a NullPointerException
     * when it was never set.
     */
    public Boolean isTrustedUser() {
        return isTrustedUser;
    }

    public void setTrustedUser(Boolean trustedUser) {
        isTrustedUser = trustedUser;
    }

    public String getUserPhotoImage() {
        return userPhotoImage;
    }

    public void setUserPhotoImage(String userPhotoImage) {
        this.userPhotoImage = userPhotoImage;
    }

    public StationPrice() {
    }

    /**
     * Maps a PriceRecord entity one to one, assigning whatever each getter returns, including the
     * station feature list; a null priceRecord throws NullPointerException at the first getter
     * call.
     */
    public StationPrice(PriceRecord priceRecord) {
        this.id = priceRecord.getId();
        this.stationId = priceRecord.getStationId();
        this.stationName = priceRecord.getStationName();
        this.stationAddress1 = priceRecord.getStationAddress1();
        this.stationAddress2 = priceRecord.getStationAddress2();
        this.stationTown = priceRecord.getStationTown();
        this.stationCity = priceRecord.getStationCity();
        this.stationState = priceRecord.getStationState();
        this.stationCountry = priceRecord.getStationCountry();
        this.stationGeoLocation = priceRecord.getStationGeoLocation();
        this.fuelTypeId = priceRecord.getFuelTypeId();
        this.fuelTypeShortName = priceRecord.getFuelTypeShortName();
        this.fuelTypeFullName = priceRecord.getFuelTypeFullName();
        this.priceId = priceRecord.getPriceId();
        this.priceValue = priceRecord.getPriceValue();
        this.priceSubmittedDate = priceRecord.getPriceSubmittedDate();
        this.stationTypeId = priceRecord.getStationTypeId();
        this.stationTypeName = priceRecord.getStationTypeName();
        this.stationTypeImage = priceRecord.getStationTypeImage();
        this.stationTypeStatus = priceRecord.getStationTypeStatus();
        this.userId = priceRecord.getUserId();
        this.userFirstName = priceRecord.getUserFirstName();
        this.userLastName = priceRecord.getUserLastName();
        this.userDisplayName = priceRecord.getUserDisplayName();
        this.isTrustedUser = priceRecord.isTrustedUser();
        this.userPhotoImage = priceRecord.getUserPhotoImage();
        this.stationFeatures = priceRecord.getStationFeatures();
    }

    @Override
    public String toString() {
        // Diagnostic text with only the id, station name, full fuel type name and price; the float
        // price goes through %s, so 1.459f prints as 1.459.
        return String.format("[id=%s, stationName=%s, fuelTypeFullName=%s, price_value=%s",
                getId(),
                getStationName(),
                getFuelTypeFullName(),
                getPriceValue());
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Every read must happen in
     * exactly the order of the matching write, because a Parcel holds no field names and one
     * shifted read misaligns every later field.
     */
    protected StationPrice(Parcel in) {
        id = in.readString();
        stationId = in.readString();
        stationName = in.readString();
        stationAddress1 = in.readString();
        stationAddress2 = in.readString();
        stationTown = in.readString();
        stationCity = in.readString();
        stationState = in.readString();
        stationCountry = in.readString();
        stationGeoLocation = in.readString();
        // Marker byte 0x01 means a list follows; any other byte, including the 0x00 written for
        // null, leaves the list null and reads nothing more for it.
        if (in.readByte() == 0x01) {
            stationFeatures = new ArrayList<String>();
            // readList fills the list it is given, so a fresh ArrayList is created first; String's
            // class loader is passed to resolve the list elements.
            in.readList(stationFeatures, String.class.getClassLoader());
        } else {
            stationFeatures = null;
        }
        fuelTypeId = in.readString();
        fuelTypeShortName = in.readString();
        fuelTypeFullName = in.readString();
        priceId = in.readString();
        // Read as a raw float with no marker, matching the writeFloat call, so this value cannot
        // be null.
        priceValue = in.readFloat();
        long tmpPriceSubmittedDate = in.readLong();
        // -1 is the sentinel for a null date, so a Date holding exactly -1 milliseconds (one
        // millisecond before the epoch) would also come back as null.
        priceSubmittedDate = tmpPriceSubmittedDate != -1 ? new Date(tmpPriceSubmittedDate) : null;
        stationTypeId = in.readString();
        stationTypeName = in.readString();
        stationTypeImage = in.readString();
        stationTypeStatus = in.readString();
        userId = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        userDisplayName = in.readString();
        byte isTrustedUserVal = in.readByte();
        // Decodes the three-state byte: 0x02 gives null, 0x00 gives false, and any other value
        // gives true, such as the 0x01 that writeToParcel writes.
        isTrustedUser = isTrustedUserVal == 0x02 ? null : isTrustedUserVal != 0x00;
        userPhotoImage = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order that the Parcel constructor reads them; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(stationId);
        dest.writeString(stationName);
        dest.writeString(stationAddress1);
        dest.writeString(stationAddress2);
        dest.writeString(stationTown);
        dest.writeString(stationCity);
        dest.writeString(stationState);
        dest.writeString(stationCountry);
        dest.writeString(stationGeoLocation);
        // A marker byte comes before the list so the reader can tell a null list from a present
        // one before trying to read any elements.
        if (stationFeatures == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(stationFeatures);
        }
        dest.writeString(fuelTypeId);
        dest.writeString(fuelTypeShortName);
        dest.writeString(fuelTypeFullName);
        dest.writeString(priceId);
        dest.writeFloat(priceValue);
        // A null date becomes -1; otherwise the date is written as epoch milliseconds, so
        // 1,500,000,000,000 ms is read back as the same instant.
        dest.writeLong(priceSubmittedDate != null ? priceSubmittedDate.getTime() : -1L);
        dest.writeString(stationTypeId);
        dest.writeString(stationTypeName);
        dest.writeString(stationTypeImage);
        dest.writeString(stationTypeStatus);
        dest.writeString(userId);
        dest.writeString(userFirstName);
        dest.writeString(userLastName);
        dest.writeString(userDisplayName);
        // Three-way encoding read back by the Parcel constructor: 0x02 for null, 0x01 for true and
        // 0x00 for false.
        if (isTrustedUser == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isTrustedUser ? 0x01 : 0x00));
        }
        dest.writeString(userPhotoImage);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor, and newArray sizes typed
     * arrays.
     */
    public static final Parcelable.Creator<StationPrice> CREATOR = new Parcelable.Creator<StationPrice>() {
        @Override
        public StationPrice createFromParcel(Parcel in) {
            return new StationPrice(in);
        }

        @Override
        public StationPrice[] newArray(int size) {
            return new StationPrice[size];
        }
    };
}
