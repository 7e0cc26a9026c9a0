/*
 * Turns calls from the app into commands for one AM6 device, identified by the MAC address given
 * to the constructor. The constructor forwards every device callback from the shared Am6Controller
 * to the InsCallback under the type "AM6", and it registers a per-device command cache in the
 * manager's map. Most public methods first check their arguments. If a check fails, notifyError
 * reports code 1003 at once. Otherwise the method hands the cache a list of action names, a long
 * value and a Runnable, and the Runnable later calls the matching Am6Controller method with the
 * stored MAC. Only disconnect bypasses the cache, and parseQrCode is a static helper.
 */
package com.ellelor.communication.control;

import android.net.Uri;

import com.ellelor.communication.commandcache.CommandCacheControl;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.sdk.command.Am6Command;
import com.ellelor.sdk.controller.DeviceCallback;
import com.ellelor.sdk.controller.am6.Am6Controller;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Am6Control {

    private static final String tag = "Am6Control";

    /**
     * Created in the constructor and stored in the manager's commandCacheControlMap under the same
     * MAC, so other code can reach this device's cache by address.
     */
    private CommandCacheControl commandCacheControl;
    /**
     * Receives both the forwarded device notifications and the local validation errors raised by
     * notifyError.
     */
    private InsCallback insCallback;
    /**
     * Each queued Runnable reads this field when it runs, not when it is queued, so every command
     * targets the MAC set in the constructor.
     */
    private String deviceMac;

    public Am6Control(String mac, InsCallback callback) {
        deviceMac = mac;
        insCallback = callback;

        // Adds the fixed device type "AM6" to every message from the controller, so listeners get
        // the same (mac, type, action, message) shape as from notifyError.
        DeviceCallback deviceCallback = (callbackMac, action, message) -> insCallback.onNotify(callbackMac, "AM6", action, message);
        Am6Controller.getInstance().addDeviceCallback(mac,deviceCallback);
        // The third argument, "action_error", is the same action name that notifyError uses and
        // that every command list below includes.
        commandCacheControl = new CommandCacheControl(mac, "AM6", "action_error");
        // A second Am6Control for the same MAC puts a new cache under the same key.
        iHealthDevicesManager.getInstance().commandCacheControlMap.put(mac,commandCacheControl);
    }

    /**
     * No argument check, so this always reaches the cache; the listed actions are this command's
     * own result plus the generic error and timeout actions.
     */
    public void bindUserFail() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_bindUserFail",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().bindUserFail(deviceMac);
            }
        });
    }

    /**
     *
     * @param userToken user token, 16 bytes
     */
    public void bindUserSuccess(final byte[] userToken) {
        // The token must be exactly 16 bytes; null, 15 or 17 bytes report 1003 and nothing is
        // queued.
        if (userToken == null || userToken.length != 16) {
            notifyError(1003,"InputParameterError");
            return;
        }

        // The Runnable captures the caller's array reference, so the bytes sent are whatever the
        // array holds when the Runnable runs.
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_bindUserSuccess",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().bindUserSuccess(deviceMac, userToken);
            }
        });
    }

    public void deleteData(int dataType) {
        // Zero and negative types are rejected; no upper bound is checked here.
        if (dataType <= 0) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_deleteData",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().deleteData(deviceMac, dataType);
            }
        });
    }

    /**
     * Goes straight to the controller instead of the cache, so the disconnect is not queued behind
     * pending commands.
     */
    public void disconnect() {
        Am6Controller.getInstance().disconnect(deviceMac);
    }

    /**
     * Does nothing, so the device callback and the map entry added in the constructor stay
     * registered.
     */
    public void destroy() {
    }

    /**
     *
     * @param timeInterval 0 or 1
     */
    public void findDevice(final int timeInterval) {
        // Only 0 and 1 pass; for example 2 or -1 reports 1003.
        if (timeInterval != 0 && timeInterval != 1) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_findDevice",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().findDevice(deviceMac, timeInterval);
            }
        });
    }

    public void getActivityData() {
        // Gets a larger value (30000) than the data reads below (15000) and the short commands
        // (4500).
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getActivityData",
                "action_error",
                "action_communication_timeout"), 30000L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getActivityData(deviceMac);
            }
        });
    }

    public void getAlarmClockList() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getAlarmClockList",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getAlarmClockList(deviceMac);
            }
        });
    }
    public void getBloodOxygenData() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getBloodOxygenData",
                "action_error",
                "action_communication_timeout"), 15000L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getBloodOxygenData(deviceMac);
            }
        });
    }

    public void getDailyData() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getDailyData",
                "action_error",
                "action_communication_timeout"), 15000L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getDailyData(deviceMac);
            }
        });
    }

    /**
     *
     * @param needSetTime Whether to sync time directly
     */
    public void getDeviceInfoAndSyncTime(boolean needSetTime) {
        // The result action is named "am6_action_getDeviceInfoAndSetTime", not "...SyncTime", so
        // listeners must match that string.
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getDeviceInfoAndSetTime",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getDeviceInfoAndSyncTime(deviceMac, needSetTime);
            }
        });
    }

    public void getDoNotDisturbMode() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getDoNotDisturb",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getDoNotDisturbMode(deviceMac);
            }
        });
    }

    public void getHeartRateData() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getHeartRateData",
                "action_error",
                "action_communication_timeout"), 15000L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getHeartRateData(deviceMac);
            }
        });
    }

    public void getRaiseToLightRemind() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getRaiseToLight",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getRaiseToLightRemind(deviceMac);
            }
        });
    }

    public void getSedentaryRemind() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getSedentaryReminder",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getSedentaryRemind(deviceMac);
            }
        });
    }

    public void getSleepData() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getSleepData",
                "action_error",
                "action_communication_timeout"), 15000L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getSleepData(deviceMac);
            }
        });
    }

    public void getStepData() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getStepData",
                "action_error",
                "action_communication_timeout"), 15000L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getStepData(deviceMac);
            }
        });
    }

    public void getTargetRemind() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getTargetReminder",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getTargetRemind(deviceMac);
            }
        });
    }

    public void getTime() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getTime",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getTime(deviceMac);
            }
        });
    }

    public void getWearHand() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_getWearHand",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().getWearHand(deviceMac);
            }
        });
    }

    /**
     *
     * @param messageId 0～2
     * @param type 0～19
     * @param subject	Message subject: up to 128 bytes
     * @param message   Message content: up to 512 bytes
     */
    public void notifyMessage(final long uniqueId, int messageId, final int type, final byte[] subject, final byte[] message) {
        // The checks run in order: nulls, subject length (at most 128), message length (at most
        // 512), type 0–19, then messageId 0–2. The first failure reports 1003 and stops.
        if (subject == null || message == null) {
            notifyError(1003,"InputParameterError");
            return;
        }
        if (subject.length > 128) {
            notifyError(1003,"InputParameterError");
            return;
        }
        if (message.length > 512) {
            notifyError(1003,"InputParameterError");
            return;
        }
        if (type < 0 || type > 19) {
            notifyError(1003,"InputParameterError");
            return;
        }
        if (messageId < 0 || messageId > 2) {
            notifyError(1003,"InputParameterError");
            return;
        }
        // Even within the ranges, a message is sent only when messageId is 0 or type is 1. For
        // example, messageId 2 with type 1 is sent, but messageId 1 with type 5 reports 1003.
        if ((messageId == 0) || (type == 1)) {
            commandCacheControl.commandExecuteInsSet(Arrays.asList(
                    "am6_action_notifyMessage",
                    "action_error",
                    "action_communication_timeout"), 4500L, new Runnable() {
                @Override
                public void run() {
                    Am6Controller.getInstance().notifyMessage(deviceMac, uniqueId, messageId, type, subject, message);
                }
            });
        } else {
            notifyError(1003,"InputParameterError");
            return;
        }
    }

    public void readySyncData() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_readySyncData",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().readySyncData(deviceMac);
            }
        });
    }

    public void rebootDevice() {
        // This list has only the generic error and timeout actions, with no device-specific result
        // action.
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().rebootDevice(deviceMac);
            }
        });
    }

    /**
     * With no arguments the varargs array is empty and passes validation. An explicit null array
     * also passes, so the controller receives null.
     */
    public void setAlarmClockList(final Am6Command.AlarmClockInfo...alarmClockInfos) {
        if (isAlarmClockListValid(alarmClockInfos)) {
            commandCacheControl.commandExecuteInsSet(Arrays.asList(
                    "am6_action_setAlarmClockList",
                    "action_error",
                    "action_communication_timeout"), 4500L, new Runnable() {
                @Override
                public void run() {
                    // The validated array is captured by reference, so any change the caller makes
                    // before the Runnable runs is sent unchecked.
                    Am6Controller.getInstance().setAlarmClockList(deviceMac, alarmClockInfos);
                }
            });
        } else {
            notifyError(1003,"InputParameterError");
            return;
        }
    }

    /**
     *
     * @param enable {0 disable/1 enable}
     * @param startTs 0～1439
     * @param endTs 0～1439
     */
    public void setDoNotDisturbMode(final int enable, final int startTs, final int endTs) {
        // enable must be exactly 0 or 1.
        if (enable < 0 || enable > 1) {
            notifyError(1003,"InputParameterError");
            return;
        }
        // Both times must be in 0–1439 inclusive; 1440 is rejected. No order is enforced, so
        // startTs may be greater than endTs.
        if (startTs < 0 || startTs >= 1440 || endTs < 0 || endTs >= 1440) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setDoNotDisturb",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().setDoNotDisturbMode(deviceMac, enable, startTs, endTs);
            }
        });
    }

    public void setPhonePlatform() {
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setPhonePlatform",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                // The controller method called is setPlatform; it gets only the MAC, with no
                // platform argument from this class.
                Am6Controller.getInstance().setPlatform(deviceMac);
            }
        });
    }

    /**
     *
     * @param enable {0 disable/1 enable}
     * @param startTs 0～1439
     * @param endTs 0～1439
     */
    public void setRaiseToLightRemind(final int enable, final int startTs, final int endTs) {
        if (enable < 0 || enable > 1) {
            notifyError(1003,"InputParameterError");
            return;
        }
        // Same range rule as setDoNotDisturbMode: each bound is in 0–1439, and start and end are
        // not compared.
        if (startTs < 0 || startTs >= 1440 || endTs < 0 || endTs >= 1440) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setRaiseToLight",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().setRaiseToLightRemind(deviceMac, enable, startTs, endTs);
            }
        });
    }

    /**
     *
     * @param enable {0 disable/1 enable}
     * @param startTs 0～1439
     * @param endTs 0～1439
     */
    public void setSedentaryRemind(final int enable, final int startTs, final int endTs) {
        if (enable < 0 || enable > 1) {
            notifyError(1003,"InputParameterError");
            return;
        }
        // Same checks as the other reminder setters: enable is 0 or 1 and both times are in
        // 0–1439.
        if (startTs < 0 || startTs >= 1440 || endTs < 0 || endTs >= 1440) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setSedentaryReminder",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().setSedentaryRemind(deviceMac, enable, startTs, endTs);
            }
        });
    }

    public void setTargetRemind(final boolean enable, final int step, final int calorie) {
        // Both limits are exclusive, so step and calorie must each be in 1–65534; 0 and 65535
        // report 1003. enable is not checked.
        if (step <= 0 || step >= 65535 || calorie <= 0 || calorie >= 65535) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setTargetReminder",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().setTargetRemind(deviceMac, enable, step, calorie);
            }
        });
    }

    /**
     * @param token user token, 16 bytes
     */
    public void setUserInfo(final byte[] token, final int sex, final int age, final int height, final float stride) {
        // The token length is checked before the other fields, so a bad token and a bad age give
        // the same single 1003 report.
        if (token == null || token.length != 16) {
            notifyError(1003,"InputParameterError");
            return;
        }
        // age and height must be in 1–255. stride is a float compared against 0 and 301, so 300.5
        // is accepted and 301.0 is rejected.
        if (age <= 0 || age >= 256 || height <= 0 || height >= 256 || stride <= 0 || stride >= 301) {
            notifyError(1003,"InputParameterError");
            return;
        }
        // sex accepts only 0 or 1.
        if(!(sex == 0 || sex == 1)) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setUser",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().setUserInfo(deviceMac, token, sex, age, height, stride);
            }
        });
    }

    public void setWearHand(final int wearHand) {
        // Only 0 and 1 are valid hand values.
        if(wearHand != 0 && wearHand != 1) {
            notifyError(1003,"InputParameterError");
            return;
        }
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_setWearHand",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().setWearHand(deviceMac, wearHand);
            }
        });
    }

    public void startBind() {
        // Like other argument-free commands, this is queued without any local check.
        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_startBind",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().startBind(deviceMac);
            }
        });
    }

    public void unBindUser(final byte[] userToken) {
        // Uses the same 16-byte token rule as bindUserSuccess.
        if (userToken == null || userToken.length != 16) {
            notifyError(1003,"InputParameterError");
            return;
        }

        commandCacheControl.commandExecuteInsSet(Arrays.asList(
                "am6_action_unbindUser",
                "action_error",
                "action_communication_timeout"), 4500L, new Runnable() {
            @Override
            public void run() {
                Am6Controller.getInstance().unBindUser(deviceMac,userToken);
            }
        });
    }

    /**
     * Sends the error through insCallback at once, on the caller's thread, without going through
     * the cache. The message is a JSON string such as
     * {"error_num":1003,"description":"InputParameterError"}.
     */
    private void notifyError(int errorCode,String des) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_num",errorCode);
            jsonObject.put("description",des);
        } catch (JSONException e) {
            // put with an int and a String does not throw in practice, so the object is still sent
            // even if the catch is reached.
            e.printStackTrace();
        }
        insCallback.onNotify(deviceMac, "AM6", "action_error",jsonObject.toString());
    }

    private boolean isAlarmClockListValid(Am6Command.AlarmClockInfo[] alarmClockInfos) {
        // A null array counts as valid, and an empty array is also valid because the loop never
        // runs.
        if (alarmClockInfos == null) {
            return true;
        }
        // Each entry must have ts in 0–1439 and a non-null week array of exactly 7 elements. A
        // null entry in the array would throw instead of returning false.
        for (Am6Command.AlarmClockInfo alarmClockInfo : alarmClockInfos) {
            if (alarmClockInfo.ts < 0 || alarmClockInfo.ts >= 1440) {
                return false;
            }
            if (alarmClockInfo.week == null) {
                return false;
            }
            if (alarmClockInfo.week.length != 7) {
                return false;
            }
        }
        return true;
    }

    public static String parseQrCode(String code) {
        // The whole string is lowercased before parsing, so "MAC=AABB" matches the key "mac" and
        // the address comes back lowercase. A null code throws, and a URI without a mac parameter
        // returns null.
        String formatCode = code.toLowerCase();
        return Uri.parse(formatCode).getQueryParameter("mac");
    }

}
