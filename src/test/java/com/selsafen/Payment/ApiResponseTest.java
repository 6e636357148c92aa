/*
 * Unit tests of ApiResponse parsing. HEAD is the shared start of a gateway XML answer, and each
 * test appends the result code and the rest. The first test checks that only the top-level message
 * is collected, although transactionResponse carries its own messages block. The second checks
 * that no answer, plain text and HTML each leave the result code null and exactly one message with
 * null text.
 */
package com.selsafen.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selsafen.Payment.gateway.ResultMessage;
import com.selsafen.Payment.gateway.api.ApiResponse;

import org.junit.Test;

/** The gateway's answers as PaymentProcessor reads them (a declined answer: RechargeTest). */
public class ApiResponseTest {
    /**
     * Starts with a byte order mark before the XML declaration and ends just after the resultCode
     * opening tag, so each test supplies the code.
     */
    private static final String HEAD = "\uFEFF<?xml version=\"1.0\" encoding=\"utf-8\"?><createTransactionResponse"
            + " xmlns=\"AnetApi/xml/v1/schema/AnetApiSchema.xsd\"><refId>P7</refId><messages><resultCode>";

    private static ResultMessage first(ApiResponse response) {
        // Fails unless there is exactly one message, so nested messages wrongly collected would be
        // caught here.
        assertEquals(1, response.getMessages().size());
        return (ResultMessage) response.getMessages().get(0);
    }

    @Test
    public void okGivesTransactionIdAndOnlyTopLevelMessages() {
        ApiResponse ok = new ApiResponse(HEAD + "Ok</resultCode><message><code>I00001</code><text>Successful.</text>"
                + "</message></messages><transactionResponse><transId>60001</transId><messages><message><code>1</code>"
                + "<description>Approved.</description></message></messages></transactionResponse></createTransactionResponse>");
        assertEquals("Ok", ok.getResultCode());
        assertEquals("60001", ok.getTransactionId());
        assertEquals("I00001", first(ok).code);
        assertEquals("Successful.", first(ok).text);
    }

    @Test
    public void noOrUnreadableAnswerLeavesOneEmptyMessage() {
        // The three inputs are no answer, text that is not XML, and well-formed markup of the
        // wrong kind.
        for (String answer : new String[] {null, "Service Unavailable", "<html><body>502</body></html>"}) {
            ApiResponse response = new ApiResponse(answer);
            assertNull(response.getResultCode());
            assertNull(first(response).text);
        }
    }
}
