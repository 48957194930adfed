package game;

import java.util.TimerTask;

/**
 * Scheduled by MainGameCanvas.startTimer; each run drives the canvas one step.
 */
public class GameTimer extends TimerTask {

    private MainGameCanvas canvas;

    public GameTimer(MainGameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.myPaint();
    }
}
