/*
 * Finds each view that a WorkbenchHolder needs inside a row view and stores it in the holder's
 * fields, then sets those fields back to null on unbind. The constructor does every lookup at
 * once. unbind may run only once, and after it the binding no longer refers to the holder.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WorkbenchListAdapter$WorkbenchHolder_ViewBinding<T extends WorkbenchListAdapter.WorkbenchHolder>
        implements Unbinder {
    protected T target;

    /**
     * Each lookup uses Utils.findRequiredViewAsType, which fails when the id is missing from
     * source or the view is not of the given class. The quoted field name appears in that
     * failure's message.
     */
    public WorkbenchListAdapter$WorkbenchHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txtStartTime'",
                TextView.class);
        target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txtEndTime'",
                TextView.class);
        target.txtHasVoice = Utils.findRequiredViewAsType(source, R.id.txt_has_voice, "field 'txtHasVoice'",
                TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtSender = Utils.findRequiredViewAsType(source, R.id.txt_sender, "field 'txtSender'",
                TextView.class);
        target.txtSenderPerson = Utils.findRequiredViewAsType(source, R.id.txt_sender_person, "field 'txtSenderPerson'", FontIcon.class);
        target.txtFromType = Utils.findRequiredViewAsType(source, R.id.txt_from_type,
                "field 'txtFromType'", TextView.class);
        target.txtStates = Utils.findRequiredViewAsType(source, R.id.txt_states, "field 'txtStates'",
                TextView.class);
        target.imgNew = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'imgNew'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling each view reference stops the holder from keeping the row's views reachable
        // after unbinding.
        target.llRoot = null;
        target.txtStartTime = null;
        target.txtEndTime = null;
        target.txtHasVoice = null;
        target.txtTitle = null;
        target.txtSender = null;
        target.txtSenderPerson = null;
        target.txtFromType = null;
        target.txtStates = null;
        target.imgNew = null;

        // Clearing target last marks this binding as spent, which is what the check above relies
        // on.
        this.target = null;
    }
}
