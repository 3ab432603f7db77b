/*
 * Builds the dialog from the dialog_info layout without a title bar, fills its title and message
 * views, and sizes the window to fit its content.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Info dialog with a title, a message and one button that only closes it. Nothing is reported back
 * to the caller.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String title, String infod){
        super(context);


        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        setCancelable(true);

        // These copy the window's current attributes so that only width and height change; the
        // copy takes effect only once it is applied at the end of the constructor.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView) findViewById(R.id.title_info)).setText(title);
        ((TextView) findViewById(R.id.content_info)).setText(infod);

        AppCompatButton closeButton = findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setAttributes(lp);



    }


}
