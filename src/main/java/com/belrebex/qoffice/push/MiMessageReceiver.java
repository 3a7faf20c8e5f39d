/*
 * Handles callbacks from the MiPush SDK. A tapped notification becomes an activity launch through
 * AppUtils.parsePushIntent. A successful registration stores the returned registration id in the
 * fallback preference store under xiao_mi_push_regid. Pass-through messages, arrived notifications
 * and generic command results are accepted and ignored.
 */
package com.belrebex.qoffice.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.PreferenceStore;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The message content is parsed into an intent; a null result means nothing is launched.
        Intent intent = AppUtils.parsePushIntent(context, message.getContent());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument. A null or empty argument list yields
        // null, which the empty check below treats as a failure.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // Only result code 0 with a non-empty id is stored; any other outcome is just logged
            // with its result code.
            if (message.getResultCode() == 0 && !TextUtils.isEmpty(cmdArg1)) {

                PreferenceStore.getFallbackStore().putString2("xiao_mi_push_regid", cmdArg1);
            } else {
                LogFacade.logInfo("MiMessageReceiver", ">>>>>>>>>>>>>>>>>onReceiveRegisterResult: " + message.getResultCode());
            }
            return;
        } else {
            LogFacade.logInfo("MiMessageReceiver", ">>>>>>>>>>>>>>>>>onReceiveRegisterResult: " + command);
        }
    }


}
