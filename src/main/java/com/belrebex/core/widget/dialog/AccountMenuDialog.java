/*
 * Shows a transparent-themed dialog that lists account menu entries, with one inflated row per
 * AccountMenu, and places the list by a position mode and an alignment code. The constructor only
 * stores its arguments. onCreate calls initViews, which builds the rows and the layout params, so
 * the menu list must be in place before the dialog is first shown. Tapping a row passes the tag
 * and that menu to AppUtils.openAccountMenu and then dismisses; tapping the background dismisses
 * without opening anything.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.uban.R;

import java.util.List;

public class AccountMenuDialog extends Dialog {
    private View backgroundView;
    private LinearLayout contentLayout;
    private Context context;
    private List<AccountMenu> menus;
    private String tag;
    private int positionMode; // 布局类型 1居中 2两种对齐 3三种对齐
    private int alignment;   // 对齐方式，取值含义由布局类型决定

    public AccountMenuDialog(Context context, String tag, List<AccountMenu> menus, int position, int alignment) {
        super(context, R.style.dialog_transparent);
        this.context = context;
        this.menus = menus;
        this.positionMode = position;
        this.alignment = alignment;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }


    /**
     * Inflates the dialog layout and adds one row per menu entry in list order. It then sets the
     * content layout's RelativeLayout rules from positionMode.
     */
    private void initViews() {
        setContentView(com.belrebex.base.R.layout.open_menu_dialog);
        setCanceledOnTouchOutside(true);
        backgroundView = findViewById(R.id.dialog_bg);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountMenuDialog.this.dismiss();
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.content);

        LinearLayout layout;
        TextView item;
        View line;
        for (int i = 0; i < menus.size(); i++) {
            final AccountMenu menu = menus.get(i);
            layout = (LinearLayout) View.inflate(context, R.layout.open_menu_item, null);
            item = (TextView) layout.findViewById(R.id.pop_item_textView);
            line = layout.findViewById(R.id.pop_item_line);
            // The divider under the last row is hidden, so a single menu gets no divider at all.
            // An empty list adds no rows.
            if (i + 1 == menus.size()) {
                line.setVisibility(View.GONE);
            }
            item.setText(menu.getName());
            // Each listener captures its own final menu, so a tap opens the entry that row was
            // built from, not the loop's last entry.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openAccountMenu(getContext(), tag, menu);
                    dismiss();
                }
            });
            contentLayout.addView(layout);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Example: mode 3 with alignment 1 centers the list horizontally, and mode 2 with
        // alignment 1 aligns it right. Mode 1 centers whatever the alignment is, and any other
        // mode adds no rule.
        switch (positionMode) {
            case 1:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case 2:
                applyTwoWayAlignment(params);
                break;
            case 3:
                applyThreeWayAlignment(params);
                break;
            default:
                // 默认不添加任何规则
                break;
        }
        contentLayout.setLayoutParams(params);
    }

    /**
     * Maps alignment 0 to parent-left and 1 to parent-right. Any other value returns early and
     * leaves params without a horizontal rule.
     */
    private void applyTwoWayAlignment(RelativeLayout.LayoutParams params) {
        int rule;
        switch (alignment) {
            case 0:
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case 1:
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            default:
                return; // 无效的对齐方式，直接返回
        }
        params.addRule(rule, RelativeLayout.TRUE);
    }

    /**
     * Maps alignment 0, 1 and 2 to left, center and right. Any other value adds no rule, so the
     * list keeps its default placement.
     */
    private void applyThreeWayAlignment(RelativeLayout.LayoutParams params) {
        int rule;
        switch (alignment) {
            case 0:
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case 1:
                rule = RelativeLayout.CENTER_HORIZONTAL;
                break;
            case 2:
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            default:
                return; // 无效的对齐方式，直接返回
        }
        params.addRule(rule, RelativeLayout.TRUE);
    }
}
