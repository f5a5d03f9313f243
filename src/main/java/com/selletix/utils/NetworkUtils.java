package com.selletix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;

import java.sql.SQLException;

/**
 * Connectivity, the app's sync account and the device Google account with its auth token.
 */
public class NetworkUtils {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String OAUTH_SCOPE = "oauth2:email";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Photo transfers run on Wi-Fi, and on other networks only while the "Sync Photos Via" setting
     * allows mobile data.
     */
    public static boolean isUploadAllowed(Context context) {
        NetworkInfo networkInfo = activeNetwork(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context.getApplicationContext());
        try {
            dataSource.open();
            return dataSource.isAllowSyncOnMobile();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            dataSource.close();
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * The sync account MainActivity adds, or null while AccountManager does not hold it.
     */
    public static Account getSyncAccount(Context context) {
        Account account = new Account(context.getString(R.string.account_name),
                context.getString(R.string.sync_account_type));
        for (Account held : AccountManager.get(context).getAccountsByType(account.type)) {
            if (held.equals(account)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The account the user signed up with once the app stores one; before that the first Google
     * account on the device, or null when there is none.
     */
    public static String getEmailAddress(Context context) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context.getApplicationContext());
        try {
            dataSource.open();
            String selfEmail = dataSource.getSelfEmail();
            if (!StringUtils.isNullOrEmpty(selfEmail)) {
                return selfEmail;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0].name : null;
    }

    /**
     * An auth token for that account; null without an account or when none is given.
     */
    public static String getOauthToken(Context context) {
        String email = getEmailAddress(context);
        if (email == null) {
            return null;
        }
        try {
            return GoogleAuthUtil.getToken(context, email, OAUTH_SCOPE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
