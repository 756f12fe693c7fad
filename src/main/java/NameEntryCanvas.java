/*
 * Turns digit key presses into a short player name by multi-tap, where repeated presses of one key
 * step through its letters. Key presses arrive through keyPressed into handleKey, which holds at
 * most one pending character, the current position in keyChars, while composing is true. onTick
 * counts ticks since the last digit press and appends the pending character once enough pass.
 * paint draws the committed text plus the pending character, which blinks. The two soft keys
 * confirm or back out, writing GameState.instance.state and calling its controller's switchTo.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NameEntryCanvas extends Canvas {

    /**
     * Committed name characters; being static, the value persists across instances of this canvas.
     */
    static String text = "";
    /**
     * True while a character from keyChars[keyIndex][charIndex] is shown but not yet part of text.
     */
    private boolean composing = false;
    private int width = 240;
    private int height = 320;
    /**
     * Ticks since the last digit press; reset by every digit key so cycling a key delays the
     * commit.
     */
    private int holdTicks = 0;
    private int keyIndex = 0;
    private int charIndex = 0;
    /**
     * Letters per digit key, indexed by the digit; each row ends with the digit itself and row 0
     * starts with a space.
     */
    private static char[][] keyChars = {
        {' ', '0'},
        {'1'},
        {'A', 'B', 'C', '2'},
        {'D', 'E', 'F', '3'},
        {'G', 'H', 'I', '4'},
        {'J', 'K', 'L', '5'},
        {'M', 'N', 'O', '6'},
        {'P', 'Q', 'R', 'S', '7'},
        {'T', 'U', 'V', '8'},
        {'W', 'X', 'Y', 'Z', '9'}
    };

    public NameEntryCanvas(GameMidlet midlet) {
		this.setFullScreenMode(true);
    }
    
    public final void showNotify() {
    }

    public final void hideNotify() {
    }

    // Commits the pending character once the key has not been pressed again for a while.
    public final void onTick() {
        if (composing) {
            holdTicks++;
            // The pending character commits on the sixteenth tick without a digit press, since the
            // count must exceed 15.
            if (holdTicks > 15) {
                text = text + keyChars[keyIndex][charIndex];
                composing = false;
                holdTicks = 0;
                charIndex = 0;
            }
        }
    }

    public final void paint(Graphics g) {
    	// Once the name holds more than three characters, any pending character is dropped on
    	// repaint.
    	if (text.length() > 3) {
    		composing = false;
    	}
        g.setColor(0x0);
        g.drawImage(GameState.instance.nameFieldImage, 0, height / 3 - 2, 0);
        g.setColor(0xf0ff00);
        g.drawString("Пожалуйста, введите имя", width / 2, 22, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        String textToDisplay = text;
        // Blinks the pending character: it is drawn on even tick counts and hidden on odd ones, so
        // it shows at holdTicks 0, 2, 4 and so on.
        if ((composing) && (holdTicks % 2 == 0)) {
            textToDisplay = textToDisplay + keyChars[keyIndex][charIndex];
        }
        g.drawString(textToDisplay, 30, height / 3 + 2, 0);
    }

    /**
     * The result of getGameAction is not used; routing depends only on the raw key code.
     */
    public final void handleKey(int keyCode) {
        getGameAction(keyCode);
        if (keyCode == -6) // MENU 1
        {
            // Commits the pending character first so a name finished mid-cycle keeps its last
            // letter.
            if (composing) {
                text = text + keyChars[keyIndex][charIndex];
                charIndex = 0;
                composing = false;
            }
            // Confirming with an empty name does nothing; otherwise state becomes 3 and the
            // controller switches to 0.
            if (text.length() > 0) {
                GameState.instance.state = 3;
                GameState.instance.controller.switchTo(0);
            }
        } else if (keyCode == -7) { // MENU 2
            // The second soft key backs out in three stages: drop the pending character, else
            // delete the last committed one, else leave with state 0 and controller target 2.
            if (composing) {
                composing = false;
                charIndex = 0;
            } else if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            } else if (text.length() == 0) {
                GameState.instance.state = 0;
                GameState.instance.controller.switchTo(2);
            }
        } else {
        	// Digit keys are ignored once text is longer than three characters, and any pending
        	// character is discarded.
        	if (text.length() > 3) {
        		composing = false;
        		return;
        	}
            if (keyCode == Canvas.KEY_NUM0) {
            	
                // Each digit branch below repeats this pattern with its own index, so a change to
                // one must be made to all ten.
                holdTicks = 0;
                // A repeat press of the same key while composing advances to the next letter
                // instead of committing.
                if ((keyIndex == 0) && (composing)) {
                    charIndex++;
                    // Wraps past the last entry; for key 7 (P, Q, R, S, 7) the sixth press goes
                    // from index 4 to 5, which exceeds 4, so it returns to 'P'.
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    // Pressing a different key commits the pending letter of the previous key
                    // before starting on the new one at its first entry.
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 0;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM1) {
                holdTicks = 0;
                if ((keyIndex == 1) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 1;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM2) {
                holdTicks = 0;
                if ((keyIndex == 2) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 2;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM3) {
                holdTicks = 0;
                if ((keyIndex == 3) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 3;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM4) {
                holdTicks = 0;
                if ((keyIndex == 4) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 4;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM5) {
                holdTicks = 0;
                if ((keyIndex == 5) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 5;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM6) {
                holdTicks = 0;
                if ((keyIndex == 6) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 6;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM7) {
                holdTicks = 0;
                if ((keyIndex == 7) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 7;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM8) {
                holdTicks = 0;
                if ((keyIndex == 8) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 8;
                    charIndex = 0;
                    composing = true;
                }
            } else if (keyCode == Canvas.KEY_NUM9) {
                holdTicks = 0;
                if ((keyIndex == 9) && (composing)) {
                    charIndex++;
                    if (charIndex > keyChars[keyIndex].length - 1) {
                        charIndex = 0;
                    }
                } else {
                    if (composing) {
                        text = text + keyChars[keyIndex][charIndex];
                    }
                    keyIndex = 9;
                    charIndex = 0;
                    composing = true;
                }
            }
        }
    }

    /**
     * Releases reach here from keyReleased; the game action is looked up and discarded, so no
     * state changes on release.
     */
    public final void handleKeyRelease(int keyCode) {
        getGameAction(keyCode);
    }

    /**
     * Platform callback for key presses; all input handling is in handleKey.
     */
    public final void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
        handleKeyRelease(keyCode);
    }
}
