package MovingBall;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start: the application manager creates it and calls startApp, which shows the
 * main menu.
 */
public class ApplicationMidlet extends MIDlet {

    public static ApplicationMidlet midlet;
    public static Display display;
    /**
     * MainGameCanvas.loadAds asks for banners at once only when these two match; otherwise it
     * waits 7 seconds first.
     */
    public static String isRFWP = "false";
    public static String pasString = "true";
    public MainCanvas mainCanvas;

    protected void startApp() {
        midlet = this;
        display = Display.getDisplay(this);
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
        }
        callMainCanvas();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void iOpenUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
