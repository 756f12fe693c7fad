/*
 * Runs the game MIDlet in a headless emulator and drives name entry through simulated key presses.
 * It checks the typed text in NameEntryCanvas.text, and the controller's screen and
 * GameState.state, after each sequence. The last tests build a canvas directly to step ticks and
 * render frames without timing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class NameEntryTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Launches GameMidlet with an in-memory record store and the system class loader; the
        // sleep lets startApp create GameState.instance before any test uses it.
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
            "--appclassloader", "system", "GameMidlet"});
        Thread.sleep(500);
    }

    @Before
    public void showNameEntry() throws Exception {
        // Each test starts from a fresh screen 1, with state set to the marker -1 and the static
        // text cleared, because text outlives canvases and tests.
        GameState.instance.controller.switchTo(1);
        GameState.instance.state = -1;
        NameEntryCanvas.text = "";
        Thread.sleep(300);
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    // Sends the keys as the emulator does, then gives its event thread time to deliver them.
    private static void press(int... codes) throws InterruptedException {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
        }
        Thread.sleep(300);
    }

    private static void assertScreen(int screen, int state) {
        assertEquals(screen, GameState.instance.controller.screen);
        assertEquals(state, GameState.instance.state);
    }

    @Test
    public void startShowsNameEntry() {
        assertTrue(display().getCurrent() instanceof NameEntryCanvas);
        assertScreen(1, -1);
    }

    @Test
    public void multiTapCommitsOnOtherKeyAndOnTimeout() throws Exception {
        // The test expects the other key to commit the three-tap letter, and the pending letter to
        // be committed once time passes without input.
        press('7', '7', '7', '2');
        assertEquals("R", NameEntryCanvas.text);
        Thread.sleep(2000);
        assertEquals("RA", NameEntryCanvas.text);
    }

    @Test
    public void confirmCommitsPendingAndLeavesToScreen0() throws Exception {
        // Across these tests, key code -6 acts as confirm and -7 as back.
        press('4', -6);
        assertEquals("G", NameEntryCanvas.text);
        assertScreen(0, 3);
    }

    @Test
    public void backCancelsThenDeletesThenLeavesToScreen2() throws Exception {
        press('2', '3', -7);
        assertEquals("A", NameEntryCanvas.text);
        assertScreen(1, -1);
        press(-7);
        assertEquals("", NameEntryCanvas.text);
        assertScreen(1, -1);
        press(-7);
        assertScreen(2, 0);
    }

    @Test
    public void nameStaysOnNewCanvas() throws Exception {
        press('2', '3', -6);
        Displayable old = display().getCurrent();
        GameState.instance.controller.switchTo(1);
        Thread.sleep(300);
        assertNotSame(old, display().getCurrent());
        press(-7);
        assertEquals("A", NameEntryCanvas.text);
    }

    @Test
    public void rowsWrapAround() throws Exception {
        // The test expects six taps of 7 to cycle round to P, and repeated taps of 1 and 0 to give
        // the digits themselves.
        press('7', '7', '7', '7', '7', '7', '1', '1', '0', '0', -6);
        assertEquals("P10", NameEntryCanvas.text);
    }

    @Test
    public void atMostFourCharacters() throws Exception {
        // The test expects the fifth key and any later key to be ignored once four characters
        // exist.
        press('2', '3', '4', '5', '6');
        press('7', -6);
        assertEquals("ADGJ", NameEntryCanvas.text);
    }

    @Test
    public void pendingCommitsOnSixteenthTick() {
        // A canvas made with a null midlet is never shown, so the controller thread never ticks it
        // and only these direct calls advance it.
        NameEntryCanvas canvas = new NameEntryCanvas(null);
        canvas.handleKey('2');
        // The test expects fifteen ticks to leave the letter pending and the sixteenth to commit
        // it. At the controller's 100 ms tick, that comes to 1.6 s.
        for (int i = 0; i < 15; i++) {
            canvas.onTick();
        }
        assertEquals("", NameEntryCanvas.text);
        canvas.onTick();
        assertEquals("A", NameEntryCanvas.text);
    }

    @Test
    public void pendingBlinks() {
        NameEntryCanvas canvas = new NameEntryCanvas(null);
        canvas.handleKey('2');
        assertTrue(nameFieldLit(canvas));
        canvas.onTick();
        assertFalse(nameFieldLit(canvas));
        canvas.onTick();
        assertTrue(nameFieldLit(canvas));
    }

    /**
     * Renders one frame and samples the pixel row at y 116. The mask drops alpha, so any non-black
     * pixel counts as the name field being drawn.
     */
    private static boolean nameFieldLit(NameEntryCanvas canvas) {
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        int[] row = new int[240];
        image.getRGB(row, 0, 240, 0, 116, 240, 1);
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xffffff) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void confirmOnEmptyNameStays() throws Exception {
        press(-6);
        assertScreen(1, -1);
    }
}
