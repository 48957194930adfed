/*
 * An enemy that flies from right to left. Each paint draws one of three animation frames at its
 * position, cycles the frame 0→1→2→0, and then moves it left by a speed that is static and so
 * shared by all enemies. Once it has moved a full frame width past the left edge, it sets a flag
 * that the canvas checks to free its slot.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class HadleObjects implements ObjectTemplates {

    private int x;
    private int y;
    private Sprite sprite;
    private int spriteIndex = 0;
    private boolean toBeNull = false;
    private int frameWidth = 0;
    /**
     * Static, so setSpeed on any one enemy changes the speed of every enemy; the canvas puts it
     * back to 4 on a new game.
     */
    public static int speed = 4;

    public HadleObjects() {
        loadImage();
    }

    @Override
    public void loadImage() {
        try {
            Image img = Image.createImage("/enemy-sprite_1.png");
            frameWidth = img.getWidth() / 3;
            sprite = new Sprite(img, frameWidth, img.getHeight());


        } catch (IOException ex) {
        }
    }

    @Override
    public void setCordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void paint(Graphics g) {
        if (sprite != null) {
            sprite.setFrame(getSpriteIndex());
            sprite.setRefPixelPosition(x, y);
            sprite.paint(g);
            // Frame cycling is independent of setSpriteIndex, so every enemy animates through the
            // same three frames.
            if (getSpriteIndex() == 0) {
                spriteIndex = 1;
            } else if (getSpriteIndex() == 1) {
                spriteIndex = 2;
            } else if (getSpriteIndex() == 2) {
                spriteIndex = 0;
            }
        }

        // The position is the sprite's top-left corner, so with 100-pixel frames and speed 4, an
        // enemy at x = -98 moves to -102 and is flagged on the following paint. Movement continues
        // even when the sprite failed to load.
        if (x > -frameWidth) {
            x = x - speed;
        } else {
            toBeNull = true;
        }
    }

    @Override
    public void scrollLeft() {
    }

    @Override
    public void scrollRight() {
    }

    public int getSpriteIndex() {
        return spriteIndex;
    }

    public void setSpriteIndex(int index) {
    }

    public boolean isToBeNull() {
        return toBeNull;
    }

    public Sprite getSprite() {
        return sprite;
    }

    @Override
    public void scrollUp() {
    }

    @Override
    public void scrollDown() {
    }

    public void setSpeed(int speed) {
        HadleObjects.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }
}
