/*
 * Holds one flattened price entry in a single mutable bean with plain getters and setters: the
 * station with its address, location string and feature list, the fuel type, the price value and
 * submission date, the station type, and the submitting user. A copy constructor duplicates every
 * field reference, and toString summarises a few fields.
 */
package com.norvevel.fuelfinder.model.entities;

import java.util.Date;
import java.util.List;

public class PriceRecord {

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
     * May stay null until set; the getter hands out the stored list itself, so edits through it
     * change this record and any copy made from it.
     */
    private List<String> stationFeatures;
    private String fuelTypeId;
    private String fuelTypeShortName;
    private String fuelTypeFullName;
    private String priceId;
    /**
     * A primitive, so a new record reads 0 here and an unset price cannot be told apart from a
     * price of zero.
     */
    private float priceValue;
    /**
     * Date is mutable and is stored and returned by reference, so changing the returned object
     * changes this record.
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
     * A Boolean wrapper that can be null for unknown, which is distinct from false.
     */
    private Boolean isTrustedUser;
    private String userPhotoImage;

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
     * Returns the wrapper, not a primitive, so a caller writing if (record.isTrustedUser()) gets a
     * NullPointerException when the value was never set.
     */
    public Boolean isTrustedUser() {
        return isTrustedUser;
    }

    /**
     * The setter name drops the is prefix, pairing with the isTrustedUser getter above.
     */
    public void setTrustedUser(Boolean isTrustedUser) {
        this.isTrustedUser = isTrustedUser;
    }

    public String getUserPhotoImage() {
        return userPhotoImage;
    }

    public void setUserPhotoImage(String userPhotoImage) {
        this.userPhotoImage = userPhotoImage;
    }

    /**
     * Leaves every reference field null and priceValue at 0; fields are then filled through the
     * setters.
     */
    public PriceRecord() {
    }

    /**
     * Makes a shallow copy: strings and the float end up independent, but the feature list and the
     * date object are shared with the source. The source must not be null, or the first field read
     * throws a NullPointerException.
     */
    public PriceRecord(PriceRecord copy) {
        this.id = copy.id;
        this.stationId = copy.stationId;
        this.stationName = copy.stationName;
        this.stationAddress1 = copy.stationAddress1;
        this.stationAddress2 = copy.stationAddress2;
        this.stationTown = copy.stationTown;
        this.stationCity = copy.stationCity;
        this.stationState = copy.stationState;
        this.stationCountry = copy.stationCountry;
        this.stationGeoLocation = copy.stationGeoLocation;
        // Only the list reference is copied, so adding a feature to one record shows up in the
        // other.
        this.stationFeatures = copy.stationFeatures;
        this.fuelTypeId = copy.fuelTypeId;
        this.fuelTypeShortName = copy.fuelTypeShortName;
        this.fuelTypeFullName = copy.fuelTypeFullName;
        this.priceId = copy.priceId;
        // Copied by value, so later setPriceValue calls on either record don't affect the other.
        this.priceValue = copy.priceValue;
        // Same Date instance as the source, so mutating it through either record affects both.
        this.priceSubmittedDate = copy.priceSubmittedDate;
        this.stationTypeId = copy.stationTypeId;
        this.stationTypeName = copy.stationTypeName;
        this.stationTypeImage = copy.stationTypeImage;
        this.stationTypeStatus = copy.stationTypeStatus;
        this.userId = copy.userId;
        this.userFirstName = copy.userFirstName;
        this.userLastName = copy.userLastName;
        this.userDisplayName = copy.userDisplayName;
        this.isTrustedUser = copy.isTrustedUser;
        this.userPhotoImage = copy.userPhotoImage;
    }

    /**
     * Prints only the id, station name, fuel full name and price, leaving every other field out.
     */
    @Override
    public String toString() {
        // The float price is boxed and formatted with %s, so a price of 1.459f prints as
        // price_value=1.459.
        return String.format("[id=%s, stationName=%s, fuelTypeFullName=%s, price_value=%s", getId(), getStationName(), getFuelTypeFullName(), getPriceValue());
    }
}
