package sense.support.v1.DataProvider.Manage;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Asks for a one-time password for the (encrypted) device code: START_GET, then FINISH_GET with the
 * password String, or ERROR_GET; obj is null except on FINISH_GET.
 */
public class ManageUserData extends BaseData {
    private String DeviceCode;

    public ManageUserData(Handler handler) {
        super(handler);
    }

    public void setDeviceCode(String deviceCode) {
        DeviceCode = deviceCode;
    }

    public void RequestFromHttp(ManageUserDataOperateType operateType) {
        switch (operateType) {
            case AsyncGetOneTimePassWord:
                request(buildUrl("manage_user", "one_time_password", "site_id", site.getSiteId(), "device_code", DeviceCode),
                        false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        return new JSONObject(text).getString("one_time_password");
                    }
                });
                break;
        }
    }
}
