// Stand-in for com.qihuan.core.EasyDialog, written from the app's callers: a Builder in the style of
// material-dialogs over the platform android.app.AlertDialog. A button runs its own callback, then onAny, and
// closes the dialog unless autoDismiss(false); an item tap runs itemsCallback and closes it likewise.
package com.qihuan.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.List;

public class EasyDialog {
    private AlertDialog dialog;

    private EasyDialog() {
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(EasyDialog dialog, EasyButton.EasyButtonType which);
    }

    public interface ListCallback {
        void onItemClick(EasyDialog dialog, View view, int position, Object item);
    }

    /** T is not used by the app's calls; it writes both new Builder<>(ctx) and new Builder(ctx). */
    public static class Builder<T> {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText, neutralText;
        private int negativeColorRes, neutralColorRes;
        private SingleButtonCallback onPositive, onNegative, onAny;
        private CharSequence[] items;
        private ListCallback itemsCallback;
        private View customView;
        private boolean wrapInScrollView;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder<T> content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder<T> positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder<T> negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder<T> neutralText(CharSequence text) {
            neutralText = text;
            return this;
        }

        public Builder<T> negativeColorRes(int colorRes) {
            negativeColorRes = colorRes;
            return this;
        }

        public Builder<T> neutralColorRes(int colorRes) {
            neutralColorRes = colorRes;
            return this;
        }

        public Builder<T> onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder<T> onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder<T> onAny(SingleButtonCallback callback) {
            onAny = callback;
            return this;
        }

        public Builder<T> items(List<CharSequence> items) {
            this.items = items.toArray(new CharSequence[items.size()]);
            return this;
        }

        public Builder<T> items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder<T> itemsCallback(ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public Builder<T> customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder<T> autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public EasyDialog show() {
            final EasyDialog easyDialog = new EasyDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
            if (items != null) {
                builder.setItems(items, null);
            }
            if (customView != null) {
                View view = customView;
                if (wrapInScrollView) {
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.addView(customView);
                    view = scrollView;
                }
                builder.setView(view);
            }
            builder.setPositiveButton(positiveText, null).setNegativeButton(negativeText, null)
                    .setNeutralButton(neutralText, null);
            final AlertDialog dialog = builder.create();
            easyDialog.dialog = dialog;
            dialog.show();
            button(easyDialog, AlertDialog.BUTTON_POSITIVE, EasyButton.EasyButtonType.PositiveBtn, onPositive, 0);
            button(easyDialog, AlertDialog.BUTTON_NEGATIVE, EasyButton.EasyButtonType.NegativeBtn, onNegative, negativeColorRes);
            button(easyDialog, AlertDialog.BUTTON_NEUTRAL, EasyButton.EasyButtonType.NeutralBtn, null, neutralColorRes);
            ListView listView = dialog.getListView();
            if (listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemsCallback != null) {
                            itemsCallback.onItemClick(easyDialog, view, position, items[position]);
                        }
                        if (autoDismiss) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            return easyDialog;
        }

        /** Replaces the platform's click handling so the dialog stays open when autoDismiss is false. */
        private void button(final EasyDialog easyDialog, int whichButton, final EasyButton.EasyButtonType type,
                            final SingleButtonCallback callback, int colorRes) {
            Button button = easyDialog.dialog.getButton(whichButton);
            if (button == null) {
                return;
            }
            if (colorRes != 0) {
                button.setTextColor(context.getResources().getColor(colorRes));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClick(easyDialog, type);
                    }
                    if (onAny != null) {
                        onAny.onClick(easyDialog, type);
                    }
                    if (autoDismiss) {
                        easyDialog.dialog.dismiss();
                    }
                }
            });
        }
    }
}
