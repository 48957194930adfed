package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * What every object on the play screen offers the canvas: its art, its place, its paint and the
 * four moves.
 */
public interface ObjectTemplates {

    void loadImage();

    void setCordinates(int x, int y);

    void paint(Graphics g);

    Sprite getSprite();

    void scrollLeft();

    void scrollRight();

    void scrollUp();

    void scrollDown();
}
