// Stand-in for AndroidX AppCompat's alert dialog: the framework's AlertDialog built from the same calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends AppCompatDialog {

    private final android.app.AlertDialog.Builder framework;

    AlertDialog(Context context, android.app.AlertDialog.Builder framework) {
        super(context);
        this.framework = framework;
    }

    /**
     * Shows a new framework dialog built from the builder, not this object, unlike AppCompat,
     * where show() displays this dialog, so dismiss() or isShowing() on this object do not reach
     * the visible one.
     */
    @Override
    public void show() {
        framework.show();
    }

    public static class Builder {
        private final Context context;
        private final android.app.AlertDialog.Builder framework;

        public Builder(Context context) {
            this.context = context;
            framework = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            framework.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            framework.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            framework.setNeutralButton(text, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            framework.setOnCancelListener(listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(context, framework);
        }
    }
}
