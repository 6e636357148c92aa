/*
 * Click handler shared by all plan tiles. It copies the tile's amount tag into
 * RechargeAccount.selectedPlanAmount and shows only the selection image whose id is stored in the
 * tile's other tag.
 */
package com.selsafen.Payment;

import android.view.View;
import android.widget.RelativeLayout;

import com.dialer.callcom.app.R;

final class PlanClickListener
  implements View.OnClickListener
{
  final RechargeAccount activity;

  PlanClickListener(RechargeAccount activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    RelativeLayout planLayout = (RelativeLayout)view;

    RechargeAccount.selectedPlanAmount = planLayout.getTag(R.id.plan_amount).toString();
    RechargeAccount.highlightSelectedPlan(Integer.parseInt(planLayout.getTag(R.id.plan_selected_view).toString()));
  }
}
