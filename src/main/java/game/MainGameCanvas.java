/*
 * Runs the game screen. startTimer schedules a GameTimer every 100 ms, and each paint scrolls a
 * wrapping background, draws the player and enemies, checks collisions, updates score, lives and
 * difficulty, and draws the header bar and the bottom ad banner. Key and pointer handlers steer
 * the player, pause, resume or leave the game, open the bottom ad's link, and show a Form that
 * stores the score with a name and email. Screen size, ad images, the spawn interval and a
 * self-reference are static and shared with User and HadleObjects, so creating a second canvas
 * overwrites the first one's values.
 */
package game;

import MovingBall.ApplicationMidlet;
import MovingBall.CommanFunctions;
import MovingBall.ConfigValue;
import MovingBall.MainCanvas;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

public class MainGameCanvas extends Canvas implements AdsObserver, CommandListener {

    // Variables:

    private ObjectTemplates player;
    /**
     * Drawn through backgroundSprite; its width decides when the scroll position wraps back to
     * zero.
     */
    private Image backgroundImage;
    /**
     * Drawn at the bottom right on touch devices; its width and height also mark the touch areas
     * for the back button and the privacy text.
     */
    private Image backImage;
    private int backgroundX;
    /**
     * Counts banner answers; its parity picks the ad slot in adsReceived.
     */
    private int counter;
    private HadleObjects[] enemies;
    /**
     * Held direction, replayed by myPaint on every call: 1 left, 2 right, 3 up, 4 down, -1 none.
     */
    private int lastKey = -1;
    private Timer timer;
    private Font font;
    private int fontHeight = 0;
    /**
     * Lets User set isGameOver from inside its own paint.
     */
    public static MainGameCanvas mainGameCanvas;
    public boolean isGameOver = false;
    public static int screenWidth;
    public static int screenHeight;
    public final int gameOverScreen = 4;
    public final int gameScreen = 1;
    public final int pauseScreen = 2;
    public int screen = gameScreen;
    private Blast blast;
    private int score = 0;
    private int scrollSpeed = 10;
    private int crashCount = 0;
    private int lives = 3;
    private Image pausedImage = null;
    /**
     * Static, so its value survives into the next canvas; resetGame restores it to 20.
     */
    private static int spawnInterval = 20;
    /**
     * Counts spawnEnemy calls, which come from the constructor and myPaint, not from paint.
     */
    private int frames = 0;
    private boolean speedingUp = false;
    /**
     * Set by the down key and cleared by the up key; while set, the banner is highlighted and the
     * select key opens its link.
     */
    private boolean bottomAdSelected;

    public static Image topAdd;
    public static Image bottomAdd;
    public static Image messageBox1;
    public static String topAddURL = "";
    public static String bottomAddURL = "";
    /**
     * Set only on screens wider than 128 pixels and otherwise left at 0, which makes User's
     * vertical limits fall back to the screen edges.
     */
    public static int topAddHeight;
    public static int bottamAddHeight;
    public GetAds getAds = null;
    private Sprite backgroundSprite;
    /**
     * Counts game-screen paints for scoring and speed-ups.
     */
    private int tick = 1;
    /**
     * Static copy of the offset from the last drawBottom, used by pointerPressed to hit-test the
     * banner where it was actually drawn.
     */
    private static int bottomOffset;
    /**
     * The first background collision only arms this flag; each collision after that counts as a
     * crash. Nothing in this class clears it.
     */
    private boolean backgroundHit = false;
    private TextField nameField;
    private TextField emailField;
    private Command saveCommand;
    private Command backCommand;

