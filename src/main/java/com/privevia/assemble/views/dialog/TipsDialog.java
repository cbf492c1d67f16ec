/*
 * Builds a message-only AlertDialog whose single button is the positive one.
 */
package com.privevia.assemble.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Untitled, cancelable dialog with a message and one confirming button.
 */
public class TipsDialog {

    /**
     * Builder; each setter returns this.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            // Cancelable is set here and no setter changes it, so the back key dismisses every
            // dialog built with this class.
            builder = new AlertDialog.Builder(context).setCancelable(true);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Dialog create() {
            // Returns the dialog unshown.
            return builder.create();
        }
    }
}
