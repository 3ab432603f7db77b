/*
 * Builds an information dialog without a title bar, showing a caller-given title and message. When
 * its close button is pressed, it calls OnOkButtonClickListener and then dismisses itself. All
 * setup happens in the constructor.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class CustomDialog_finish extends Dialog {

    private OnOkButtonClickListener onOkButtonClickListener;

    public interface OnOkButtonClickListener {
        void onOkButtonClick();
    }


    public CustomDialog_finish(Context context, String title, String infod, OnOkButtonClickListener listener){
        super(context);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        // The back key cancels the dialog, but taps outside the window do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Copies the current window attributes and sets both sizes to wrap content. They take
        // effect only when setAttributes runs at the end.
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
                // The callback runs before dismiss. With a null listener the button only closes
                // the dialog.
                if (onOkButtonClickListener != null) {
                    onOkButtonClickListener.onOkButtonClick(); // Notify the listener of the click
                }
                dismiss(); // Close the dialog after handling the button click
            }
        });


        // The click handler reads this field at click time, so assigning it after the handler is
        // attached still reaches the first click.
        this.onOkButtonClickListener = listener;
        getWindow().setAttributes(lp);



    }


}
