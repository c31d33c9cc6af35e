/*
 * Converts between dp and pixels using the display density of the given context's resources.
 */
package sense.support.v1.Tools;

import android.content.Context;

/**
 * 尺寸换算
 */
public class FormatObject {

    /**
     * dimen资源的值, 单位dp
     */
    public static float GetDimension(Context context, int dimenResId) {
        // getDimension returns pixels, so dividing by density gives dp back; 24px at density 1.5
        // is 16dp.
        return context.getResources().getDimension(dimenResId) / context.getResources().getDisplayMetrics().density;
    }

    public static int DipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values to nearest: 9dp at density 1.5 is
        // 13.5, which becomes 14.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
