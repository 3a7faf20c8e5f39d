/*
 * Backs a chooser list of ways to open a file, showing the in-app OpenAction entries first and the
 * resolved external activities after them in one shared index space. getCount adds both list
 * sizes, and getItem and getView split a position at appInfos.size(). A position p below that size
 * reads appInfos, and any other position reads resolveInfos at p minus that size. Rows reuse views
 * through a holder kept in the view tag, and every label passes through normalizeLabel before it
 * is shown.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity.OpenAction;

import java.util.List;

public class ChoiceAppAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<ResolveInfo> resolveInfos;
    private List<OpenAction> appInfos;
    private Context context;

    private PackageManager pm;

    public ChoiceAppAdapter(Context context, List<ResolveInfo> resolveInfos, List<OpenAction> appInfos) {
        this.resolveInfos = resolveInfos;
        this.context = context;
        this.appInfos = appInfos;
        mInflater = LayoutInflater.from(context);
        pm = context.getPackageManager();
    }


    @Override
    public int getCount() {
        return appInfos.size() + resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 OpenAction entries, positions 0 and 1 return them, and position 2 maps to
        // resolveInfos index 0.
        if (position <= appInfos.size() - 1) {
            return appInfos.get(position);
        } else {
            return resolveInfos.get(position - appInfos.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        View view;
        // A fresh row is inflated and its views are cached in the tag. A recycled row takes the
        // holder back from the tag, so the tag must always hold an AppViewHolder.
        if (convertView == null) {
            holder = new AppViewHolder();
            view = mInflater.inflate(
                    R.layout.activity_choiceopen_file_app_listitem, null);

            holder.iconView = (ImageView) view.findViewById(R.id.choicelist_icon);
            holder.labelView = (TextView) view.findViewById(R.id.choicelist_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppViewHolder) view.getTag();
        }
        String label;
        if (position <= appInfos.size() - 1) {
            OpenAction info = (OpenAction) getItem(position);
            // In-app entries carry a drawable resource id, while external entries load their icon
            // and label through the PackageManager.
            holder.iconView.setImageDrawable(context.getResources().getDrawable(info.iconRes));
            label = info.label;
        } else {
            holder.iconView.setImageDrawable(((ResolveInfo) getItem(position)).loadIcon(pm));
            label = ((ResolveInfo) getItem(position)).loadLabel(pm).toString();
        }
        holder.labelView.setText(normalizeLabel(label));
        return view;
    }

    class AppViewHolder {
        ImageView iconView;
        TextView labelView;
    }

    /**
     * A null label becomes empty text. A label ending with the fixed browser name is cut down to
     * just that name, and any other label is trimmed.
     */
    private String normalizeLabel(String label) {
        if (label == null) {
            return "";
        }
        if (label.endsWith("UC浏览器")) {
            label = "UC浏览器";
        }
        return label.trim();

    }

}
