/*
 * Carries out one card payment as a chain of steps that share static fields: startPayment stores
 * the gateway session and shows a progress dialog, TransactionIdTask obtains a server-side
 * transaction id, and processPayment turns the session into a createTransactionRequest XML
 * document, posts it through sendRequest and acts on the result code. An Ok result is confirmed to
 * the server through SaveTransactionTask, and any other result cancels the local transaction
 * through VoidTransactionTask. Because hostActivity, progressDialog, session and transactionId are
 * static, a second startPayment before the first finishes replaces the session and resets the id.
 */
package com.selsafen.Payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selsafen.Payment.gateway.ResultMessage;
import com.selsafen.Payment.gateway.api.ApiRequest;
import com.selsafen.Payment.gateway.api.ApiResponse;
import com.selsafen.Payment.gateway.request.BillingAddress;
import com.selsafen.Payment.gateway.request.CreditCard;
import com.selsafen.Payment.gateway.request.CustomerProfile;
import com.selsafen.Payment.gateway.request.MerchantAuth;
import com.selsafen.Payment.gateway.request.PaymentGateway;
import com.selsafen.Payment.gateway.request.TransactionRequest;
import com.selsafen.Payment.gateway.request.TransactionSettings;
import com.selsafen.Payment.gateway.request.TransactionType;
import com.selsafen.Payment.gateway.xml.XmlDocumentBuilder;
import com.selsafen.Payment.gateway.xml.XmlElementName;
import com.selsafen.Payment.gateway.xml.XmlSerializer;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PaymentProcessor {

    public static String lastStatus;

    /**
     * Created on the UI thread by ShowDialogRunnable and dismissed in three places: by sendRequest
     * on a failed post, by processPayment at its end, and by TransactionIdTask when no id is
     * issued. Each of these checks isShowing first, so the dialog must already have been shown.
     */
    public static ProgressDialog progressDialog;

    /**
     * Activity that owns the dialog and the result toasts; it must be set before startPayment,
     * since ShowDialogRunnable passes it to ProgressDialog.show.
     */
    public static Activity hostActivity = null;

    /**
     * Server-issued id of the current payment, reset to 0 by startPayment and set by
     * TransactionIdTask, where 0 means none was issued; it becomes the invoice number and, after
     * AppConfig.tokenPrefix, the reference id and description.
     */
    public static int transactionId;

    /**
     * Connect and read timeouts in milliseconds, so 60000 is one minute each; sendRequest applies
     * both to every client it creates.
     */
    public static int connectTimeout = 60000;

    public static int socketTimeout = 60000;

    /**
     * Request built by the caller and handed to startPayment; processPayment overwrites its
     * reference id, description and invoice number before serialising it.
     */
    public static PaymentGateway session = null;

    static {
        lastStatus = "0";
        transactionId = 0;
    }

    /**
     * Posts the XML payload as a UTF-8 body and returns the response body as text, or null when
     * building, sending or reading fails; that failure path also dismisses the progress dialog.
     */
    private static String sendRequest(String payload) {
        String response;
        response = null;
        try {
            if (AppConfig.debugLogging) {
                Log.e("authorizeAndPay", "Started processing payment");
            }
            HttpClient client = WebApi.createHttpClient();
            HttpPost post = WebApi.createAuthorizeNetPost();
            HttpParams params = client.getParams();
            // Both timeouts are placed on the client's parameters before execute so they govern
            // this request; with the defaults the call can wait a minute to connect and a minute
            // between reads.
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            org.apache.http.params.HttpConnectionParams.setSoTimeout(params, socketTimeout);
            post.setEntity(new StringEntity(payload, "UTF-8"));
            HttpResponse httpResp = client.execute(post);
            // EntityUtils.toString decodes with the charset the response declares and falls back
            // to ISO-8859-1 when it declares none.
            response = EntityUtils.toString(httpResp.getEntity());
            if (AppConfig.debugLogging) {
                Log.e("Response-authorize", response);
            }
        } catch (Exception e) {
            if (AppConfig.debugLogging) {
                Log.e("Error", e.toString());
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        return response;
    }

    /**
     * Called from TransactionIdTask once a non-zero id exists; any exception thrown while
     * building, sending or parsing is caught, so the dialog is still dismissed at the end.
     */
    public static void processPayment() {
        try {
            // For transactionId 42 the reference id and description become AppConfig.tokenPrefix
            // followed by 42, and the invoice number becomes "42".
            session.setRefId(AppConfig.tokenPrefix + transactionId);
            session.getTransactionRequest().getSettings().setDescription(AppConfig.tokenPrefix + transactionId);
            session.getTransactionRequest().getSettings().setInvoiceNumber(transactionId + "");
            PaymentGateway gateway = session;
            new ApiRequest();
            XmlDocumentBuilder builder = new XmlDocumentBuilder();
            String strXml = null;
            // The root carries the schema-instance, schema and default namespaces taken from
            // ApiRequest; its children are appended in a fixed order: merchant authentication,
            // refId, then transactionRequest.
            builder.load((new StringBuilder()).append("<createTransactionRequest xmlns:xsi = \"").append(ApiRequest.xmlnsXsi).append("\" xmlns:xsd = \"").append(ApiRequest.xmlnsXsd).append("\" xmlns = \"").append(ApiRequest.xmlns).append("\" />").toString());
            MerchantAuth merchantauth = gateway.getMerchantAuth();
            Element elem = builder.createElement(XmlElementName.ELEMENT_MERCHANT_AUTHENTICATION.tag);
            Element name = builder.createElement(XmlElementName.ELEMENT_NAME.tag);
            name.appendChild(builder.document.createTextNode(merchantauth.getName()));
            Element key = builder.createElement(XmlElementName.ELEMENT_TRANSACTION_KEY.tag);
            key.appendChild(builder.document.createTextNode(merchantauth.getTransactionKey()));
            if (name != null) {
                elem.appendChild(name);
            }
            elem.appendChild(key);
            builder.getRoot().appendChild(elem);
            String refId = gateway.getRefId();
            org.w3c.dom.Element ref = builder.createElement(XmlElementName.ELEMENT_REFID.tag);
            ref.appendChild(builder.document.createTextNode(WebApi.truncate(refId)));
            builder.getRoot().appendChild(ref);
            TransactionRequest transactionrequest = gateway.getTransactionRequest();
            // Inside transactionRequest the children go in the order transaction type, amount,
            // payment, order, customer, billTo, userFields, and the type is always auth-capture.
            elem = builder.createElement("transactionRequest");
            Element element1 = builder.createElement(XmlElementName.ELEMENT_TRANSACTION_TYPE.tag);
            element1.appendChild(builder.document.createTextNode(TransactionType.AUTH_CAPTURE_TRANSACTION.value));
            elem.appendChild(element1);
            element1 = builder.createElement(XmlElementName.ELEMENT_AMOUNT.tag);
            // toPlainString avoids exponent notation, so an amount held as 1E+1 is sent as 10.
            element1.appendChild(builder.document.createTextNode(transactionrequest.getAmount().toPlainString()));
            elem.appendChild(element1);
            Element payment = builder.createElement(XmlElementName.ELEMENT_PAYMENT.tag);
            CreditCard creditcard = transactionrequest.getPayment().creditCard;
            // Card elements are made by the document that owns payment, because DOM only lets a
            // node be appended within the document that created it.
            Document document = payment.getOwnerDocument();
            element1 = document.createElement(XmlElementName.ELEMENT_CREDIT_CARD.tag);
            Element element2 = document.createElement(XmlElementName.ELEMENT_CARD_NUMBER.tag);
            // Card number, expiration date and card code are written without the null checks that
            // the order, customer and billing fields get below.
            element2.appendChild(document.createTextNode(creditcard.getCardNumber()));
            element1.appendChild(element2);
            element2 = document.createElement(XmlElementName.ELEMENT_EXPIRATION_DATE.tag);
            element2.appendChild(document.createTextNode(creditcard.getExpirationDate()));
            element1.appendChild(element2);
            element2 = document.createElement(XmlElementName.ELEMENT_CARD_CODE.tag);
            element2.appendChild(document.createTextNode(creditcard.getCardCode()));
            element1.appendChild(element2);
            payment.appendChild(element1);
            elem.appendChild(payment);
            element1 = builder.createElement(XmlElementName.ELEMENT_ORDER.tag);
            TransactionSettings transactioncontext = transactionrequest.getSettings();
            document = element1.getOwnerDocument();
            // Optional fields are emitted only when non-null, so null omits the element while an
            // empty string still yields an empty one.
            if (transactioncontext.getInvoiceNumber() != null) {
                Element element3 = document.createElement(XmlElementName.ELEMENT_INVOICE_NUMBER.tag);
                element3.appendChild(document.createTextNode(transactioncontext.getInvoiceNumber()));
                element1.appendChild(element3);
            }
            if (transactioncontext.getDescription() != null) {
                Element element4 = document.createElement(XmlElementName.ELEMENT_DESCRIPTION.tag);
                element4.appendChild(document.createTextNode(transactioncontext.getDescription()));
                element1.appendChild(element4);
            }
            elem.appendChild(element1);

            element1 = builder.createElement(XmlElementName.ELEMENT_CUSTOMER.tag);
            CustomerProfile customerprofile = transactionrequest.getCustomer();
            document = element1.getOwnerDocument();
            if (customerprofile.email != null) {
                Element element5 = document.createElement(XmlElementName.ELEMENT_EMAIL.tag);
                element5.appendChild(document.createTextNode(customerprofile.email));
                element1.appendChild(element5);
            }
            // Customer and billTo are appended even when none of their fields were set, leaving
            // them empty.
            elem.appendChild(element1);

            element1 = builder.createElement(XmlElementName.ELEMENT_BILL_TO.tag);
            BillingAddress billingaddress = transactionrequest.getBillTo();
            document = element1.getOwnerDocument();

            if (billingaddress.getFirstName() != null) {
                Element element6 = document.createElement(XmlElementName.ELEMENT_FIRST_NAME.tag);
                element6.appendChild(document.createTextNode(billingaddress.getFirstName()));
                element1.appendChild(element6);
            }
            if (billingaddress.getLastName() != null) {
                Element element7 = document.createElement(XmlElementName.ELEMENT_LAST_NAME.tag);
                element7.appendChild(document.createTextNode(billingaddress.getLastName()));
                element1.appendChild(element7);
            }
            if (billingaddress.getCompany() != null) {
                Element element8 = document.createElement(XmlElementName.ELEMENT_COMPANY.tag);
                element8.appendChild(document.createTextNode(billingaddress.getCompany()));
                element1.appendChild(element8);
            }
            if (billingaddress.getAddress() != null) {
                Element element9 = document.createElement(XmlElementName.ELEMENT_ADDRESS.tag);
                element9.appendChild(document.createTextNode(billingaddress.getAddress()));
                element1.appendChild(element9);
            }
            if (billingaddress.getCity() != null) {
                Element element10 = document.createElement(XmlElementName.ELEMENT_CITY.tag);
                element10.appendChild(document.createTextNode(billingaddress.getCity()));
                element1.appendChild(element10);
            }
            if (billingaddress.getState() != null) {
                Element element11 = document.createElement(XmlElementName.ELEMENT_STATE.tag);
                element11.appendChild(document.createTextNode(billingaddress.getState()));
                element1.appendChild(element11);
            }
            if (billingaddress.getZip() != null) {
                Element element12 = document.createElement(XmlElementName.ELEMENT_ZIP.tag);
                element12.appendChild(document.createTextNode(billingaddress.getZip()));
                element1.appendChild(element12);
            }
            if (billingaddress.getCountry() != null) {
                Element element13 = document.createElement(XmlElementName.ELEMENT_COUNTRY.tag);
                element13.appendChild(document.createTextNode(billingaddress.getCountry()));
                element1.appendChild(element13);
            }
            if (billingaddress.getPhoneNumber() != null) {
                Element element14 = document.createElement(XmlElementName.ELEMENT_PHONE_NUMBER.tag);
                element14.appendChild(document.createTextNode(billingaddress.getPhoneNumber()));
                element1.appendChild(element14);
            }
            if (billingaddress.getFaxNumber() != null) {
                Element element15 = document.createElement(XmlElementName.ELEMENT_FAX_NUMBER.tag);
                element15.appendChild(document.createTextNode(billingaddress.getFaxNumber()));
                element1.appendChild(element15);
            }
            elem.appendChild(element1);
            Map usefields = transactionrequest.getUserFields();
            // The element that ApiRequest.addUserFields returns for the user-field map becomes the
            // last child of transactionRequest.
            elem.appendChild(ApiRequest.addUserFields(builder.createElement("userFields"), usefields));
            builder.getRoot().appendChild(elem);

            Document requestDocument = builder.document;
            XmlSerializer dp = new XmlSerializer();
            // An empty indent and line separator produce the whole request as one line with no
            // whitespace between elements.
            dp.indent = "";
            dp.lineSeparator = "";
            byte bytes[] = dp.toBytes(requestDocument);
            // new String decodes with the platform default charset, which on Android is UTF-8.
            strXml = new String(bytes);
            if (AppConfig.debugLogging) {
                // The request carries card data and the merchant key, so only its size is logged.
                Log.e("Request", "authorizeAndPay: " + strXml.length() + " chars");
            }
            strXml = sendRequest(strXml);
            ApiResponse result = new ApiResponse(strXml);
            if (AppConfig.debugLogging) {
                Log.e("Result Code", "authorizeAndPay: " + result.getResultCode());
                Log.e("Result Messages", "authorizeAndPay: " + ((ResultMessage) result.getMessages().get(0)).text);
            }
            // Only a result code of Ok, in any letter case, counts as success; SaveTransactionTask
            // then receives the gateway's transaction id first and the local transactionId second.
            if ("Ok".equalsIgnoreCase(result.getResultCode())) {
                Toast.makeText(hostActivity.getApplicationContext(), "Payment processed successfully !", Toast.LENGTH_LONG).show();
                SaveTransactionTask sa = new SaveTransactionTask();
                sa.execute(new String[]{result.getTransactionId(), transactionId + ""});
            } else {
                // The fixed text is shown unless the first message exists and has non-empty text,
                // in which case that text is shown instead.
                String resultt = "Problem with server connection. Please try after some time";
                if (result.getMessages() != null && (result.getMessages().get(0) != null)) {
                    String err = "Problem with server connection. Please try after some time";
                    if (((ResultMessage) result.getMessages().get(0)).text != null && !((ResultMessage) result.getMessages().get(0)).text.equals("")) {
                        err = ((ResultMessage) result.getMessages().get(0)).text;
                    }
                    resultt = err;
                }
                Toast.makeText(hostActivity.getApplicationContext(), resultt, Toast.LENGTH_SHORT).show();
                VoidTransactionTask vo = new VoidTransactionTask();
                // Every non-Ok result cancels the local transaction on the server by its id.
                vo.execute(new String[]{transactionId + ""});
            }
            // After either outcome, a host that is not RechargeAccount is finished and
            // RechargeAccount is started from it, so the user ends on the recharge screen.
            if (!(hostActivity instanceof com.selsafen.Payment.RechargeAccount)) {
                hostActivity.finish();
                hostActivity.startActivity(new Intent(hostActivity, RechargeAccount.class));
            }
        } catch (Exception e) {
            if (AppConfig.debugLogging) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
        }
        // Reached after success, failure or a caught exception, so the dialog is closed on each of
        // those paths.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * runOnUiThread shows the dialog at once when already on the UI thread and otherwise posts it;
     * session and transactionId are set before TransactionIdTask starts, so the task sees this
     * payment's values.
     */
    public static void startPayment(PaymentGateway ses) {
        RechargeAccount.instance.runOnUiThread(new ShowDialogRunnable());
        session = ses;
        transactionId = 0;

        new TransactionIdTask().execute(new String[]{});
    }

}
