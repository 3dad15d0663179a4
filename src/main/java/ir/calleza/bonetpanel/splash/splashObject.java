/*
 * Plain mutable holder that implements Serializable so a whole page can travel in a Bundle. Every
 * field stays zero or null until its setter runs. Only the image and the two texts can be read
 * back through getters.
 */
package ir.calleza.bonetpanel.splash;

import java.io.Serializable;

/**
 * One onboarding page: its image, its two texts and their colors, and its place in the pager.
 */
public class splashObject implements Serializable {
    private int imageResId;
    private String firstText;
    private String secondText;
    /**
     * Both color fields are plain ints passed in by the caller, and this class never converts or
     * checks them.
     */
    private int firstTxtColorResId;
    private int secondTxtColor;
    /**
     * The page's index in the pager; nothing here checks that it matches where the page actually
     * shows.
     */
    private int position;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFirstTxtColorResId(int firstTxtColorResId) {
        this.firstTxtColorResId = firstTxtColorResId;
    }

    public void setSecondTxtColor(int secondTxtColor) {
        this.secondTxtColor = secondTxtColor;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
