/*
 * Receives the result of a product details query and passes it to the UI thread.
 * onProductDetailsResponse takes the list out of the result and posts a ProductDetailsRunnable to
 * the activity. That runnable fills productDetailsPriceMap and shows the tier dialog, whose click
 * listeners later read the same map through runnable.listener. The fields hold what the runnable
 * and listeners need: the activity, the map, the language values and isAutomatic, which decides
 * whether a failure is shown to the user.
 */
package mobi.telrovo.fiftylanguages;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;
import java.util.Map;

class ProductDetailsListener implements ProductDetailsResponseListener {

    final FiftyLanguagesActivity activity;

    final Map productDetailsPriceMap;
    final String learningLanguageCode;
    final String learningLangugaeName;
    final boolean isAutomatic;

    public ProductDetailsListener(FiftyLanguagesActivity activity, Map productDetailsPriceMap,
                           String learningLanguageCode, String learningLangugaeName, boolean isAutomatic) {
        this.activity = activity;
        this.productDetailsPriceMap = productDetailsPriceMap;
        this.learningLanguageCode = learningLanguageCode;
        this.learningLangugaeName = learningLangugaeName;
        this.isAutomatic = isAutomatic;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();

        activity.runOnUiThread(new ProductDetailsRunnable(this, billingResult, productDetailsList));
    }
}
