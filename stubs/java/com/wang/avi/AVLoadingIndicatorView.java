// Stand-in for the AVLoadingIndicatorView library, which no registry reached here serves: a plain
// framework ProgressBar (indeterminate spinner), used in layouts as the loading indicator.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Unlike the library, indicatorName and indicatorColor attributes are ignored here.
        super(context, attrs);
    }
}
