package com.norvevel.fuelfinder.model.entities;

/**
 * A signed-in user as saved on the server.
 */
public class User {

    private String id;
    private String firstName;
    private String lastName;
    private String displayName;
    private String emailAddress;
    private String profileImage;
    private String profileCoverImage;
    private String accountType;
    private String defaultFuelType;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setProfileCoverImage(String profileCoverImage) {
        this.profileCoverImage = profileCoverImage;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setDefaultFuelType(String defaultFuelType) {
        this.defaultFuelType = defaultFuelType;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
