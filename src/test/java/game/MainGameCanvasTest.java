/*
 * Drives the game end to end under MicroEmulator's headless runner: the MIDlet starts once for the
 * whole class, and each test reaches the game through the menu's Play key, so every test works on
 * the one static MainGameCanvas. Most tests call playStopped to cancel the canvas's timer, then
 * step the game by hand through paint, myPaint and the key and pointer handlers. Private fields
 * such as lives, score and positions are read and set by reflection. waitFor polls conditions that
 * other emulator threads make true, and a wait that runs out fails the test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import MovingBall.ApplicationMidlet;
import MovingBall.MainCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, presses Play on the menu and drives the game
 * canvas through its own key, pointer and paint methods.
 */
public class MainGameCanvasTest {

    /**
     * A 176 by 220 off-screen image's Graphics, so tests can call paint directly without the
     * display.
     */
    private static Graphics g;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The ad stand-in then answers while the canvas is built, not seven seconds into a test.
        ApplicationMidlet.isRFWP = ApplicationMidlet.pasString;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MovingBall.ApplicationMidlet"});
        // The launch runs on emulator threads, so this blocks until startApp has set display and
        // the menu is current.
        waitFor(() -> ApplicationMidlet.display != null && ApplicationMidlet.display.getCurrent() instanceof MainCanvas);
        g = Image.createImage(176, 220).getGraphics();
    }

    @Test
    public void playStartsTheGameWithThreeLivesAndTheTimer() throws Exception {
        MainGameCanvas c = play();
        assertSame(c, ApplicationMidlet.display.getCurrent());
        // A fresh game starts with three lives and a scheduled timer.
        assertEquals(3, field("lives"));
        assertNotNull(field("timer"));
        User u = player();
        int y = u.getyCord();
        // Nothing here steps the game, so only the running timer can change y; waitFor allows
        // about two seconds.
        waitFor(() -> u.getyCord() != y);
    }

    @Test
    public void eachPaintStepsTheGame() throws Exception {
        MainGameCanvas c = playStopped();
        User u = player();
        int y = u.getyCord();
        set("backgroundX", 0);
        // With backgroundX at zero, one paint drops the idle player by 2 and moves the background
        // left by scrollSpeed, so with scrollSpeed 10 it ends at -10.
        c.paint(g);
        assertEquals(y + 2, u.getyCord());
        assertEquals(-(Integer) field("scrollSpeed"), field("backgroundX"));

        int score = (Integer) field("score");
        for (int i = 0; i < 10; i++) {
            c.paint(g);
        }
        // Ten more paints add five points.
        assertEquals(score + 5, field("score"));

        HadleObjects enemy = spawn(c);
        c.paint(g);
        int enemyX = enemy.getSprite().getX();
        c.paint(g);
        // Once spawned, an enemy moves left by HadleObjects.speed on each paint.
        assertEquals(enemyX - HadleObjects.speed, enemy.getSprite().getX());
    }

    @Test
    public void arrowsMoveWhileHeldAndOkLifts() throws Exception {
        MainGameCanvas c = playStopped();
        User u = player();
        // Starts the player away from the edges, so no move below is cut short.
        u.setCordinates(10, 100);
        // key code, then the x and y of one step: the press and its own myPaint make two steps, a
        // held key's myPaint a third
        int[][] moves = {{-4, 2, 0}, {-3, -2, 0}, {-1, 0, -4}, {-2, 0, 4}};
        for (int[] move : moves) {
            int x = u.getxCord();
            int y = u.getyCord();
            c.keyPressed(move[0]);
            c.myPaint();
            c.serviceRepaints();
            // Three steps of one move, for example key -1 at y 100 gives y 100 + 3 * -4 = 88.
            assertEquals(x + 3 * move[1], u.getxCord());
            assertEquals(y + 3 * move[2], u.getyCord());

            c.keyReleased(move[0]);
            x = u.getxCord();
            y = u.getyCord();
            c.myPaint();
            c.serviceRepaints();
            assertEquals(x, u.getxCord());
            // After release, myPaint no longer moves x and the player falls 2 again.
            assertEquals(y + 2, u.getyCord());
        }
        int y = u.getyCord();
        c.keyPressed(-5);
        c.serviceRepaints();
        // OK lifts by 2 from the press alone; serviceRepaints only flushes a repaint the press
        // asked for.
        assertEquals(y - 2, u.getyCord());
        c.keyReleased(-5);
    }

    @Test
    public void dragMovesTheHelicopterOnlyFromAPressOnIt() throws Exception {
        MainGameCanvas c = playStopped();
        User u = player();
        int x = u.getxCord();
        int y = u.getyCord();
        // This press misses the player, so the drag that follows must leave it where it is.
        c.pointerPressed(150, 60);
        c.pointerDragged(40, 80);
        assertEquals(x, u.getxCord());
        assertEquals(y, u.getyCord());
        // Release ends the drag, so the next press starts a new one.
        c.pointerReleased(40, 80);

        // Presses 10 pixels inside the player's top-left corner.
        c.pointerPressed(x + 10, y + 10);
        c.pointerDragged(40, 80);
        assertEquals(40, u.getxCord());
        // The player follows the drag to x 40 and to y 78, two less than the pointer's y.
        assertEquals(78, u.getyCord());
        c.pointerReleased(40, 80);
    }

    @Test
    public void collisionsCostLivesAndCrashWithNoneLeft() throws Exception {
        MainGameCanvas c = playStopped();
        User u = player();
        HadleObjects enemy = spawn(c);
        // Putting the enemy on the player forces a collision on the next paint.
        enemy.setCordinates(u.getxCord(), u.getyCord());
        c.paint(g);
        // One hit costs one life, 3 to 2, and sets a blast.
        assertEquals(2, field("lives"));
        assertNotNull(field("blast"));

        set("lives", 0);
        enemy.setCordinates(u.getxCord(), u.getyCord());
        c.paint(g);
        // A hit with no lives left crashes the player instead.
        assertTrue(User.isCrash);
        int y = u.getyCord();
        c.paint(g);
        // A crashed player falls 7 per paint, not the idle 2.
        assertEquals(y + 7, u.getyCord());

        // Play resets the game, so lives are back at 3 for this part.
        c = playStopped();
        set("backgroundHit", false);
        // With backgroundHit cleared and the player near the top edge, the first two paints cost
        // nothing and the third costs a life, after which the player sits at least halfway down.
        u.setCordinates(0, 10);
        c.paint(g);
        c.paint(g);
        assertEquals(3, field("lives"));
        c.paint(g);
        assertEquals(2, field("lives"));
        assertTrue(u.getyCord() >= c.getHeight() / 2);
    }

    @Test
    public void fallingPastTheBottomEndsTheGame() throws Exception {
        MainGameCanvas c = playStopped();
        // Putting the player's top at the bottom edge ends the game in one paint.
        gameOver(c);
        assertTrue(c.isGameOver);
        assertEquals(c.gameOverScreen, c.screen);
    }

    @Test
    public void backReturnsToTheGameAndSaveStoresTheScore() throws Exception {
        MainGameCanvas c = playStopped();
        // Ten paints make the score positive, which the save check below needs.
        for (int i = 0; i < 10; i++) {
            c.paint(g);
        }
        gameOver(c);
        int score = (Integer) field("score");
        Form form = enterName(c);
        // Back from the name form returns the display to the canvas.
        c.commandAction((Command) field("backCommand"), form);
        waitFor(() -> ApplicationMidlet.display.getCurrent() == c);
        form = enterName(c);
        assertEquals("Enter Name", form.getTitle());
        ((TextField) form.get(0)).setString("Ann");
        // Save returns to the menu after storing the score.
        c.commandAction((Command) field("saveCommand"), form);
        waitFor(() -> ApplicationMidlet.display.getCurrent() instanceof MainCanvas);

        RecordStore store = RecordStore.openRecordStore(RMSGameScores.STORE_NAME, false);
        // addScore appends, so the newest record has id getNextRecordID() - 1; its layout is the
        // score as a long, then the name as UTF.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(store.getNextRecordID() - 1)));
        store.closeRecordStore();
        assertTrue(score > 0);
        assertEquals(score, in.readLong());
        assertEquals("Ann", in.readUTF());
    }

    @Test
    public void pauseResumeAndBackToTheMenu() throws Exception {
        MainGameCanvas c = play();
        // The right soft key pauses: the timer is dropped and the pause screen is shown.
        c.keyPressed(-7);
        assertNull(field("timer"));
        assertEquals(c.pauseScreen, c.screen);
        // Lets a step already under way finish, so the paint below shows only what a paused game
        // does.
        Thread.sleep(150);
        c.serviceRepaints();
        int backgroundX = (Integer) field("backgroundX");
        c.paint(g);
        // While paused, paint leaves the background where it was.
        assertEquals(backgroundX, field("backgroundX"));

        // The left soft key resumes with a new timer.
        c.keyPressed(-6);
        assertNotNull(field("timer"));
        assertEquals(c.gameScreen, c.screen);

        c.keyPressed(-7);
        User u = player();
        u.setCordinates(50, 50);
        set("lives", 1);
        set("score", 15);
        set("crashCount", 3);
        set("scrollSpeed", 11);
        HadleObjects.speed = 5;
        // A second right soft key on the pause screen goes back to the menu.
        c.keyPressed(-7);
        waitFor(() -> ApplicationMidlet.display.getCurrent() instanceof MainCanvas);
        playStopped();
        // Play's reset must undo every value set above: lives 3, score 0, crashCount 0,
        // scrollSpeed 10, speed 4, player x 0.
        assertEquals(3, field("lives"));
        assertEquals(0, field("score"));
        assertEquals(0, field("crashCount"));
        assertEquals(10, field("scrollSpeed"));
        assertEquals(4, HadleObjects.speed);
        assertEquals(0, u.getxCord());
        assertTrue(u.getyCord() >= c.getHeight() / 2);
    }

    @Test
    public void adAnswersFillABannerSlot() throws Exception {
        MainGameCanvas c = playStopped();
        Image top = MainGameCanvas.topAdd;
        Image bottom = MainGameCanvas.bottomAdd;
        // Empty URLs mark both slots as not yet filled.
        MainGameCanvas.topAddURL = "";
        MainGameCanvas.bottomAddURL = "";
        // GetAds answers on a thread of its own, so the test waits for either URL to appear.
        c.getAds.getAdsBannerInThread(false);
        waitFor(() -> MainGameCanvas.topAddURL.length() + MainGameCanvas.bottomAddURL.length() > 0);
        // Whichever slot got the URL must also have a new image.
        if (MainGameCanvas.topAddURL.length() > 0) {
            assertNotSame(top, MainGameCanvas.topAdd);
        } else {
            assertNotSame(bottom, MainGameCanvas.bottomAdd);
        }

        top = MainGameCanvas.topAdd;
        bottom = MainGameCanvas.bottomAdd;
        Vector shortAnswer = new Vector();
        shortAnswer.addElement(Image.createImage(1, 1));
        // An answer without a URL at index 1 leaves both slots as they were.
        c.adsReceived(shortAnswer);
        assertSame(top, MainGameCanvas.topAdd);
        assertSame(bottom, MainGameCanvas.bottomAdd);

        // Two answers with a paint between them fill both slots.
        Image[] banners = {Image.createImage(1, 1), Image.createImage(1, 1)};
        for (Image banner : banners) {
            Vector answer = new Vector();
            answer.addElement(banner);
            answer.addElement("http://localhost/");
            c.adsReceived(answer);
            c.serviceRepaints();
        }
        // Either slot may take the first banner; the other must then hold the second.
        int first = MainGameCanvas.topAdd == banners[0] ? 0 : 1;
        assertSame(banners[first], MainGameCanvas.topAdd);
        assertSame(banners[1 - first], MainGameCanvas.bottomAdd);
    }

    /** Goes to the menu and presses Play on it, as a user does. */
    private static MainGameCanvas play() throws Exception {
        ApplicationMidlet.midlet.callMainCanvas();
        waitFor(() -> ApplicationMidlet.display.getCurrent() instanceof MainCanvas);
        // Sends the left soft key through the emulator, so the menu's Play handler resets the game
        // as on a device.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-6);
        waitFor(() -> ApplicationMidlet.display.getCurrent() instanceof MainGameCanvas);
        return MainGameCanvas.mainGameCanvas;
    }

    /** Plays, then stops the timer and lets its last paint finish, so each step is the test's. */
    private static MainGameCanvas playStopped() throws Exception {
        MainGameCanvas c = play();
        c.endTimer();
        Thread.sleep(150);
        c.serviceRepaints();
        return c;
    }

    /**
     * Steps up to 20 times and returns the first enemy slot that fills; the array is read once, so
     * new enemies are seen only through its elements.
     */
    private static HadleObjects spawn(MainGameCanvas c) throws Exception {
        HadleObjects[] enemies = (HadleObjects[]) field("enemies");
        for (int step = 0; step < 20; step++) {
            c.myPaint();
            c.serviceRepaints();
            for (HadleObjects enemy : enemies) {
                if (enemy != null) {
                    return enemy;
                }
            }
        }
        // Fails the test rather than return null.
        throw new AssertionError("no enemy spawned in 20 steps");
    }

    private static void gameOver(MainGameCanvas c) throws Exception {
        // Putting y at the screen height moves the player past the bottom edge.
        player().setCordinates(0, c.getHeight());
        c.paint(g);
    }

    private static Form enterName(MainGameCanvas c) throws Exception {
        c.keyPressed(-6);
        waitFor(() -> ApplicationMidlet.display.getCurrent() instanceof Form);
        return (Form) ApplicationMidlet.display.getCurrent();
    }

    private static User player() throws Exception {
        return (User) field("player");
    }

    private static Field declared(String name) throws Exception {
        Field field = MainGameCanvas.class.getDeclaredField(name);
        // Lets tests reach MainGameCanvas's private fields.
        field.setAccessible(true);
        return field;
    }

    private static Object field(String name) throws Exception {
        // Always reads from the current static canvas, so the helpers follow the game that Play
        // last reset.
        return declared(name).get(MainGameCanvas.mainGameCanvas);
    }

    private static void set(String name, Object value) throws Exception {
        declared(name).set(MainGameCanvas.mainGameCanvas, value);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, about two seconds in all.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        // Checks once more, so a wait that runs out fails with an AssertionError.
        assertTrue(condition.getAsBoolean());
    }
}
