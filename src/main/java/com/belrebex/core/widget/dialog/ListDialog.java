/*
 * Shows a list of strings, arbitrary objects or DialogItems in a dialog with an optional title and
 * an optional cancel button. Every public constructor funnels into the private one, which inflates
 * the layout, binds the views and installs an adapter that labels and colours each row. A
 * DialogItem row handles its own click; any other row goes to whichever listener is set at click
 * time. Clicking a row does not dismiss the dialog.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.Arrays;
import java.util.List;

public class ListDialog extends Dialog {

    private final TextView titleTv;
    private final ListView listView;
    private final TextView cancelBtn;
    /**
     * Not final, so setOnItemClickListener can replace it after construction.
     */
    private AdapterView.OnItemClickListener listener;

    public ListDialog(Context context, String[] items) {
        this(context, null, Arrays.asList(items), null, null, false);
    }

    public ListDialog(Context context, List<?> items) {
        this(context, null, items, null, null, false);
    }

    public ListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, null, Arrays.asList(items), null, listener, false);
    }

    public ListDialog(Context context, List<?> items, AdapterView.OnItemClickListener listener) {
        this(context, null, items, null, listener, false);
    }

    /**
     * The only public constructor that can show the cancel button, and it accepts only DialogItem
     * lists.
     */
    public ListDialog(Context context, List<? extends DialogItem> items, boolean showCancel) {
        this(context, null, items, null, null, showCancel);
    }

    public ListDialog(Context context, String title, String[] items) {
        this(context, title, Arrays.asList(items), null, null, false);
    }

    public ListDialog(Context context, String title, List<?> items) {
        this(context, title, items, null, null, false);
    }

    public ListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, title, Arrays.asList(items), null, listener, false);
    }

    public ListDialog(Context context, String title, List<?> items, AdapterView.OnItemClickListener listener) {
        this(context, title, items, null, listener, false);
    }

    /**
     * checkedItem is compared with each row's label text, so every row whose label equals it is
     * drawn in the brand colour.
     */
    public ListDialog(Context context, String title, String[] items, String checkedItem,
                      AdapterView.OnItemClickListener listener) {
        this(context, title, Arrays.asList(items), checkedItem, listener, false);
    }

    private ListDialog(Context context, String title, List<?> items, String checkedItem,
                       AdapterView.OnItemClickListener listener, boolean showCancel) {
        super(context, R.style.core_dialog);
        this.listener = listener;
        setContentView(R.layout.core_list_dialog);
        titleTv = (TextView) findViewById(R.id.core_dialog_title);
        listView = (ListView) findViewById(R.id.core_dialog_list);
        cancelBtn = (TextView) findViewById(R.id.core_dialog_cancel);
        // Must come after the findViewById calls, because the overridden setTitle writes to
        // titleTv. A null or empty title hides the title view.
        setTitle(title);
        cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(v -> dismiss());
        // The unchecked cast lets a single adapter accept any element type. ArrayAdapter's default
        // view requires core_list_dialog_item to be a single TextView, which the cast in getView
        // relies on.
        listView.setAdapter(new ArrayAdapter<Object>(context, R.layout.core_list_dialog_item, (List<Object>) items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                Object item = getItem(position);
                // DialogItem rows use getShowText; all other rows use String.valueOf, so a null
                // element shows as "null".
                String text = item instanceof DialogItem ? ((DialogItem) item).getShowText() : String.valueOf(item);
                tv.setText(text);
                tv.setTextColor(getContext().getResources().getColor(
                        text.equals(checkedItem) ? R.color.c_brand : R.color.c_33));
                return tv;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Reading from the adapter yields the element itself, not its label. The field is
            // read, not a captured copy, so a listener set later still applies.
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof DialogItem) {
                ((DialogItem) item).onClick();
            } else if (this.listener != null) {
                this.listener.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Shows the title in the layout's own text view instead of the window title, and hides that
     * view when the title is empty.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignored for DialogItem rows, which handle their own clicks.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
