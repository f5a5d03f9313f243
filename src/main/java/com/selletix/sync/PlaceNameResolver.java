package com.selletix.sync;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.PlaceSearchResponse;
import com.selletix.restful.model.PlaceType;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PlaceTypes;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

public class PlaceNameResolver extends BaseSyncTask {
    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    private final Context context;
    private final Photo photo;

    public PlaceNameResolver(Context context, Photo photo) {
        this.context = context;
        this.photo = photo;
    }

    public void resolveLocationName() {
        /* Make sure user is logged in */
        String response = checkAuthStatus(context);

        /* First check if location has a name - if it does not, we search for it */
        if (StringUtils.isNullOrEmpty(photo.getAlbumName())) {
            // Needs a successful auth response and nonzero coordinates. A coordinate of exactly 0
            // on either axis counts as missing, so points on the equator or prime meridian are
            // skipped.
            if (!(YearValidator.isSuccess(response) && photo.getLatitude() != 0 && photo.getLongitude() != 0)) {
                return;
            }/* Build RESTful client */
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            try {
                // Query places around the photo's coordinates
                PlaceSearchResponse placesResponse = restfulClient.getPlaces(photo.getLatitude() + "," + photo.getLongitude(), 200);

                if (placesResponse != null) {
                    // There is a place
                    // Save the location
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        StringBuilder placeName = new StringBuilder();
                        String placeFromSearch = pickBestPlaceName(placesResponse.getResults());
                        if (!StringUtils.isNullOrEmpty(placeFromSearch)) {
                            placeName.append(placeFromSearch);
                        }

                        Geocoder myLocation = new Geocoder(context, Locale.getDefault());
                        List<Address> places;
                        try {
                            // If the geocoder throws, the catch below skips saving, so a name
                            // found by the search is lost as well.
                            places = myLocation.getFromLocation(photo.getLatitude(), photo.getLongitude(), 1);
                            if (!places.isEmpty()) {
                                // Check if placeFromSearch is empty. There was no places result
                                if (StringUtils.isNullOrEmpty(placeFromSearch) && !StringUtils.isNullOrEmpty(places.get(0).getFeatureName())) {
                                    placeName.append(places.get(0).getFeatureName());
                                }
                                if (!StringUtils.isNullOrEmpty(places.get(0).getLocality())) {
                                    placeName.append(", ");
                                    placeName.append(places.get(0).getLocality());
                                }
                            }
                            // May save an empty string. The name then stays empty, so a later call
                            // searches again.
                            photo.setAlbumName(placeName.toString());
                            dataSource.setPhotoCaption(photo.getOwnerId(), photo.getAlbumName());
                        } catch (Exception e) {
                            logger.debug(e.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                }
            } catch (RetrofitError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks only at the first three results and returns the first match, or "" if none match. A
     * primary-type place that lacks point_of_interest and establishment falls to no other rule.
     */
    private String pickBestPlaceName(List<PlaceType> places) {
        // Picks the best name among the first three places
        int counter = 0;
        for (PlaceType place : places) {
            // Only the first three places are examined
            if (counter >= 3) {
                break;
            }
            counter++;
            // Examine place by place and decide whether to pick it
            // First, we check against the primary place types
            if (!Collections.disjoint(place.getTypes(), PlaceTypes.PRIMARY_TYPES)) {
                // Place fits the requirements. Now we check if it is a point_of_interest or establishment
                if (place.getTypes().contains("point_of_interest") || place.getTypes().contains("establishment")) {
                    return place.getName();
                }
            }
            // Places with at most two types that are a point_of_interest or establishment
            else if (place.getTypes().size() <= 2 && (place.getTypes().contains("point_of_interest") || place.getTypes().contains("establishment"))) {
                return place.getName();
            }
            // Failing the above two, we check against the secondary place types
            else if (!Collections.disjoint(place.getTypes(), PlaceTypes.SECONDARY_TYPES)) {
                // Place fits requirements
                if (place.getTypes().contains("point_of_interest") || place.getTypes().contains("establishment")) {
                    return place.getName();
                }
            }
        }
        return "";
    }
}
