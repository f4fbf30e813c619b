/*
 * Handles one product details result on the UI thread. If the response is OK and the list is not
 * null, it stores each ProductDetails in the listener's map by product ID. It then shows a
 * full-screen dialog whose bronze, silver, gold and cancel buttons get listeners holding this
 * runnable, so they can reach the map and activity. Otherwise it logs the response code and,
 * unless the query was automatic, shows an alert.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;

import java.util.List;

class ProductDetailsRunnable implements Runnable {

    final ProductDetailsListener listener;
    final BillingResult billingResult;
    final List productDetailsList;

    public ProductDetailsRunnable(ProductDetailsListener listener, BillingResult billingResult,
                           List productDetailsList) {
        this.listener = listener;
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    @Override
    public void run() {
        try {

            Log.i("DREG", "onProductDetailsResponse");
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                    productDetailsList != null) {
                // The same ID overwrites its earlier entry, and nothing here clears the map, so
                // entries from earlier queries stay readable by the buttons.
                for (ProductDetails skuDetail : (List<ProductDetails>)productDetailsList) {
                    String productId = skuDetail.getProductId();
                    listener.productDetailsPriceMap.put(productId, skuDetail);
                    Log.i("DREG", productId);
                }

                Dialog dialogWOS = new Dialog(listener.activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                LayoutInflater inflater = LayoutInflater.from(listener.activity);
                View v = inflater.inflate(R.layout.rd_purchase_request_layout,null);
                dialogWOS.setContentView(v);
                // A match-parent size and a transparent window background let the inflated layout
                // cover the whole screen and draw its own look.
                dialogWOS.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                dialogWOS.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogWOS.setCancelable(true);

                dialogWOS.findViewById(R.id.button_bronze).setOnClickListener(new BronzeClickListener(this, dialogWOS));
                dialogWOS.findViewById(R.id.button_silver).setOnClickListener(new SilverClickListener(this, dialogWOS));
                dialogWOS.findViewById(R.id.button_gold).setOnClickListener(new GoldClickListener(this, dialogWOS));
                dialogWOS.findViewById(R.id.button_cancel).setOnClickListener(new CancelClickListener(this, dialogWOS));

                dialogWOS.show();

            } else {
                Log.i("DREG", "Billing nicht verfuegbar, responseCode=" +
                        billingResult.getResponseCode());

                // With isAutomatic true the failure is only logged; otherwise the
                // purchases-unavailable message is shown.
                if(listener.isAutomatic == false) {
                    DialogUtils.showAlertMessage(listener.activity,
                            listener.activity.getString(R.string.message_purchases_unavailable));
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged instead of being thrown
            // on the UI thread.
            Log.i("DREG", Utils.getException(e));
        }
    }
}
