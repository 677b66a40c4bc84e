/*
 * Public, mutable holder of a location kind plus city, state and zipcode.
 */
package com.garrivan.localnews145;

public class Location {
    public enum LocationType
    {
    	NONE,
        CITYSTATE,
        GEO,
        ZIPCODE
    };
    
    public LocationType type;
    public String city;
    public String state;
    public String zipcode;
}
