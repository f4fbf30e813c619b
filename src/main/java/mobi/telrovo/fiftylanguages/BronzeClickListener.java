/*
 * Closes the purchase dialog and starts a purchase for the product stored under "steps_bronze" in
 * the shared product map. It reaches that map and the activity through the runnable that built the
 * dialog.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.ProductDetails;

class BronzeClickListener implements View.OnClickListener {

    final ProductDetailsRunnable runnable;
    final Dialog dialog;

    public BronzeClickListener(ProductDetailsRunnable runnable, Dialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        FiftyLanguagesActivity.runPurchase(runnable.listener.activity,
                (ProductDetails) runnable.listener.productDetailsPriceMap.get(
                        "steps_bronze"));
    }
}
