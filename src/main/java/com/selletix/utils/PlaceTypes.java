package com.selletix.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Google Places type names that make a good photo caption. A nearby place with a primary type is
 * preferred; a secondary type is taken only when no earlier result matched.
 */
public class PlaceTypes {

    /**
     * Landmarks and places people visit for themselves.
     */
    public static final Collection<String> PRIMARY_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "amusement_park",
            "aquarium",
            "art_gallery",
            "campground",
            "cemetery",
            "church",
            "city_hall",
            "hindu_temple",
            "library",
            "mosque",
            "museum",
            "natural_feature",
            "park",
            "place_of_worship",
            "stadium",
            "synagogue",
            "tourist_attraction",
            "university",
            "zoo"
    )));

    /**
     * Places where photos are often taken, but which are less telling as a caption.
     */
    public static final Collection<String> SECONDARY_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "airport",
            "bakery",
            "bar",
            "bowling_alley",
            "cafe",
            "casino",
            "lodging",
            "movie_theater",
            "night_club",
            "restaurant",
            "school",
            "shopping_mall",
            "spa",
            "train_station"
    )));
}
