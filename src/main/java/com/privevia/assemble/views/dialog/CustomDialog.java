/*
 * Wraps the platform AlertDialog.Builder to make a message dialog with a title and one positive
 * button. Each setter forwards to the wrapped builder.
 */
package com.privevia.assemble.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog with a title, a message and a positive button.
 */
public class CustomDialog {

    /**
     * Builder; each setter returns this.
     */
    public static class Builder {
        /**
         * All settings collect here until create() is called.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /**
         * If this is never called, the dialog stays cancelable, which is the AlertDialog default.
         */
        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Dialog create() {
            // Does not show the dialog; the caller calls show(). Calling create() again makes
            // another dialog from the same settings.
            return builder.create();
        }
    }
}
