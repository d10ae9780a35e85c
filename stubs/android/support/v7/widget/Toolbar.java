/*
 * Stand-in for the support library's Toolbar (served only as an AAR): the platform's
 * android.widget.Toolbar under the name that layouts and the app use.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
