/*
 * Pairs one text view with one check box; both start null.
 */
package tw.com.synerix.meinekamera;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
    public TextView tv = null;
    public CheckBox cb = null;
}
