/*
 * Holds the bitmap and title given to the constructor and returns them unchanged;
 * CustomGridAdapter reads both for each cell.
 */
package milazo.persian.on5;

import android.graphics.Bitmap;

/**
 * One lesson of the menu grid: its picture and its name.
 */
public class LessonItem {
    Bitmap image;
    String title;

    public LessonItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
