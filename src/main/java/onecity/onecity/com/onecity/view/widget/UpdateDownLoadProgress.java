package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 更新下载进度条（水平样式，进度为百分比）
 */
public class UpdateDownLoadProgress extends ProgressBar {

    public UpdateDownLoadProgress(Context context) {
        this(context, null);
    }

    public UpdateDownLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