    public MainGameCanvas() {
        setFullScreenMode(true);
        mainGameCanvas = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        enemies = new HadleObjects[20];
        // This canvas is passed as the observer, so banner replies arrive in adsReceived.
        getAds = new GetAds(ApplicationMidlet.midlet, ConfigValue.SmIdint, screenWidth, screenHeight, ConfigValue.OnOffPath, this);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Two pixels of padding; this height sizes both the top score bar and the bottom command
        // bar.
        fontHeight = (font.getHeight() + 2);
        try {
            backgroundImage = Image.createImage("/bacground.png");

            // Because the test uses &&, scaling is skipped whenever the width is 240 or the height
            // is 320. Otherwise the image is scaled to twice the screen width, which leaves room
            // to scroll it.
            if (screenWidth != 240 && screenHeight != 320) {
                backgroundImage = CommanFunctions.scale(backgroundImage, screenWidth * 2, CommanFunctions.getPercentage(screenHeight, 21));
            }

            backgroundSprite = new Sprite(backgroundImage);

            backImage = Image.createImage("/back.png");

            if (screenWidth <= 128) {
                backImage = CommanFunctions.scale(backImage, backImage.getWidth(), 30);
            }

            pausedImage = Image.createImage("/paused.png");

            // Placeholder banners exist only on screens wider than 128 pixels; on smaller screens
            // topAdd and bottomAdd stay null until adsReceived fills them.
            if (screenWidth > 128) {
                int addHeight = CommanFunctions.getPercentage(screenHeight, 10);
                topAdd = Image.createImage("/topadd.png");
                topAdd = CommanFunctions.scale(topAdd, screenWidth - 40, addHeight);

                bottomAdd = Image.createImage("/bottamad.png");
                bottomAdd = CommanFunctions.scale(bottomAdd, screenWidth - 40, addHeight);

                topAddHeight = addHeight;
                bottamAddHeight = addHeight;
            }

        } catch (IOException ex) {
        }

        backgroundX = 0;
        counter = 0;

        // Many methods below cast player to User, so it must stay a User.
        player = new User();
        player.setCordinates(0, screenHeight / 2);

        // This call raises frames to 1, which is not a multiple of spawnInterval, so no enemy
        // appears yet.
        spawnEnemy();

        // Two banner requests, one direct and one on a thread; adsReceived sends the first answer
        // to the top slot and the next to the bottom slot.
        loadAds();

        new Thread(new Runnable() {
            public void run() {
                loadAds();
            }
        }).start();
    }

