/*
 * Scores the user's progress through the onboarding checklist and stores it as an engagement user
 * type of 0, 1 or 2. Flags that are still false for album creation, sharing, added photos, likes
 * and geotagging are recomputed through ChecklistUtils and reread before counting, so one call can
 * scan the database up to five times. Each of ten flags adds one point to the score.
 */
package com.selletix.utils;

import android.content.Context;

import com.selletix.hindsites.R;

public class EngagementUtils {

    public static void updateEngagementLevel(Context context) {
        HindSitesLogger logger = new HindSitesLogger("Engagement");
        //Updating and fetching user engagement level and profile photo checklist
        Boolean hasProfilePhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_profile_photo), false);
        Boolean hasCreatedAlbum = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_create_album), false);

        if (! hasCreatedAlbum) {
            ChecklistUtils.updateAlbumChecklist(context);
            hasCreatedAlbum = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_create_album), false);
        }
        Boolean hasSharedAlbum = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_contributor), false);
        if (! hasSharedAlbum) {
            // Both album flags come from the same scan, so this call repeats that scan whenever
            // the contributor flag is still false, even if the check above just ran it.
            ChecklistUtils.updateAlbumChecklist(context);
            hasSharedAlbum = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_contributor), false);
        }
        Boolean hasAddedPhotos = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_photos), false);
        if (! hasAddedPhotos) {
            ChecklistUtils.updatePhotoChecklist(context);
            hasAddedPhotos = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_photos), false);
        }
        Boolean hasCoverPhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_cover_photo), false);
        Boolean hasLikedPhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_like_photo), false);
        if (! hasLikedPhoto) {
            ChecklistUtils.updatePhotoChecklist(context);
            hasLikedPhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_like_photo), false);
        }
        Boolean hasCommentedPhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_comment_photo), false);
        Boolean hasGeoTaggedPhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_geotagged_photo), false);
        if (! hasGeoTaggedPhoto) {
            ChecklistUtils.updatePhotoChecklist(context);
            hasGeoTaggedPhoto = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_geotagged_photo), false);
        }
        Boolean hasSentInvitation = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_share_album), false);

        // hasLocation holds the phone-number checklist flag, which updatePhoneChecklist sets from
        // the user's city.
        Boolean hasLocation = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_phone_number), false);

        float engagementLevel = 0;
        // The count is kept as a float to compare with the float score; the checklist size comes
        // from an integer resource.
        float totalActivities = context.getResources().getInteger(R.integer.number_of_checklist_activities);

        if (hasProfilePhoto) {
            engagementLevel += 1;
        }

        if (hasSharedAlbum) {
            engagementLevel += 1;
        }

        if (hasAddedPhotos) {
            engagementLevel += 1;
        }
        if (hasCommentedPhoto) {
            engagementLevel += 1;
        }
        if (hasCoverPhoto) {
            engagementLevel += 1;
        }

        if (hasCreatedAlbum) {
            engagementLevel += 1;
        }
        if (hasGeoTaggedPhoto) {
            engagementLevel += 1;
        }
        if (hasLikedPhoto) {
            engagementLevel += 1;
        }
        if (hasSentInvitation) {
            engagementLevel += 1;
        }

        if (hasLocation) {
            engagementLevel += 1;
        }


        // Scores below 5 give type 0. With N activities, a score below N - 1 gives 1, and N or
        // more gives 2. A score of exactly N - 1 gives 2 only when the missing flag is the
        // location flag; the same score with location set gives 1.
        if (engagementLevel < 5) {
            PreferencesUtils.putLong(context, context.getString(R.string.shared_pref_engagement_user_type), 0L);
            logger.info("Noob");
        } else if (engagementLevel < totalActivities - 1) {
            PreferencesUtils.putLong(context, context.getString(R.string.shared_pref_engagement_user_type), 1L);
            logger.info("initiated");
        } else if (engagementLevel == totalActivities - 1 && hasLocation) {
            PreferencesUtils.putLong(context, context.getString(R.string.shared_pref_engagement_user_type), 1L);
            logger.info("initiated");
        } else if (engagementLevel == totalActivities - 1) {
            PreferencesUtils.putLong(context, context.getString(R.string.shared_pref_engagement_user_type), 2L);
            logger.info("power");
        } else {
            PreferencesUtils.putLong(context, context.getString(R.string.shared_pref_engagement_user_type), 2L);
            logger.info("power");
        }
    }
}
