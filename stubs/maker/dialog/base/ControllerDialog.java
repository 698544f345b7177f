// Stand-in for the phone maker's AlertDialog and its Builder: a plain Dialog showing the title,
// icon, message or custom view, items and up to three buttons that the params ask for.
package dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.healthglobal.R;

import miuix.appcompat.app.AlertController;

public class ControllerDialog extends Dialog {
    public final AlertController d = new AlertController();

    public ControllerDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public final AlertController.b_2 params;
        public final int theme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            this.params = new AlertController.b_2(context);
            this.theme = theme;
        }

        public ControllerDialog create() {
            final AlertController.b_2 p = params;
            final ControllerDialog dialog = new ControllerDialog(p.a, theme);
            dialog.setCancelable(p.m);
            View root = LayoutInflater.from(dialog.getContext()).inflate(R.layout.controller_dialog, null);
            dialog.setContentView(root);
            TextView title = root.findViewById(R.id.alertTitle);
            title.setText(p.d);
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(p.c, null, null, null);
            root.findViewById(R.id.topPanel).setVisibility(p.d == null && p.c == null ? View.GONE : View.VISIBLE);
            TextView message = root.findViewById(R.id.message);
            message.setText(p.f);
            message.setVisibility(p.f == null ? View.GONE : View.VISIBLE);
            if (p.s != null) {
                ((ViewGroup) root.findViewById(R.id.custom)).addView(p.s);
            }
            final ListView list = root.findViewById(android.R.id.list);
            if (p.p != null) {
                list.setVisibility(View.VISIBLE);
                int layout = p.u ? android.R.layout.simple_list_item_multiple_choice
                        : p.v ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
                list.setAdapter(new ArrayAdapter<>(dialog.getContext(), layout, p.p));
                list.setChoiceMode(p.u ? ListView.CHOICE_MODE_MULTIPLE : p.v ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
                for (int i = 0; p.u && p.t != null && i < p.t.length; i++) {
                    list.setItemChecked(i, p.t[i]);
                }
                if (p.v && p.w >= 0) {
                    list.setItemChecked(p.w, true);
                }
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (p.u) {
                        if (p.t != null) {
                            p.t[position] = list.isItemChecked(position);
                        }
                        if (p.x != null) {
                            p.x.onClick(dialog, position, list.isItemChecked(position));
                        }
                        return;
                    }
                    if (p.r != null) {
                        p.r.onClick(dialog, position);
                    }
                    if (!p.v) {
                        dialog.dismiss();
                    }
                });
            }
            button(dialog, root, android.R.id.button1, p.g, p.h, DialogInterface.BUTTON_POSITIVE);
            button(dialog, root, android.R.id.button2, p.i, p.j, DialogInterface.BUTTON_NEGATIVE);
            dialog.d.o = button(dialog, root, android.R.id.button3, p.k, p.l, DialogInterface.BUTTON_NEUTRAL);
            return dialog;
        }

        private static Button button(final ControllerDialog dialog, View root, int id, CharSequence text,
                                     final DialogInterface.OnClickListener listener, final int which) {
            Button button = root.findViewById(id);
            button.setText(text);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            });
            return button;
        }
    }
}
