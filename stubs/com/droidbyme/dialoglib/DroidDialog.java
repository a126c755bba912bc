// Stand-in for DroidDialog (com.droidbyme.dialoglib), which no registry here serves: a dialog
// with an icon, a title, a text and up to three buttons; each button calls its listener, which
// closes the dialog itself.
package com.droidbyme.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DroidDialog {

    public interface onPositiveListener {
        void onPositive(Dialog dialog);
    }

    public interface onNegativeListener {
        void onNegative(Dialog dialog);
    }

    public interface onNeutralListener {
        void onNeutral(Dialog dialog);
    }

    private final Dialog dialog;

    private DroidDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {

        private final Context context;
        private final Dialog dialog;
        private final LinearLayout root, buttons;
        private final ImageView icon;
        private final TextView title, content;
        private final View divider;
        private boolean colored;
        private int buttonText, buttonColor;

        public Builder(Context context) {
            this.context = context;
            dialog = new Dialog(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            icon.setId(android.R.id.icon);
            title = new TextView(context);
            title.setId(android.R.id.title);
            title.setTextSize(20);
            content = new TextView(context);
            content.setId(android.R.id.message);
            content.setPadding(0, pad / 2, 0, pad / 2);
            divider = new View(context);
            divider.setVisibility(View.GONE);
            buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            root.addView(icon);
            root.addView(title);
            root.addView(content);
            root.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, pad / 8));
            root.addView(buttons, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(root);
        }

        public Builder icon(int resId) {
            icon.setImageResource(resId);
            return this;
        }

        public Builder title(String text) {
            title.setText(text);
            return this;
        }

        public Builder content(String text) {
            content.setText(text);
            content.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder cancelable(boolean byBack, boolean byTouchOutside) {
            dialog.setCancelable(byBack);
            dialog.setCanceledOnTouchOutside(byTouchOutside);
            return this;
        }

        public Builder positiveButton(String text, onPositiveListener listener) {
            return button(android.R.id.button1, text, v -> listener.onPositive(dialog));
        }

        public Builder negativeButton(String text, onNegativeListener listener) {
            return button(android.R.id.button2, text, v -> listener.onNegative(dialog));
        }

        public Builder neutralButton(String text, onNeutralListener listener) {
            return button(android.R.id.button3, text, v -> listener.onNeutral(dialog));
        }

        /** Each new button goes first, so the row reads neutral, negative, positive. */
        private Builder button(int id, String text, View.OnClickListener listener) {
            Button b = new Button(context);
            b.setId(id);
            b.setText(text);
            b.setOnClickListener(listener);
            buttons.addView(b, 0);
            return this;
        }

        /** No animations here: the dialog opens and closes the platform's way. */
        public Builder animation(int type) {
            return this;
        }

        /** Background, text colour and button colour; buttons get theirs when shown. */
        public Builder color(int background, int text, int button) {
            root.setBackgroundColor(background);
            title.setTextColor(text);
            content.setTextColor(text);
            buttonText = text;
            buttonColor = button;
            colored = true;
            return this;
        }

        public Builder divider(boolean show, int color) {
            divider.setVisibility(show ? View.VISIBLE : View.GONE);
            divider.setBackgroundColor(color);
            return this;
        }

        public DroidDialog show() {
            if (colored) {
                for (int i = 0; i < buttons.getChildCount(); i++) {
                    ((Button) buttons.getChildAt(i)).setTextColor(buttonText);
                    buttons.getChildAt(i).setBackgroundColor(buttonColor);
                }
            }
            dialog.show();
            return new DroidDialog(dialog);
        }
    }
}
