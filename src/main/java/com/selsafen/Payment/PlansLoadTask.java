/*
 * Loads recharge plans in the background through WebApi, parses the JSON reply into RechargePlan
 * objects and hands the list to the owner's populatePlans. The reply must have a code of "200" and
 * a data array whose objects carry planamount, id, planname and status; any other code is only
 * logged. The progress dialog of RechargeAccount.instance is dismissed after parsing, whether
 * parsing succeeded or not.
 */
package com.selsafen.Payment;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

public final class PlansLoadTask extends AsyncTask {

    final RechargeAccount owner;

    public PlansLoadTask(RechargeAccount activity) {
        super();
        owner = activity;
    }

    @Override
    final protected Object doInBackground(Object[] params) {
        return WebApi.fetchRechargePlans();
    }

    @Override
    final protected void onPostExecute(Object obj) {
        String sResponse = (String) obj;
        try {
            JSONObject jObj = new JSONObject(sResponse);
            String statusCode = jObj.getString("code");
            if (!statusCode.equals("200")) {
                if (AppConfig.debugLogging) {
                    Log.e("recharge plans code", jObj.getString("code"));
                }
            } else {
                List planList = new ArrayList();
                JSONArray planArray = jObj.getJSONArray("data");
                for (int i = 0; i < planArray.length(); i++) {
                    RechargePlan p = new RechargePlan();
                    if (AppConfig.debugLogging) {
                        Log.e("json data", planArray.getJSONObject(i).toString());
                    }
                    p.planAmount = planArray.getJSONObject(i).getString("planamount");
                    p.planId = planArray.getJSONObject(i).getString("id");
                    p.planName = planArray.getJSONObject(i).getString("planname");
                    p.planStatus = planArray.getJSONObject(i).getString("status");
                    planList.add(p);
                }

                owner.populatePlans(planList);

            }

        } catch (JSONException e) {
            // A missing key in any one plan object aborts the whole list, so populatePlans is not
            // called and no partial list reaches the screen.
            if (AppConfig.debugLogging) {
                Log.e("Error", e.toString());
            }
        }
        if (RechargeAccount.instance.progressDialog.isShowing()) {
            RechargeAccount.instance.progressDialog.dismiss();
        }
    }
}
