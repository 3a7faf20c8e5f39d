/*
 * Decides which numbered actions the current user may take on a task, from whether their uid
 * matches the task's creator, its charger, both, or neither. getRole derives that role, and
 * hasPermission looks the action up in the role's set, optionally showing a no-permission toast.
 * isMember also scans the member list for users who are neither creator nor charger.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.uban.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * 任务详情页，权限操作相关类
 *
 */
public class TaskPermissionUtil {

    /**
     * Action numbers allowed to the creator; role 3 accepts any action found in this set or in
     * chargerActions.
     */
    public static final Set<Integer> creatorActions = new HashSet<Integer>() {
        {
            add(1);
            add(2);
            add(4);
            add(5);
            add(7);
            add(8);
            add(9);
            add(10);
            add(11);
            add(12);
            add(14);
            add(15);
            add(17);
        }
    };
    /**
     * Has no entries, so hasPermission returns false for every action when the role is 4.
     */
    public static final Set<Integer> memberActions = new HashSet<Integer>() {
    };
    public static final Set<Integer> chargerActions = new HashSet<Integer>() {
        {
            add(3);
            add(7);
            add(8);
            add(9);
            add(10);
            add(12);
            add(14);
            add(15);
            add(17);
        }
    };

    /**
     * Copies only creator and charger into a new TaskVO, which is all getRole reads.
     */
    public static boolean hasPermission(int action, SimpleTaskVO simpleTaskVO, boolean showTip) {
        TaskVO taskVO = new TaskVO();
        taskVO.setCharger(simpleTaskVO.getCharger());
        taskVO.setCreator(simpleTaskVO.getCreator());
        return hasPermission(action, taskVO, showTip);
    }

    /**
     * Example: action 3 is refused to role 1 because creatorActions lacks it, but allowed to role
     * 3 since chargerActions has it. A role outside 1 to 4 is refused.
     */
    public static boolean hasPermission(int action, TaskVO task, boolean showTip) {
        boolean result = true;
        int role = getRole(task);
        switch (role) {
            case 1:
                if (!creatorActions.contains(action)) {
                    result = false;
                }
                break;
            case 2:
                if (!chargerActions.contains(action)) {
                    result = false;
                }
                break;
            case 3:
                if (!creatorActions.contains(action) && !chargerActions.contains(action)) {
                    result = false;
                }
                break;
            case 4:
                if (!memberActions.contains(action)) {
                    result = false;
                }
                break;
            default:
                result = false;
        }

        if (!result) {
            if (showTip) {
                ToastUtils.show(AppContext.getApplication(), R.string.no_permission);
            }
        }
        return result;
    }

    /**
     * 创建人           1
     * 负责人           2
     * 创建人和负责人    3
     * 成员             4
     */
    public static int getRole(TaskVO task) {
        // Role starts at 4 and changes only when the current uid equals the creator's or charger's
        // uid; matching both gives 3.
        String curUid = AccountManager.getInstance().getUid();
        int role = 4;
        String creatorUid = "";
        String chargerUid = "";

        TaskUserVO creator = task.getCreator();
        TaskUserVO charger = task.getCharger();

        if (creator != null) {
            creatorUid = creator.getUid();
        }

        if (charger != null) {
            chargerUid = charger.getUid();
        }

        if (curUid.equals(creatorUid)) {
            if (curUid.equals(chargerUid)) {
                role = 3;
            } else {
                role = 1;
            }
        } else if (curUid.equals(chargerUid)) {
            role = 2;
        }

        return role;
    }

    // 判断当前用户是否是任务成员(创建人、负责人、普通成员)
    public static boolean isMember(TaskVO task) {
        // Creator and charger count as members without checking the list. Other users need a uid
        // match in it, and a null list means not a member.
        int role = getRole(task);
        if (role == 4) {
            List<TaskUserVO> members = task.getMembers();
            if (members != null) {
                String curUid = AccountManager.getInstance().getUid();
                for (TaskUserVO member : members) {
                    if (curUid.equals(member.getUid())) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }

        }

        return true;
    }
}
