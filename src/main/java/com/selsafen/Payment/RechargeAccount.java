/*
 * Shows the recharge plans as tiles in a GridLayout and records which one the user picks. onCreate
 * opens a progress dialog and starts the plan and balance tasks. populatePlans builds one tile per
 * plan, tagging it with the plan amount and the id of its selection image, and then closes the
 * dialog. A tile click goes through PlanClickListener to selectedPlanAmount and
 * highlightSelectedPlan. onBuyPressed passes the amount on to GetCardDetails through
 * PaymentProcessor.lastStatus.
 */
package com.selsafen.Payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dialer.callcom.app.R;
import com.selsafen.utils.WebApi;

import java.util.ArrayList;
import java.util.List;

public class RechargeAccount
  extends Activity
{
  /**
   * The most recently created activity; populatePlans closes the progress dialog through it.
   */
  public static RechargeAccount instance;
  /**
   * Selection images of all tiles, in display order; each populatePlans call rebuilds the list.
   */
  public static List planViews;
  /**
   * Amount of the tapped plan, where empty means nothing has been chosen. It is static, so it
   * outlives the activity, and onCreate clears it.
   */
  static String selectedPlanAmount = "";
  ProgressDialog progressDialog;
  View.OnClickListener planClickListener = new PlanClickListener(this);

  /**
   * Shows the image whose id equals viewId and hides every other one; if none matches, all stay
   * hidden. planViews must already have been filled by populatePlans.
   */
  public static void highlightSelectedPlan(int viewId)
  {
    for (int i = 0; i < planViews.size(); i++)
      if (((ImageView)planViews.get(i)).getId() != viewId)
        ((ImageView)planViews.get(i)).setVisibility(View.INVISIBLE);
      else
        ((ImageView)planViews.get(i)).setVisibility(View.VISIBLE);
  }

  public final void populatePlans(List rechargePlans)
  {
    planViews = new ArrayList();

    GridLayout gl = (GridLayout)findViewById(R.id.recharge_detail_table);
    int column = gl.getColumnCount();
    // Each column gets an equal share; for example, 900 px over 3 columns gives 300 px tiles. The
    // grid must already be laid out, because getWidth returns 0 before that.
    int newWidth = gl.getWidth() / column;
    // x and y alternate the background colour one grid row at a time
    int x = 1; int y = 0;

    for (int i = 0; i < rechargePlans.size(); i++)
    {
      // This id becomes both the selection image's id and the tile's tag, which is how a click
      // finds its image. It also anchors the RIGHT_OF and BELOW rules below.
      int selectedViewId = WebApi.nextRequestId();

      RelativeLayout relativeLayout = new RelativeLayout(this);

      relativeLayout.setTag(R.id.plan_amount, ((RechargePlan)rechargePlans.get(i)).planAmount);

      relativeLayout.setTag(R.id.plan_selected_view, selectedViewId);

      relativeLayout.setOnClickListener(this.planClickListener);

      // Trace with 3 columns: tiles 0 to 2 take primary_app_color while x runs 1 to 4, and x going
      // past column switches to y. Tiles 3 to 5 then take holo_blue while y runs 1 to 4, and y
      // going past column sets x back to 1 for the next row.
      if ((x != 0) && (x <= column))
      {
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.primary_app_color));
        x++;
      }

      if ((y != 0) && (y <= column))
      {
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.holo_blue));
        y++;
        if (y > column) {
          x = 1;
          y = 0;
        }
      }
      if (x > column) {
        x = 0;
        y = 1;
      }
      relativeLayout.setPadding(0, 5, 0, 40);

      ImageView planSelImageView = new ImageView(this);
      planSelImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      planSelImageView.setId(selectedViewId);
      planSelImageView.setBackgroundResource(R.drawable.selected_plan);
      planSelImageView.setVisibility(View.INVISIBLE);

      planViews.add(planSelImageView);

      relativeLayout.addView(planSelImageView);

      TextView planName = new TextView(this);
      planName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

      planName.setTextColor(getResources().getColor(R.color.rexharge_text_color));
      planName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.planname_size));

      planName.setText(((RechargePlan)rechargePlans.get(i)).planName);

      relativeLayout.addView(planName);
      // The cast is made only after addView, which converts the LinearLayout params into
      // RelativeLayout.LayoutParams.
      RelativeLayout.LayoutParams planNameParams = (RelativeLayout.LayoutParams)planName.getLayoutParams();
      planNameParams.addRule(RelativeLayout.RIGHT_OF, planSelImageView.getId());
      planNameParams.setMargins(3, 0, 0, 0);
      planName.setLayoutParams(planNameParams);

      LinearLayout amountRow = new LinearLayout(this);
      amountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      amountRow.setOrientation(LinearLayout.HORIZONTAL);

      TextView planAmount = new TextView(this);
      planAmount.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

      planAmount.setTextColor(getResources().getColor(R.color.rexharge_text_color));

      planAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.planAmount_size));

      planAmount.setText(((RechargePlan)rechargePlans.get(i)).planAmount);

      amountRow.addView(planAmount);

      TextView amountSymbol = new TextView(this);
      amountSymbol.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

      amountSymbol.setText("£");

      amountSymbol.setTextColor(getResources().getColor(R.color.rexharge_text_color));

      amountSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.planamountdoller_size));

      amountRow.addView(amountSymbol);

      relativeLayout.addView(amountRow);
      RelativeLayout.LayoutParams amountRowParams = (RelativeLayout.LayoutParams)amountRow.getLayoutParams();
      amountRowParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      amountRowParams.addRule(RelativeLayout.BELOW, planSelImageView.getId());
      amountRowParams.setMargins(0, 20, 0, 0);
      amountRow.setLayoutParams(amountRowParams);

      gl.addView(relativeLayout);

      // After addView the tile holds GridLayout.LayoutParams, so its width can be set to the
      // column share.
      GridLayout.LayoutParams tileParams = (GridLayout.LayoutParams)relativeLayout.getLayoutParams();

      tileParams.setMargins(0, 0, 0, 5);
      tileParams.width = newWidth;
      tileParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
      relativeLayout.setLayoutParams(tileParams);

    }

    // Closes the dialog opened in onCreate, going through the static instance rather than this.
    if (instance.progressDialog.isShowing())
      instance.progressDialog.dismiss();
  }

  /**
   * The chosen amount reaches GetCardDetails through PaymentProcessor.lastStatus and becomes the
   * charge amount there. This activity finishes itself, and GetCardDetails starts it again on
   * Back.
   */
  public void onBuyPressed(View view)
  {
    if (selectedPlanAmount.isEmpty()) {
      Toast.makeText(getApplicationContext(), "Please select anyone plan to proceed", 0).show();
    }
    else {
      PaymentProcessor.lastStatus = selectedPlanAmount;
      finish();
      startActivity(new Intent(this, GetCardDetails.class));
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_recharge);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setBackgroundDrawable(new ColorDrawable(WebApi.getActionBarColor()));

    // Reset because the static field would otherwise keep a previous selection and let Buy proceed
    // with no tile highlighted.
    selectedPlanAmount = "";
    instance = this;

    // Shown before the loading tasks start; populatePlans closes it.
    this.progressDialog = ProgressDialog.show(this, "Getting Plans", "Loading...");

    new PlansLoadTask(this).execute(new String[0]);

    new BalanceTask(this).execute(new String[0]);
  }
}
