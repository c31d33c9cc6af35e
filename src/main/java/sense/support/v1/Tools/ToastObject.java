/*
 * Shows a short toast as soon as it is constructed; the object keeps no state afterwards.
 */
package sense.support.v1.Tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 创建即显示的提示
 */
public class ToastObject {

    public ToastObject(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
