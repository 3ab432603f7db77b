/*
 * Serializable data holder; counter starts null, so an unset count stays distinct from zero.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Image implements Serializable {
    public int image;
    public Integer counter = null;
    public String name, brief;
    public Drawable imageDrw;
}
