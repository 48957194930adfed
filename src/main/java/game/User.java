/*
 * The player's craft. Each paint draws one of three frames cycling 0→1→2, then lowers it by 2
 * pixels unless a key or drag is steering it, by 5 more while crashed, and ends the game once it
 * sinks into the bottom banner area. The direction methods move it within limits taken from the
 * canvas's static screen and banner sizes, and they mark it as manually steered. A press inside
 * the sprite starts a drag that moves its top-left corner to the pointer until the touch ends.
 */
package game;

import MovingBall.CommanFunctions;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class User implements ObjectTemplates {

    private int x;
    private int y = 100;
    Sprite sprite;
    private int spriteIndex = 0;
    private int frameWidth;
    private int frameHeight;
    private boolean manualDirection = false;
    /**
     * Static and shared: set by the canvas on a fatal crash, cleared by resetGame, and while set
     * it blocks all steering.
     */
    public static boolean isCrash = false;
    private int step = 2;
    private boolean touchActive = false;

    public User() {
        loadImage();
    }

    @Override
    public void loadImage() {
        try {
            Image img = Image.createImage("/helicopter_sprite_300x225.png");
            frameWidth = img.getWidth() / 3;
            frameHeight = img.getHeight();

            sprite = new Sprite(img, frameWidth, frameHeight);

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
            if (getSpriteIndex() == 0) {
                spriteIndex = 1;
            } else if (getSpriteIndex() == 1) {
                spriteIndex = 2;
            } else if (getSpriteIndex() == 2) {
                spriteIndex = 0;
            }
        }

        // With no key held, a player at y 100 reaches 120 after ten paints; the drift stops once y
        // passes the screen height plus one frame.
        if (y < MainGameCanvas.screenHeight + frameHeight && !manualDirection) {
            y = y + 2;
        }

        if (isCrash) {
            y = y + 5;

        }

        // On screens 128 pixels wide or less the banner height is 0, so the game ends only when y
        // passes the screen height.
        if (y > MainGameCanvas.screenHeight - (MainGameCanvas.bottamAddHeight)) {
            MainGameCanvas.mainGameCanvas.isGameOver = true;
           
        }
        
    }

    @Override
    public void scrollLeft() {
        // Stops at x 2 or less; manualDirection is set even when crashed, which halts the drift
        // but not the crash fall.
        if (x > 2 && !isCrash) {
            x = x - step;
        }
        manualDirection = true;
    }

    @Override
    public void scrollRight() {
        if (!isCrash) {
            // The player may move right only up to 70% of the screen width.
            int rightPosition = CommanFunctions.getPercentage(MainGameCanvas.screenWidth, 70);
            if (x < rightPosition) {
                x = x + step;
            }
            manualDirection = true;
        }
    }

    public int getSpriteIndex() {
        return spriteIndex;
    }

    public void setSpriteIndex(int index) {

    }

    public Sprite getSprite() {
        return sprite;
    }

    @Override
    public void scrollUp() {

        if (!isCrash) {

            // Stops 4 pixels below the top banner; with no banner, it stops at y 4 or less.
            if (y > MainGameCanvas.topAddHeight + 4) {
                y = y - 4;
            }
            if (getSpriteIndex() < 3 || getSpriteIndex() > 5) {
                setSpriteIndex(3);
            }
            manualDirection = true;
        }
    }

    /**
     * Unlike scrollUp, it moves only 2 pixels and ignores the top banner, stopping near y 2.
     */
    public void scrollUpOKKey() {

        if (!isCrash) {

            if (y > 2) {
                y = y - 2;
            }
            if (getSpriteIndex() != 0) {
                setSpriteIndex(0);
            }
            manualDirection = true;
        }
    }

    @Override
    public void scrollDown() {
        if (!isCrash) {

            // Keeps the whole frame above the bottom banner with a 4-pixel margin. On a 320-pixel
            // screen with a 32-pixel banner and a 75-pixel frame, it moves only while y is below
            // 209.
            if (y < MainGameCanvas.screenHeight - (MainGameCanvas.bottamAddHeight + 4 + frameHeight)) {
                y = y + 4;
            }
            if (getSpriteIndex() < 6) {
                setSpriteIndex(6);
            }
            manualDirection = true;
        }
    }

    /**
     * Works only after startTouch found the press inside the sprite; the call after placing nudges
     * it up 2 pixels and stops the drift.
     */
    protected final void drag(int x, int y) {
        if (touchActive) {
            this.x = x;
            this.y = y;
            scrollUpOKKey();
        }
    }

    protected final void endTouch() {
        touchActive = false;
    }

    protected final void startTouch(int x, int y) {
        // Treats x and y as the sprite's top-left corner, matching Sprite's default reference
        // pixel that paint positions.
        if (x > this.x && x < this.x + frameWidth && y > this.y && y < this.y + frameHeight) {
            touchActive = true;
        }
    }

    public void setIsManualMngDirection(boolean b) {
        manualDirection = b;
    }

    public int getxCord() {
        return x;
    }

    public int getyCord() {
        return y;
    }

    public int getitemHeight() {
        return frameHeight;
    }

}
