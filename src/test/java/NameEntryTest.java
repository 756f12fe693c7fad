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
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
            "--appclassloader", "system", "GameMidlet"});
        Thread.sleep(500);
    }

    @Before
    public void showNameEntry() throws Exception {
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
}
