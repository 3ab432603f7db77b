/*
 * Inbox row data; the constructor sets image to null and color to -1 instead of leaving the zero
 * defaults.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class Inbox {
    public int id;
    public Integer image;
    public int color;
    public String from,date ,message,email;
    public Drawable imageDrw;
    public Inbox(){
        image = null;
        color = -1;
    }
}
