/*
 * Closes the purchase dialog without buying anything. onClick never reads the stored runnable, so
 * only the dialog reference matters.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ProductDetailsRunnable runnable;
    final Dialog dialog;

    public CancelClickListener(ProductDetailsRunnable runnable, Dialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
