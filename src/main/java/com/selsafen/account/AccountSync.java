/*
 * Signs the user in with a Google account and loads a profile text. pickGoogleAccount checks
 * connectivity and lists the device's Google accounts. With one account it fetches at once, with
 * several it shows a chooser whose listeners share selectedIndex, and with none it shows a toast.
 * startFetch stores accountName, shows a progress dialog and runs fetchProfileName on a new
 * thread. That thread gets an OAuth token, requests AppConfig.profileUrl plus the token, stores
 * the response body in profileName and hands off to StartActivity.loadUserProfile. Dismissal
 * runnables are posted back to the UI thread because the fetch path runs off it.
 */
package com.selsafen.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.selsafen.ui2.StartActivity;
import com.selsafen.ui2.generic.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AccountSync {
	/**
	 * Written by AccountChoiceListener on each tap and read by AccountConfirmListener; reset to 0
	 * before the chooser opens so confirming without a tap picks the preselected first row.
	 */
	static int selectedIndex = 0;
	private static AccountManager accountManager;
	/**
	 * Set by startFetch before the worker thread starts; fetchAuthToken reads it on that thread.
	 */
	public static String accountName;
	/**
	 * Stays "No_data" until an HTTP 200 response replaces it with the whole response body.
	 */
	public static String profileName = "No_data";
	/**
	 * Request code passed to startActivityForResult when launching the auth recovery intent.
	 */
	public static int requestCode = 1;

	/**
	 * Collects every chunk before decoding, so a multibyte UTF-8 character split across two reads
	 * still decodes correctly; e.g. a 5000-byte body arrives as reads of 2048, 2048 and 904 bytes,
	 * then -1 ends the loop.
	 */
	private static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte buffer[] = new byte[2048];
		for (int count = in.read(buffer, 0, buffer.length); count >= 0; count = in.read(
				buffer, 0, buffer.length)) {
			bo.write(buffer, 0, count);
		}

		byte codeBytes[] = bo.toByteArray();
		return new String(codeBytes, "UTF-8");
	}	

	public static void pickGoogleAccount() {
		boolean isNetworkAvailable;
		final ConnectivityManager conMgr = (ConnectivityManager) StartActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			isNetworkAvailable = true;
			Log.e("Network Testing", "***Available***");
		} else {
			isNetworkAvailable = false;
			Log.e("Network Testing", "***Not Available***");
		}

		if (isNetworkAvailable == true) {
			accountManager = AccountManager.get(StartActivity.appContext);
			Account[] accounts = accountManager.getAccountsByType("com.google");
			String[] accountNames = new String[accounts.length];
			for (int t = 0; t < accountNames.length; t++) {
				accountNames[t] = accounts[t].name;

			}

			// Account count picks the path: exactly 1 fetches with no dialog, more than 1 opens
			// the chooser, 0 falls to the toast below.
			if (accountNames.length == 1) {
				startFetch(accountNames[0]);
			} else if (accountNames.length > 1) {
				selectedIndex = 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.instance);
				builder.setTitle("Choose an Account");
				// Preselecting row 0 matches selectedIndex = 0 set just above.
				builder.setSingleChoiceItems(accountNames, 0, new AccountChoiceListener());
				builder.setPositiveButton("Yes", new AccountConfirmListener(accountNames));
				// Cancel only closes the dialog; no fetch starts and no progress dialog is
				// created.
				builder.setNegativeButton("Cancel", new CancelListener());
				builder.show();
			}

			else
				Toast.makeText(StartActivity.instance, "No Google Account to Sync!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(StartActivity.instance, "No Network Service!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from the fetch thread, so dismissal is posted to the UI thread; skipped when
	 * startFetch never created a progress dialog.
	 */
	private static void reportError(Exception e) {
		if (e != null) {
			Log.e("Google authentication", "Exception: ", e);
		}
		if (StartActivity.progressDialog != null) {
			StartActivity.instance.runOnUiThread(new DismissProgressOnError());
		}
	}

	/**
	 * The progress dialog cannot be dismissed by touch or back, so it stays up until one of the
	 * dismissal runnables runs on the UI thread.
	 */
	public static void startFetch(String chosenAccountName) {
		accountName = chosenAccountName;
		StartActivity.progressDialog = new ProgressDialog(StartActivity.instance);
		StartActivity.progressDialog.setMessage("Please wait loading...");
		StartActivity.progressDialog.setCanceledOnTouchOutside(false);
		StartActivity.progressDialog.setCancelable(false);
		StartActivity.progressDialog.show();
		// Token and HTTP work run on this thread, not the UI thread.
		new Thread(new ProfileFetchTask()).start();
	}

    /**
     * Paths: HTTP 200 loads the profile and returns; 401 clears the cached token and reports;
     * other codes report; all three return before the trailing block. A null token posts
     * DismissProgressNoToken and an IOException goes to reportError, and both then reach the
     * trailing block, which posts DismissProgressAfterFetch.
     */
    public static void fetchProfileName() {
        try {
            String token = fetchAuthToken();
            if (token != null) {
                URL url = new URL(AppConfig.profileUrl + token);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                int sc = con.getResponseCode();
                if (sc == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    profileName = readStream(is);
                    is.close();
                    StartActivity.loadUserProfile();
                    return;
                } else if (sc == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Clearing the rejected token makes the next GoogleAuthUtil.getToken fetch a
                    // new one instead of returning the cached value.
                    GoogleAuthUtil.clearToken(StartActivity.instance,token);
                    reportError(null);
                    return;
                } else {
                    reportError(null);
                    return;
                }
            } else {
                if (StartActivity.progressDialog != null) {
                    StartActivity.instance.runOnUiThread(new DismissProgressNoToken());
                }
            }
        } catch (IOException e1) {
            reportError(e1);
        }
        if (StartActivity.progressDialog != null) {
            StartActivity.instance
                    .runOnUiThread(new DismissProgressAfterFetch());
        }
    }

	/**
	 * Returns null when any GoogleAuthException is caught; IOException propagates to
	 * fetchProfileName. GooglePlayServicesAvailabilityException extends
	 * UserRecoverableAuthException, which extends GoogleAuthException, so the catches must stay in
	 * this order.
	 */
	private static String fetchAuthToken() throws IOException {
		String token = null;
		try {
			token = GoogleAuthUtil.getToken(StartActivity.instance,accountName, "oauth2:https://www.googleapis.com/auth/userinfo.profile");
		} catch (GooglePlayServicesAvailabilityException transientEx) {
			reportError(transientEx);
		} catch (UserRecoverableAuthException e) {
			reportError(e);
			Intent intent = e.getIntent();
			// Launches the recovery screen with requestCode; this call still returns null, so this
			// fetch ends without a profile.
			if (intent != null) StartActivity.instance.startActivityForResult(intent, requestCode);
		} catch (GoogleAuthException authEx) {
			reportError(authEx);
			
		}

		return token;
	}
}
