/*
 * Plays a three-frame explosion once at a fixed point. Each paint draws the current frame of a
 * sprite cut from one image into three equal-width columns, then advances the frame. After the
 * third frame it wraps to zero and raises a static flag, which the canvas reads to drop its blast
 * and clear the flag.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Blast implements ObjectTemplates {

    private int x;
    private int y;
    private Sprite sprite;
    private int frameWidth;
    private int frameHeight;
    private int frame = 0;

    /**
     * Static, so one flag is shared by every blast; the canvas resets it right after discarding
     * its blast.
     */
    public static boolean isBlastEnd = false;

    public Blast(int x, int y) {
        loadImage();
        setCordinates(x, y);
    }

    @Override
    public void loadImage() {
        try {
            Image img = Image.createImage("/blast_sprite.png");
            // The image holds three frames side by side; a 300-pixel-wide strip gives 100-pixel
            // frames.
            frameWidth = img.getWidth() / 3;
            frameHeight = img.getHeight();


            sprite = new Sprite(img, frameWidth, frameHeight);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setCordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void paint(Graphics g) {
        // If the image failed to load, sprite stays null, so nothing is drawn, the frame never
        // advances and this blast never raises isBlastEnd.
        if (sprite != null) {
            sprite.setFrame(frame);
            sprite.setRefPixelPosition(x, y);
            sprite.paint(g);

            frame++;
            if (frame == 3) {
                frame = 0;
                isBlastEnd = true;
            }

        }
    }

    @Override
    public Sprite getSprite() {
        return sprite;
    }

    @Override
    public void scrollLeft() {
    }

    @Override
    public void scrollRight() {
    }

    @Override
    public void scrollUp() {
    }

    @Override
    public void scrollDown() {
    }
}
