package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the photo preview: outlines the recognised text blocks and reports the text of the
 * block that is tapped. Block boxes are in photo pixels; setScale gives the photo-to-view factor.
 */
public class OverlayView extends View {

    public interface OnTextClickListener {
        void onTextClick(String text);
    }

    private final Paint paint = new Paint();
    private List<Text.TextBlock> textBlocks = new ArrayList<>();
    private float scaleX = 1f;
    private float scaleY = 1f;
    private OnTextClickListener onTextClickListener;

    public OverlayView(Context context) {
        super(context);
        init();
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        invalidate();
    }

    public void setTextBlocks(List<Text.TextBlock> blocks) {
        this.textBlocks = blocks;
        invalidate();
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.onTextClickListener = listener;
    }

    /**
     * The block's box in view pixels, or null when the block has none.
     */
    private RectF viewRect(Text.TextBlock block) {
        Rect box = block.getBoundingBox();
        if (box == null) {
            return null;
        }
        return new RectF(box.left * scaleX, box.top * scaleY, box.right * scaleX, box.bottom * scaleY);
    }

    private Text.TextBlock blockAt(float x, float y) {
        for (Text.TextBlock block : textBlocks) {
            RectF r = viewRect(block);
            if (r != null && r.contains(x, y)) {
                return block;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Text.TextBlock block : textBlocks) {
            RectF r = viewRect(block);
            if (r != null) {
                canvas.drawRect(r, paint);
            }
        }
    }

    /**
     * A touch that goes down on a block is taken; when the finger lifts over a block, that block's
     * text is reported. Touches outside every block are not taken.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Text.TextBlock block = blockAt(event.getX(), event.getY());
        if (block == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (onTextClickListener != null) {
                onTextClickListener.onTextClick(block.getText());
            }
        }
        return true;
    }
}
