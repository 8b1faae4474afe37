/*
 * A SeekBar that passes only the context and layout attributes through, so layouts can inflate it.
 */
package tw.com.synerix.meinekamera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The playback screen's seek bar.
 */
public class MySeekBar extends SeekBar
{
	public MySeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
