/*
 * A Dialog that only passes its context to the platform Dialog.
 */
package com.vellarex.framework.customviews;

import android.app.Dialog;
import android.content.Context;

public class PermissionDialog extends Dialog {
    public PermissionDialog(Context context) {
        super(context);
    }
}
