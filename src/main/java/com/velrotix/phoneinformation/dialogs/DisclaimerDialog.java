/*
 * A Dialog subclass whose only code forwards the given context to Dialog's constructor.
 */
package com.velrotix.phoneinformation.dialogs;

import android.app.Dialog;
import android.content.Context;

public class DisclaimerDialog extends Dialog {

    public DisclaimerDialog(Context context) {
        super(context);
    }

}
