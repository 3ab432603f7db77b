/*
 * Asks the user to confirm through a two-button question dialog without a title bar, titled and
 * worded by the caller. The bt_close button calls OnOkButtonClickListener and then dismisses.
 * bt_batal and the back key dismiss without calling it, so the listener fires only on
 * confirmation.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class CustomDialog_new extends Dialog {

    private OnOkButtonClickListener onOkButtonClickListener;

    public interface OnOkButtonClickListener {
        void onOkButtonClick();
    }


    public CustomDialog_new(Context context, String title, String infod, OnOkButtonClickListener listener){
        super(context);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tanya);
        setCancelable(true);
        // Copies the window attributes and sets both sizes to wrap content. They are applied by
        // setAttributes at the end of the constructor.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView) findViewById(R.id.title_info)).setText(title);
        ((TextView) findViewById(R.id.content_info)).setText(infod);

        AppCompatButton closeButton = findViewById(R.id.bt_close);
        AppCompatButton closeButton2 = findViewById(R.id.bt_batal);
        // The confirm button runs the callback before dismissing, and skips it when the listener
        // is null.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkButtonClickListener != null) {
                    onOkButtonClickListener.onOkButtonClick(); // Notify the listener of the click
                }
                dismiss(); // Close the dialog after handling the button click
            }
        });

        // Cancelling takes the same exit as the back key: the dialog closes and the listener is
        // never told.
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // Close the dialog without notifying the listener
            }
        });


        // Assigned after the handlers are attached; they read the field at click time, so the
        // first click still sees it.
        this.onOkButtonClickListener = listener;
        getWindow().setAttributes(lp);



    }


}
