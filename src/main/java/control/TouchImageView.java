package control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture preview in the entry dialog; the screens use only ImageView's members.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
