package com.norvevel.fuelfinder.model.entities;

/**
 * A fuel sold at stations; ordered alphabetically by its full name.
 */
public class FuelType implements Comparable<FuelType> {

    private String id;
    private String shortName;
    private String fullName;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public int compareTo(FuelType another) {
        return fullName.compareToIgnoreCase(another.fullName);
    }
}
