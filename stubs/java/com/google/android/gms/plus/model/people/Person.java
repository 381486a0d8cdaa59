// Stand-in for Google Play services' Person (not available here): the profile of the device account; it has no cover.
package com.google.android.gms.plus.model.people;

/** A Google+ profile. */
public final class Person {
    private final String id;
    private final String displayName;
    private final Name name;
    private final Image image;

    /** imageUrl may be null: the person then has no image. */
    public Person(String id, String displayName, String givenName, String familyName, String imageUrl) {
        this.id = id;
        this.displayName = displayName;
        this.name = new Name(givenName, familyName);
        this.image = imageUrl == null ? null : new Image(imageUrl);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Name getName() {
        return name;
    }

    /** The profile image, or null. */
    public Image getImage() {
        return image;
    }

    /** Always null: the device account has no cover. */
    public Cover getCover() {
        // Play services returns the profile's cover when it has one.
        return null;
    }

    /** Given and family name. */
    public static final class Name {
        private final String givenName;
        private final String familyName;

        public Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    /** Profile image. */
    public static final class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Cover of a profile. */
    public static final class Cover {
        private final CoverPhoto coverPhoto;

        public Cover(CoverPhoto coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public CoverPhoto getCoverPhoto() {
            return coverPhoto;
        }

        /** Cover photo. */
        public static final class CoverPhoto {
            private final String url;

            public CoverPhoto(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
