package sense.support.v1.DataProvider.PicSlider;

import android.os.Handler;

import sense.support.v1.DataProvider.BaseData;

/**
 * The picture slider data of the site; callers only clear its cache directory.
 */
public class PicSliderData extends BaseData {
    public PicSliderData(Handler handler) {
        super(handler);
    }
}
