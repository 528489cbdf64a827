/*
 * Holds one settings row: a display name fixed at construction and a checked flag that can change,
 * which the adapter reads when binding the radio button.
 */
package com.rentero.screen.recorder.capture.Config.Settings;

public class SettingsModel {
    private String SettingName;

    public SettingsModel(String settingName, boolean isCheck) {
        SettingName = settingName;
        IsCheck = isCheck;
    }

    public String getSettingName() {
        return SettingName;
    }

    public boolean isCheck() {
        return IsCheck;
    }

    public void setCheck(boolean check) {
        IsCheck = check;
    }

    private boolean IsCheck;


}