    /**
     * When the two flags match, the banner is requested at once; otherwise a new thread waits
     * seven seconds first, so the caller never blocks on the delay.
     */
    private void loadAds() {
        if (ApplicationMidlet.isRFWP.equalsIgnoreCase(ApplicationMidlet.pasString)) {
            getAds.getAdsBannerInThread(false);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    CommanFunctions.sleep(1000 * 7);
                    getAds.getAdsBannerInThread(false);
                }
            }).start();
        }
    }

    /**
     * Synchronized so the two requests' replies update counter one after another. A reply must
     * hold the image at index 0 and the URL at index 1. counter rises even for a null or short
     * reply, so a failed reply uses up a slot: replies 0 and 2 fill the top slot, and reply 1
     * fills the bottom one. If a cast throws, the exception is dropped and counter stays the same.
     */
    public synchronized void adsReceived(Vector ads) {
        try {
            System.out.println("adsReceived " + ads);

            if (ads != null && ads.size() >= 2) {
                if (counter % 2 == 0) {
                    topAdd = (Image) ads.elementAt(0);
                    topAddURL = (String) ads.elementAt(1);
                    System.out.println("topAddURL recive " + topAddURL);

                } else {
                    bottomAdd = (Image) ads.elementAt(0);
                    bottomAddURL = (String) (ads.elementAt(1));
                    System.out.println("bottomAddURL recive " + bottomAddURL);
                }
            }

            myPaint();
            counter++;
        } catch (Exception e) {
        }
    }

    public void adsReceivedError(int error) {
    }

    /**
     * The null check keeps a second call from starting a second timer; the first tick runs
     * immediately, then one every 100 ms.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTimer(this), 0, 100);
        }
    }

    /**
     * frames counts every call, but an enemy spawns only on the game screen, and only when frames
     * is a multiple of spawnInterval. With the interval at 20, that is calls 20, 40, 60 and so on.
     */
    private void spawnEnemy() {
        frames++;

        if (screen == gameScreen && frames % spawnInterval == 0) {
            // Takes the first free slot of the 20; when all are taken, no enemy spawns this time.
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] == null) {
                    enemies[i] = new HadleObjects();
                    enemies[i].setSpriteIndex(CommanFunctions.randam(0, 4));
                    // Starts 5 pixels past the right edge, at a random height kept about 50 pixels
                    // away from the top and bottom.
                    enemies[i].setCordinates(screenWidth + 5, CommanFunctions.randam(50, screenHeight - 50));
                    break;
                }
            }
        }
    }

    /**
     * Nulling the timer after cancel lets startTimer build a new one on resume or reset.
     */
    public void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (backgroundSprite != null) {
            backgroundSprite.setRefPixelPosition(backgroundX, 0);
            backgroundSprite.paint(g);

            // The background stops moving on game over and while paused, but it is still drawn.
            if (!isGameOver && screen != pauseScreen) {
                backgroundX = backgroundX - scrollSpeed;
            }

            // Wraps once the image's right edge reaches the screen edge. With a 480-pixel image on
            // a 240-pixel screen at speed 10, after 24 paints backgroundX is -240; then 480 - 240
            // = 240 ≤ 240, so it resets to 0.
            if (backgroundImage.getWidth() + backgroundX <= getWidth()) {
                backgroundX = 0;
            }

            User u = (User) player;

            // Pixel-level test between the background sprite and the player's sprite.
            if (backgroundSprite.collidesWith(u.sprite, true)) {
                if (!backgroundHit) {
                    backgroundHit = true;
                } else {
                    crashCount++;
                    System.out.println("Collide with background");
                    if (lives > 0) {
                        lives--;
                    }
                    // A background crash clears all enemies, starts a blast where the player was,
                    // and returns the player to the left middle. Enemy hits also raise crashCount,
                    // so the player is marked crashed only if the shared count is exactly 3 at
                    // this point.
                    clearEnemies();
                    blast = new Blast(u.getxCord(), u.getyCord());
                    player.setCordinates(0, screenHeight / 2);
                    if (crashCount == 3) {
                        u.isCrash = true;
                    }
                }
            }
        }

        if (screen == gameScreen) {

            if (player != null) {
                player.paint(g);
            }

            // Each enemy moves during its own paint, and a slot is freed on the same paint that
            // flags it.
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] != null) {
                    enemies[i].paint(g);
                    if (enemies[i].isToBeNull()) {
                        enemies[i] = null;
                    }
                }
            }

            User u = (User) player;
            for (int i = 0; i < enemies.length; i++) {
                // Each hit costs a life; once lives are already 0, the hit marks the player
                // crashed instead. The hit enemy moves to (-50, 0), and its sprite keeps its old
                // position until that enemy's next paint.
                if (enemies[i] != null && enemies[i].getSprite().collidesWith(player.getSprite(), true)) {
                    crashCount++;
                    System.out.println("collide");
                    if (lives > 0) {
                        lives--;
                    } else {
                        u.isCrash = true;
                    }
                    blast = new Blast(u.getxCord(), u.getyCord());
                    enemies[i].setCordinates(-50, 0);
                }
            }

            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, fontHeight);
            g.setColor(0);

            // tick counts only game-screen paints. Every 10 ticks adds 5 points, so 200 ticks give
            // 100 points.
            tick++;
            // This runs before the speed-up check below, so the message set at tick 200 shows
            // until tick 210 clears it.
            if (speedingUp) {
                if (tick % 10 == 0) {
                    speedingUp = false;
                }
            }

            if (tick % 10 == 0) {
                score = score + 5;
                // Every 200 ticks the background scrolls one pixel faster. Each live enemy also
                // calls setSpeed on the shared static, so with three enemies on screen the enemy
                // speed goes from 4 to 7. The spawn interval drops by 2 down to a floor: 20, 18,
                // and so on, with 6 becoming 4, which then stays.
                if (tick % 200 == 0) {
                    scrollSpeed = scrollSpeed + 1;
                    speedingUp = true;

                    for (int i = 0; i < enemies.length; i++) {
                        if (enemies[i] != null) {
                            enemies[i].setSpeed(enemies[i].getSpeed() + 1);
                        }
                    }
                    if (spawnInterval > 5) {
                        spawnInterval -= 2;
                    }
                }
            }

            g.drawString("Score :" + score, 1, 1, g.TOP | g.LEFT);
            g.drawString("Life : " + lives, screenWidth, 1, g.TOP | g.RIGHT);

            if (blast != null) {
                blast.paint(g);
            }

            // The blast raises the flag after drawing its third frame in this same paint, so it is
            // dropped once that frame has been shown.
            if (Blast.isBlastEnd) {
                blast = null;
                Blast.isBlastEnd = false;

            }
            if (speedingUp) {
                g.setColor(0xffffff);
                g.drawString("Increasing speed", screenWidth / 2, screenHeight / 2, g.TOP | g.HCENTER);
            }
        } else if (screen == gameOverScreen) {
            g.drawString("Game Over", screenWidth / 2, screenHeight / 2, g.TOP | g.HCENTER);
            drawCommands(g, "Back", "Submit Scroe");
        } else if (screen == pauseScreen) {
            g.drawImage(pausedImage, screenWidth / 2, screenHeight / 2, g.VCENTER | g.HCENTER);
            drawCommands(g, "Back", "Resume");

        }

        // User sets isGameOver during its paint above, so the game-over screen appears from the
        // next paint onward.
        if (isGameOver) {
            screen = gameOverScreen;
        }

        // During play the banner sits on the bottom edge; on other screens it is lifted above the
        // command bar drawn by drawCommands.
        if (screen == gameScreen) {
            drawBottom(g, 0);
            if (MainCanvas.isTouchEnable) {
                g.drawImage(backImage, screenWidth, screenHeight, g.BOTTOM | g.RIGHT);
            }

        } else {
            drawBottom(g, fontHeight);
        }
    }

    /**
     * tick is not reset, so the next speed-up comes at the next multiple of 200 of the running
     * count. startTimer does nothing if a timer is already running.
     */
    public void resetGame() {
        User u = (User) player;
        u.setSpriteIndex(0);
        u.setCordinates(0, screenHeight / 2);
        isGameOver = false;
        screen = gameScreen;
        u.isCrash = false;
        lives = 3;
        score = 0;
        crashCount = 0;
        scrollSpeed = 10;
        HadleObjects.speed = 4;
        startTimer();
        spawnInterval = 20;
        System.out.println("resetGame");
        clearEnemies();

    }

    private void clearEnemies() {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) {
                enemies[i] = null;
            }
        }
    }

    /**
     * With a 32-pixel banner, offset 0 and a 320-pixel screen, the highlight starts at y 286 and
     * is 36 pixels high, which frames the image that sits between 288 and 320.
     */
    public void drawBottom(Graphics g, int offset) {
        bottomOffset = offset;

        if (bottomAdd != null) {
            if (bottomAdSelected) {
                g.setColor(150, 200, 0);
                g.fillRect(0, screenHeight - (bottomAdd.getHeight() + offset + 2), screenWidth, bottomAdd.getHeight() + 4);
            }
            g.drawImage(bottomAdd, screenWidth / 2, screenHeight - offset, g.BOTTOM | g.HCENTER);
        }
    }

    /**
     * rightCmd is drawn at the bottom right and leftCmd at the bottom left, over a white bar as
     * tall as the font.
     */
    private void drawCommands(Graphics g, String rightCmd, String leftCmd) {

        g.setColor(0xffffff);
        g.fillRect(0, screenHeight - fontHeight, screenWidth, fontHeight);
        g.setColor(0);

        g.drawString(rightCmd, screenWidth, screenHeight, g.BOTTOM | g.RIGHT);
        g.drawString(leftCmd, 1, screenHeight, g.BOTTOM | g.LEFT);
    }

    protected void keyPressed(int keyCode) {
        switch (keyCode) {

            // During play this code does nothing. On game over it opens the score form, and when
            // paused it restarts the timer and resumes.
            case -6:
                if (screen == gameScreen) {
                } else if (screen == gameOverScreen) {
                    Form inputForm = new Form("Enter Name");
                    nameField = new TextField("Enter Name", "", 50, TextField.ANY);
                    emailField = new TextField("Enter Email", "", 50, TextField.ANY);
                    saveCommand = new Command("Save", Command.OK, 1);
                    backCommand = new Command("Back", Command.BACK, 2);

                    inputForm.append(nameField);
                    inputForm.append(emailField);
                    inputForm.addCommand(saveCommand);
                    inputForm.addCommand(backCommand);
                    // Save and Back from this form come back to commandAction on this canvas.
                    inputForm.setCommandListener(MainGameCanvas.this);

                    // Set the form as the current screen
                    ApplicationMidlet.display.setCurrent(inputForm);

                } else if (screen == pauseScreen) {
                    startTimer();
                    screen = gameScreen;
                }
                break;

            // During play this code pauses by stopping the timer. When paused it returns to the
            // main canvas, and on game over it first zeroes the score.
            case -7:
                if (screen == gameScreen) {
                    endTimer();
                    screen = pauseScreen;
                } else if (screen == pauseScreen) {
                    ApplicationMidlet.midlet.callMainCanvas();
                } else if (screen == gameOverScreen) {
                    score = 0;
                    ApplicationMidlet.midlet.callMainCanvas();
                }

                break;

            // These four codes set lastKey as well as moving once, so myPaint keeps moving the
            // player until keyReleased clears it.
            case -4:
                lastKey = 2;
                player.scrollRight();
                break;

            case -3:
                lastKey = 1;
                player.scrollLeft();
                break;

            case -2:
                lastKey = 4;
                player.scrollDown();
                bottomAdSelected = true;
                break;

            case -1:
                lastKey = 3;
                player.scrollUp();
                bottomAdSelected = false;
                break;

            // Nudges the player up by 2 pixels, and opens the banner's link if the down key
            // selected it.
            case -5:
                User u = (User) player;
                u.scrollUpOKKey();
                if (bottomAdSelected) {
                    ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
                }
                break;
        }
        // Every key press also runs myPaint, which calls spawnEnemy, so key presses advance the
        // spawn count as well.
        myPaint();
    }

    /**
     * Clearing manual steering lets User.paint's downward drift resume.
     */
    protected void keyReleased(int keyCode) {
        lastKey = -1;
        User u = (User) player;
        u.setSpriteIndex(0);
        u.setIsManualMngDirection(false);
    }

    protected void pointerPressed(int x, int y) {
        User user = (User) player;

        if (!user.isCrash) {
            user.startTouch(x, y);

        }

        // The banner is hit-tested where drawBottom last drew it, leaving out the column under the
        // back button on the right.
        if (bottomAdd != null && y > (screenHeight - (bottomOffset + bottomAdd.getHeight())) && y < screenHeight - bottomOffset && x < screenWidth - backImage.getWidth()) {
            ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
        }

        // A tap left of the width of the text "privacy policy", in the bottom strip as tall as
        // backImage, acts like code -6, but only on the pause screen.
        if (x < font.stringWidth("privacy policy") && y > screenHeight - backImage.getHeight()) {
            System.out.println(" Touch On privacy policy ");
            if (screen == pauseScreen) {
                keyPressed(-6);
            }
        }

        // A tap on the bottom-right back image acts like code -7: it pauses during play and leaves
        // the game otherwise.
        if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-7);
        }
    }

    protected void pointerDragged(int x, int y) {
        User user = (User) player;

        if (!user.isCrash) {
            user.drag(x, y);

        }
    }

    /**
     * Ends a drag started in pointerPressed and returns the player to drifting down.
     */
    protected void pointerReleased(int x, int y) {
        lastKey = -1;
        User user = (User) player;

        if (!user.isCrash) {
            user.setSpriteIndex(0);
            user.setIsManualMngDirection(false);

            user.endTouch();

        }
    }

    /**
     * repaint only queues a paint. The held direction is then applied once more and the spawn
     * count advanced, so each call moves the player one step.
     */
    public void myPaint() {
        repaint();

        if (lastKey == 1) {
            player.scrollLeft();
        } else if (lastKey == 2) {
            player.scrollRight();
        } else if (lastKey == 3) {
            player.scrollUp();
        } else if (lastKey == 4) {
            player.scrollDown();
        }
        spawnEnemy();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            ApplicationMidlet.display.setCurrent(MainGameCanvas.this);
        } else if (c == saveCommand) {

            // The score is read before leaving the canvas and zeroed only after saving.
            long newScore = score;
            String playerName = nameField.getString();
            String playerEmail = emailField.getString();
            
            RMSGameScores rmsGameScores = new RMSGameScores(ApplicationMidlet.midlet.mainCanvas);
            rmsGameScores.addScore(newScore, playerName, playerEmail);
            ApplicationMidlet.midlet.callMainCanvas();
            // Cleared once saved; Back keeps it for a later Save.
            score = 0;
        }
    }
}
