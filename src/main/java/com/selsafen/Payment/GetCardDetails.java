/*
 * Screen that collects billing name and address, card number, expiry and CVC, and then starts a
 * payment. onCreate refills the address fields from default SharedPreferences and attaches
 * ExpiryTextWatcher to the expiry field. processCard checks each field in turn and stops at the
 * first failure with a toast. When every check passes, it saves the address fields and builds one
 * PaymentGateway request. The request holds the AppConfig credentials, the plan amount that
 * RechargeAccount left in PaymentProcessor.lastStatus, the card, the saved email, the billing
 * address and the username. It then hands the request to PaymentProcessor.
 */
package com.selsafen.Payment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dialer.callcom.app.R;
import com.selsafen.Payment.gateway.request.BillingAddress;
import com.selsafen.Payment.gateway.request.CreditCard;
import com.selsafen.Payment.gateway.request.CustomerProfile;
import com.selsafen.Payment.gateway.request.LineItems;
import com.selsafen.Payment.gateway.request.MerchantAuth;
import com.selsafen.Payment.gateway.request.PaymentGateway;
import com.selsafen.Payment.gateway.request.PaymentInfo;
import com.selsafen.Payment.gateway.request.TransactionRequest;
import com.selsafen.Payment.gateway.request.TransactionSettings;
import com.selsafen.Payment.gateway.request.TransactionType;
import com.selsafen.Payment.gateway.request.UserField;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetCardDetails
  extends Activity
{
  public static int TIMEOUT_MS = 60000;
  public static int TIMEOUT_MS_COPY = 60000;
  /**
   * Preference keys under which processCard saves the billing fields and onCreate restores them.
   */
  public static String firstNameKey = "FIRST_NAME";
  public static String lastNameKey = "LAST_NAME";
  public static String addressKey = "ADDRESS_STREET";
  public static String cityKey = "ADDRESS_CITY";
  public static String stateKey = "ADDRESS_STATE";
  public static String countryKey = "ADDRESS_COUNTRY";
  public static String zipKey = "ADDRESS_ZIP";
  /**
   * Set in onCreate and passed to PaymentProcessor.hostActivity when a payment starts.
   */
  public static GetCardDetails instance;
  /**
   * Package-private because ExpiryTextWatcher rewrites its text and cursor.
   */
  EditText expiryEdit;
  TextWatcher expiryWatcher = new ExpiryTextWatcher(this);
  private EditText firstNameEdit;
  private EditText lastNameEdit;
  private EditText addressEdit;
  private EditText cityEdit;
  private EditText stateEdit;
  private EditText countryCodeEdit;
  private EditText zipEdit;
  private EditText cardNumberEdit;
  private EditText cvcEdit;

  /**
   * Parses MM/yy. When the year does not have exactly two digits, SimpleDateFormat reads it
   * literally, so the four-digit year from the field is taken as written. Unparseable text returns
   * false.
   */
  private static boolean isNotExpired(String expiry)
  {
    // Day 0 of the current month is the last day of the previous month
    Calendar today = Calendar.getInstance();
    today.set(today.get(1), today.get(2), 0, 23, 59, 59);

    DateFormat dateFormat = new SimpleDateFormat("MM/yy");
    boolean valid = false;
    try
    {
      Date date = dateFormat.parse(expiry);
      // The parsed date is the first day of the expiry month at midnight, and the cutoff is the
      // end of the previous month. A card expiring in the current month therefore passes, and one
      // that expired last month fails.
      if (!date.before(today.getTime())) {
        valid = true;
      }
    } catch (ParseException localParseException) {}
    return valid;
  }

  /**
   * RechargeAccount finishes itself when Buy is pressed, so Back starts it again to show the
   * plans.
   */
  public void onBackPressed()
  {
    finish();
    startActivity(new Intent(this, RechargeAccount.class));
    super.onBackPressed();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_getcarddetails);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setBackgroundDrawable(new ColorDrawable(WebApi.getActionBarColor()));

    instance = this;

    this.firstNameEdit = ((EditText)findViewById(R.id.firstNameEditText));
    this.lastNameEdit = ((EditText)findViewById(R.id.lastNameEditText));
    this.addressEdit = ((EditText)findViewById(R.id.addressEditText));
    this.cityEdit = ((EditText)findViewById(R.id.cityEditText));
    this.stateEdit = ((EditText)findViewById(R.id.stateEditText));
    this.countryCodeEdit = ((EditText)findViewById(R.id.countryCodeEditText));
    this.zipEdit = ((EditText)findViewById(R.id.zipEditText));
    this.cardNumberEdit = ((EditText)findViewById(R.id.cardNumberEditText));

    this.cvcEdit = ((EditText)findViewById(R.id.cvcEditText));

    this.expiryEdit = ((EditText)findViewById(R.id.expiryEditText));
    // The watcher rewrites this field through the expiryEdit reference.
    this.expiryEdit.addTextChangedListener(this.expiryWatcher);

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

    // Each field gets an empty string when its key has never been saved.
    this.firstNameEdit.setText(pref.getString(firstNameKey, ""));
    this.lastNameEdit.setText(pref.getString(lastNameKey, ""));
    this.addressEdit.setText(pref.getString(addressKey, ""));
    this.cityEdit.setText(pref.getString(cityKey, ""));
    this.stateEdit.setText(pref.getString(stateKey, ""));
    this.countryCodeEdit.setText(pref.getString(countryKey, ""));
    this.zipEdit.setText(pref.getString(zipKey, ""));
  }

  /**
   * Validates the fields in a fixed order and stops at the first failure with a short toast. The
   * payment request is built and sent only when every check passes.
   */
  public void processCard(View view) {
    if (AppConfig.debugLogging) {
      String cardNumber = this.cardNumberEdit.getText().toString().trim();
      // Only the last four digits of the card number are logged
      Log.e("card", "----------->" + (cardNumber.length() > 4 ? "****" + cardNumber.substring(cardNumber.length() - 4) : "****"));
    }
    // Whitespace-only input counts as empty because each check trims first.
    if (this.firstNameEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter Firstname !", 0).show();
    }
    else if (this.lastNameEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter Lastname !", 0).show();
    }
    else if (this.addressEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter address !", 0).show();
    }
    else if (this.cityEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter city !", 0).show();
    }
    else if (this.stateEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter state !", 0).show();
    }
    else if (this.countryCodeEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter country !", 0).show();
    }
    else if (this.zipEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter zipcode !", 0).show();
    }
    else if (this.cardNumberEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter cardnumber !", 0).show();
    }
    else if (this.expiryEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter  expirydate !", 0).show();
    }
    else if (!this.expiryEdit.getText().toString().matches("\\d{2}/\\d{4}")) {
      Toast.makeText(getApplicationContext(), "Please Enter valid  expirydate !", 0).show();
    }
    else if (!isNotExpired(this.expiryEdit.getText().toString().trim())) {
      Toast.makeText(getApplicationContext(), "Please Enter valid expirydate !", 0).show();
    }
    else if (this.cvcEdit.getText().toString().trim().equals("")) {
      Toast.makeText(getApplicationContext(), "Please Enter CVC !", 0).show();
    }
    else {
      // Only the name and address fields are stored; the card number, expiry and CVC are not
      // saved.
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor edit = pref.edit();
      edit.putString(firstNameKey, this.firstNameEdit.getText().toString());
      edit.putString(lastNameKey, this.lastNameEdit.getText().toString());
      edit.putString(addressKey, this.addressEdit.getText().toString());
      edit.putString(cityKey, this.cityEdit.getText().toString());
      edit.putString(stateKey, this.stateEdit.getText().toString());
      edit.putString(countryKey, this.countryCodeEdit.getText().toString());
      edit.putString(zipKey, this.zipEdit.getText().toString());
      edit.commit();
      edit.apply();

      PaymentGateway paymentGateway = new PaymentGateway();

      // Gateway credentials come from AppConfig.serverSecret and AppConfig.clientSecret.
      MerchantAuth merchantAuth = new MerchantAuth();
      merchantAuth.setName(AppConfig.serverSecret);
      merchantAuth.setTransactionKey(AppConfig.clientSecret);
      paymentGateway.setMerchantAuth(merchantAuth);
      paymentGateway.setRefId("");

      TransactionRequest transactionRequest = new TransactionRequest();
      transactionRequest.setTransactionType(TransactionType.AUTH_CAPTURE_TRANSACTION.value);
      // PaymentProcessor.lastStatus holds the plan amount set by RechargeAccount.onBuyPressed. It
      // is rounded up to cents, so 4.991 becomes 5.00 and 10 becomes 10.00. Non-numeric text makes
      // new BigDecimal throw NumberFormatException.
      transactionRequest.setAmount(new BigDecimal(PaymentProcessor.lastStatus).setScale(2, RoundingMode.CEILING));

      PaymentInfo payment = new PaymentInfo();
    
      CreditCard creditCard = new CreditCard();
      creditCard.setCardNumber(this.cardNumberEdit.getText().toString());
      // The expiry is sent as the MM/YYYY text exactly as it appears in the field.
      creditCard.setExpirationDate(this.expiryEdit.getText().toString());
      creditCard.setCardCode(this.cvcEdit.getText().toString());

      payment.creditCard = creditCard;

      transactionRequest.setPayment(payment);

      transactionRequest.setTransactionSettings(new TransactionSettings());


      CustomerProfile customerProfile = new CustomerProfile();
      
      SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(this);
      // The email is null when nothing has been saved under AppConfig.emailKey.
      customerProfile.email = pref1.getString(AppConfig.emailKey, null);

      transactionRequest.setCustomer(customerProfile);

      BillingAddress address = new BillingAddress();
      address.setFirstName(this.firstNameEdit.getText().toString());
      address.setLastName(this.lastNameEdit.getText().toString());
      address.setAddress(this.addressEdit.getText().toString());
      address.setCity(this.cityEdit.getText().toString());
      address.setState(this.stateEdit.getText().toString());
      address.setCountry(this.countryCodeEdit.getText().toString());
      address.setZip(this.zipEdit.getText().toString());
      transactionRequest.setBillTo(address);

      // The account username is sent as a single named field inside the line items; it is null if
      // none is saved.
      UserField lineitems = new UserField();
      lineitems.setName("username");
      lineitems.setValue(pref1.getString(AppConfig.usernameKey, null));

      List<UserField> line = new ArrayList();
      line.add(lineitems);

      LineItems lineItems = new LineItems();
      lineItems.setItems(line);

      transactionRequest.setLineItems(lineItems);

      paymentGateway.setTransactionRequest(transactionRequest);

      // instance is this activity, assigned in onCreate.
      PaymentProcessor.hostActivity = instance;
      PaymentProcessor.startPayment(paymentGateway);
    }
  }
}
