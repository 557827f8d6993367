package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in (stubs/) for the Toasty library, which no registry here serves: a plain
 * android.widget.Toast in the typeface that Config applied.
 */
public class Toasty {
    private static Typeface typeface;

    public static Toast normal(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (typeface != null && view != null) {
            ((TextView) view.findViewById(android.R.id.message)).setTypeface(typeface);
        }
        return toast;
    }

    public static class Config {
        private Typeface typeface;

        public static Config getInstance() {
            return new Config();
        }

        /** Plain toasts carry no icon, so there is nothing to tint. */
        public Config tintIcon(boolean tintIcon) {
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public void apply() {
            Toasty.typeface = typeface;
        }
    }
}
