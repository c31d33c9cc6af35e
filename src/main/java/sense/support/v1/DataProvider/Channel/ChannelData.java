package sense.support.v1.DataProvider.Channel;

import android.os.Handler;

import sense.support.v1.DataProvider.BaseData;

/**
 * The channel data of the site; callers only clear its cache directory.
 */
public class ChannelData extends BaseData {
    public ChannelData(Handler handler) {
        super(handler);
    }
}
