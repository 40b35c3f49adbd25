package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import tools.photo.video.apps.fastchargerbatterysaver.R;

/**
 * Tells the user that the charger must be plugged in before charging mode can start.
 */
public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
