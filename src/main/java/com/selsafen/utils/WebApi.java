/*
 * Static helpers for account, contact and display features. The account calls post form-encoded
 * requests, with the username saved in default SharedPreferences, to server URLs from AppConfig or
 * preferences; they block on the network and swallow failures after optional logging. Results come
 * back as return values, through a BalanceUpdateTask, or as toasts posted with runOnUiThread on
 * the static RechargeAccount and MainActivity instances, which have to be set first. initiateFund
 * returns an id, while confirmFund and cancelFund each send an id with the username. Contact
 * helpers query the phone lookup provider, and the colour getters read stored theme colours with
 * resource defaults.
 */
package com.selsafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;

import com.dialer.callcom.app.R;
import com.selsafen.Payment.PaymentSslSocketFactory;
import com.selsafen.Payment.RechargeAccount;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.image.BitmapSampling;
import com.selsafen.ui2.generic.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class WebApi {

    /**
     * Source of request ids: it starts at 1 and changes only through nextRequestId's
     * compare-and-set loop, which keeps it between 1 and 0x00FFFFFF.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);



    /**
     * Downloads and decodes an image at full size, since the sample size is 1; any IOException,
     * including one from a malformed URL, is printed and gives null.
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        Bitmap networkBitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        try {
            InputStream networkStream = openUrlStream(url);
            networkBitmap = BitmapFactory.decodeStream(networkStream, null, opts);
            // openUrlStream returns null for non-OK responses and connection errors, so the stream
            // is closed only when one was obtained.
            if (networkStream != null) {
                networkStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return networkBitmap;
    }


    public static String fetchBalance() {
        String balance = "\u00a3:";
        String username = "";
        try {
            
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
           
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(preferences.getString(AppConfig.balanceUrlPrefKey, ""));
           
            username = preferences.getString(AppConfig.usernameKey, "");
            nameValuePairs.add(new BasicNameValuePair("username", username));
           
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
          
            HttpResponse response = httpClient.execute(httpPost);

            String responseb = EntityUtils.toString(response.getEntity());
            
            Pattern p = Pattern.compile("([0-9]*)\\.([0-9]*)");

            Matcher m = p.matcher(responseb);

            if(m.matches()){
            
                balance = "\u00a3"+responseb;
            }else{
            	balance = "\u00a3:";
            }
           
            if (AppConfig.debugLogging)
                Log.e("balance response", responseb);

            
        } catch(Exception ex) {
            if (AppConfig.debugLogging)
                Log.e("Error", ex.toString());
           
        }
        return balance;
    }





    /**
     * Posts username, transaction id and id to the confirm URL. The HTTP status, not the body,
     * picks the follow-up: 200 starts a BalanceUpdateTask to refresh the shown balance, and any
     * other status posts ShowBalanceToast to MainActivity's UI thread. Exceptions are only logged,
     * so the caller never learns the outcome.
     */
    public static void confirmFund( String txid , String id) {

        try{


            
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AppConfig.confirmFundUrl);
            
            String username = preferences.getString(AppConfig.usernameKey, "");
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("transaction_id", txid));
            nameValuePairs.add(new BasicNameValuePair("id", id));
         if (AppConfig.debugLogging) {
                Log.e("initiate 1ddd ", "===========>" + id);
                Log.e("initiate 1ddd ", "===========>" + nameValuePairs.toString());
            }
          
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            HttpResponse response = httpClient.execute(httpPost);
           
            String responseb = EntityUtils.toString(response.getEntity());
          
            if (AppConfig.debugLogging)
                Log.e("Response add fund", responseb);

            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                new BalanceUpdateTask().execute();
            }else {
                MainActivity.instance.runOnUiThread(new ShowBalanceToast());
            }



        } catch(Exception ex) {
            if (AppConfig.debugLogging)
                Log.e("Error", ex.toString());
            

        }

    }

    /**
     * Returns the current counter and advances it atomically; a failed compare-and-set means
     * another thread moved the counter, so the loop reads again and retries. After 0x00FFFFFF
     * (16777215) is handed out the counter wraps to 1, so ids stay positive and within 24 bits.
     */
    public static int nextRequestId() {
        for (;;) {
            final int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; 
            if (idCounter.compareAndSet(result, newValue)) return result;
        }
    }

    /**
     * Draws a square tile of letter_tile_size pixels with a background colour and the upper-cased
     * first character, or the default app icon when that character is not an ASCII letter or
     * digit. An empty displayName throws from charAt.
     */
    public static Bitmap createLetterTileBitmap(Context context, String displayName) {

        // A new provider is made per tile.
        final LetterTileProvider tileProvider = new LetterTileProvider(context);

        // The colour key is a whole number from 0.0 to 9.0 in string form, chosen at random, so
        // the background does not depend on the name and can differ between calls for the same
        // contact.
        String hash = ""+Math.floor(Math.random()*10);

        final int pixels = context.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);

        final Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);

        final char firstLetter = displayName.charAt(0);

        final Canvas c = tileProvider.canvas;
        // The provider's canvas now draws into the new bitmap, so every drawing step below lands
        // on output.
        c.setBitmap(output);


        c.drawColor(tileProvider.getLetterColor(hash));


        boolean isEnglishLetterOrDigit = ('A' <= firstLetter && firstLetter <= 'Z') || ('a' <= firstLetter && firstLetter <= 'z') || ('0' <= firstLetter && firstLetter <= '9');
        if (isEnglishLetterOrDigit) {

            tileProvider.letterBuffer[0] = Character.toUpperCase(firstLetter);


            final Paint paint = tileProvider.textPaint;
            paint.setTextSize(tileProvider.fontSize);
            paint.getTextBounds(tileProvider.letterBuffer, 0, 1, tileProvider.textBounds);

            // pixels / 2 is integer division. The baseline sits half the glyph's bound height
            // below the centre: with 100 pixels and bounds from -30 to 0, x is 50 and y is 50 + 15
            // = 65.
            final float xPos = pixels / 2;
            final float yPos = pixels / 2 + (tileProvider.textBounds.bottom - tileProvider.textBounds.top) / 2;

            c.drawText(tileProvider.letterBuffer, 0, 1, xPos, yPos, paint);
        } else {

            // The icon is drawn at the top-left corner at its own size, not scaled to the tile.
            c.drawBitmap(tileProvider.defaultIcon, 0, 0, null);
        }

        return output;




    }
    
        /**
         * Posts username and id to the cancel URL and only logs the outcome; a body that is not
         * JSON or lacks a "code" field throws and is caught like a network error. Nothing is
         * reported to the caller.
         */
        public static void cancelFund( String id) {


            try{

                
                // Depends on RechargeAccount.instance being set; if it is null, the exception
                // lands in the catch and the call does nothing.
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RechargeAccount.instance.getApplicationContext());
                if (AppConfig.debugLogging)
                    Log.e("cancel fund", "cancel fund");
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppConfig.cancelFundUrl);
                
                String username = preferences.getString(AppConfig.usernameKey, "");
                nameValuePairs.add(new BasicNameValuePair("username", username));
                nameValuePairs.add(new BasicNameValuePair("id", id));


                
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                
                HttpResponse response = httpClient.execute(httpPost);
                
                String responseb = EntityUtils.toString(response.getEntity());
                
                if (AppConfig.debugLogging)
                    Log.e("Response cancelFund", responseb);

                JSONObject jObject = new JSONObject(responseb);

                
                if(!jObject.getString("code").equals("200"))
                {
                    if (AppConfig.debugLogging)
                        Log.e("cancel Fund responce", jObject.getString("code"));
                    return;
                }

                



            } catch(Exception ex) {
                if (AppConfig.debugLogging)
                    Log.e("Error", ex.toString());
               

            }

        }

    /**
     * Sends a POST with no body to the recharge plans URL and returns the raw response text, or an
     * empty string when anything fails, leaving parsing to the caller.
     */
    public static String fetchRechargePlans() {
        String responseb = "";

        try{
            
            if (AppConfig.debugLogging)
                Log.e("get recharge plan", "get recharge plan started");

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AppConfig.rechargePlansUrl);


            
            HttpResponse response = httpClient.execute(httpPost);
            responseb = EntityUtils.toString(response.getEntity());
            if (AppConfig.debugLogging) {
                Log.e("get recharge plan", "get recharge plan finished");
                Log.e("recharge plans ", responseb);
            }


        } catch(Exception ex) {
            if (AppConfig.debugLogging)
                Log.e("Error", ex.toString());
          

        }

        return responseb;
    }



  
    
    /**
     * Keeps at most 20 characters: a 25-character name becomes its first 20, while null and
     * shorter values come back unchanged.
     */
    public static String truncate(String value) {
        return value != null && value.length() > 20 ? value.substring(0, 20) : value;
    }


    
     /**
      * Returns the display name of the first contact matching the number, or "Unknown" when none
      * matches or its name is null. A null cursor returns null instead, so callers can get either
      * result.
      */
     public static String lookupContactName(Context context, String phone) {


        String name = null;
        Cursor cursor;
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup.DISPLAY_NAME};

        cursor = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        if (cursor == null) {
            return name;
        }

        try {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if (name == null) {
            name = "Unknown";
        }
        
        if (AppConfig.debugLogging)
            Log.e("Contact name is ^^", name);
        return name;
    }

    /**
     * Returns the photo of the contact with this phone number, sampled down towards width x
     * height, or null when no contact or photo matches.
     */
    public static Bitmap getPhotoById(Context context, String number, int width, int height) {
        String photoUri = null;
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(lookupUri,
                new String[] {ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                photoUri = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (photoUri == null) {
            return null;
        }

        try {
            // The first pass reads only the size, so that the sample size is known before decoding.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream photoStream = context.getContentResolver().openInputStream(Uri.parse(photoUri));
            BitmapFactory.decodeStream(photoStream, null, opts);
            photoStream.close();
            opts.inSampleSize = BitmapSampling.calculateInSampleSize(opts, width, height);
            opts.inJustDecodeBounds = false;
            // The stream is opened again because the bounds pass has already read from the first
            // one.
            photoStream = context.getContentResolver().openInputStream(Uri.parse(photoUri));
            Bitmap photo = BitmapFactory.decodeStream(photoStream, null, opts);
            photoStream.close();
            return photo;
        } catch (IOException e) {
            if (AppConfig.debugLogging)
                Log.e("Contact photo", e.toString());
            return null;
        }
    }

    /**
     * Returns the server-assigned id, or 0 when the code is not "200", the id is not an integer,
     * or the request fails. Each failure path except a NumberFormatException shows its own toast
     * on RechargeAccount.instance.
     */
    public static int initiateFund() {

        int initiatedId = 0;
        try{

           
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RechargeAccount.instance.getApplicationContext());

            if (AppConfig.debugLogging)
                Log.e("initiate fund", "initiate fund");
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
           
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AppConfig.initiateFundUrl);
            
            String username = preferences.getString(AppConfig.usernameKey, "");
            nameValuePairs.add(new BasicNameValuePair("username", username));


            
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
           
            HttpResponse response = httpClient.execute(httpPost);
            
            String responseb = EntityUtils.toString(response.getEntity());
            
            if (AppConfig.debugLogging)
                Log.e("Response geInitiateFund", responseb);

            // Expects a body such as {"code":"200","data":{"id":" 42 "}}, which yields 42 after
            // trimming. A missing key or a non-integer id throws in this block and goes to the
            // catch, which posts ServerConnectionErrorToast and returns 0.
            JSONObject jObject = new JSONObject(responseb);

            
            if(jObject.getString("code").equals("200"))
            {
                
                String id = jObject.getJSONObject("data").getString("id");
                
                if(id != null){
                    initiatedId = Integer.parseInt(id.trim());
                    if (AppConfig.debugLogging)
                        Log.e("initiate initiate id  ", "===========>" + initiatedId);
                }
            }
            else
            {
                // Other codes leave the id at 0 and post ServerErrorToast on RechargeAccount's UI
                // thread.
                RechargeAccount.instance.runOnUiThread(new ServerErrorToast());

            }

            if (AppConfig.debugLogging)
                Log.e("initiatedId ", String.valueOf(initiatedId));

        } catch(Exception ex) {
            if (AppConfig.debugLogging)
                Log.e("Error", ex.toString());
            RechargeAccount.instance.runOnUiThread(new ServerConnectionErrorToast());

        }
        return initiatedId;
    }
    
     /**
      * Issues a GET and returns the body stream only for HTTP 200. Other codes, a non-HTTP
      * connection (the cast fails) and connect errors give null, while a malformed URL is thrown
      * to the caller.
      */
     private static InputStream openUrlStream(String urlString) throws IOException {
         URL url = new URL(urlString);
         URLConnection connection = url.openConnection();
         try {
             HttpURLConnection httpConnection = (HttpURLConnection) connection;
             httpConnection.setRequestMethod("GET");
             httpConnection.connect();
             if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                 return httpConnection.getInputStream();
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return null;
     }

     /**
      * Reads the stored action bar colour from default preferences, falling back to the
      * actionbar_color resource when none is saved. The three getters below work the same way with
      * their own keys and resources, and all of them need MainActivity.appContext set.
      */
     public static int getActionBarColor() {
    	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
    	 return  sp.getInt(AppConfig.actionBarColorKey, MainActivity.appContext.getResources().getColor(R.color.actionbar_color));
     }
     
     public static int getNavigationHeaderColor() {
    	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
    	 return  sp.getInt(AppConfig.menuHeaderColorKey, MainActivity.appContext.getResources().getColor(R.color.navigation_menu_header_color));
     }

    public static int getCallButtonColor() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        return  sp.getInt(AppConfig.callButtonColorKey, MainActivity.appContext.getResources().getColor(R.color.call_button_color));
    }
    
    public static int getDialPadBackgroundColor() {
   	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
   	 return  sp.getInt(AppConfig.dialPadColorKey, MainActivity.appContext.getResources().getColor(R.color.dialPadBG));
    }
    
    /**
     * Builds a POST to the payment gateway URL with an XML UTF-8 content type; an invalid URL is
     * rethrown unchecked.
     */
    public static HttpPost createAuthorizeNetPost() {
    	try {
    		URI    apiurl = new URI (AppConfig.gatewayUrl);
    		HttpPost      httppost = new HttpPost(apiurl);
    		httppost.setHeader("Content-Type" , "application/xml; charset=utf-8");
    		return httppost;
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }
    
    /**
     * Builds an HTTP/1.1 UTF-8 client with plain sockets on port 80 and PaymentSslSocketFactory
     * for https on port 443, behind a thread-safe connection manager so the client can be shared
     * across threads. Any setup failure falls back to a default client.
     */
    public static HttpClient createHttpClient() {
    	try {
    		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
    		// Loading with a null stream and password gives an empty key store, which the socket
    		// factory receives.
    		trusted.load(null, null);

    		PaymentSslSocketFactory sf = new PaymentSslSocketFactory(trusted);
    		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

    		BasicHttpParams params = new BasicHttpParams();
    		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    		HttpProtocolParams.setContentCharset(params, "UTF-8");

    		SchemeRegistry registry = new SchemeRegistry();
    		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    		registry.register(new Scheme("https", sf, 443));

    		ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

    		return new DefaultHttpClient(ccm, params);
    	} catch (Exception e) {
    		return new DefaultHttpClient();
    	}
    }

}
