package MovingBall;

import game.MainGameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu: Play on the left soft key, OK or a tap on its label; Exit on the right soft key.
 */
public class MainCanvas extends Canvas {

    /**
     * Set from the device's pointer support; MainGameCanvas draws its back image only when true.
     */
    public static boolean isTouchEnable;
    private Font font;

    public MainCanvas() {
        setFullScreenMode(true);
        isTouchEnable = hasPointerEvents();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        g.setColor(0);
        g.drawString("Helicopter", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("Play", 1, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("Exit", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -5) {
            play();
        } else if (keyCode == -7) {
            ApplicationMidlet.midlet.notifyDestroyed();
        }
    }

    protected void pointerPressed(int x, int y) {
        if (isTouchEnable && x < font.stringWidth("Play") + 1 && y > getHeight() - font.getHeight()) {
            play();
        }
    }

    private void play() {
        if (MainGameCanvas.mainGameCanvas == null) {
            new MainGameCanvas();
        }
        MainGameCanvas.mainGameCanvas.resetGame();
        ApplicationMidlet.display.setCurrent(MainGameCanvas.mainGameCanvas);
    }
}
