/*
 * Drives the main menu and its sub-screens on a 128 by 128 area. handleKey updates the shared
 * screen, selection and scroll state from key codes, animate slides the menu row and then commits
 * the change of selection, and paint draws whichever screen is active. Screen 0 is a rotating menu
 * of eight entries chosen by selection modulo 8, screen 1 is the info text, screen 2 the scrolling
 * help text and screen 3 the high-score view with its reset prompt. Menu actions call GameSettings
 * to store sound, vibration and score resets, and set Engine fields to start or resume play.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuScreen
{

    /**
     * Counts painted menu frames; the side arrows show for 10 of every 20.
     */
    private int blinkTimer;
    private static short screen = 0;
    DirectGraphics directGraphics;
    private short titleY;
    private Font font;
    private short menuY;
    private short footerY;
    private short helpY;
    private static int selection;
    /**
     * The per-frame step of the menu slide animation: -25, 25, or 0 when idle.
     */
    private static short slide;
    /**
     * The y of the first text line on screens 1 and 2. The arrow keys keep it between -547 and 8.
     */
    private static short helpScroll;
    public static boolean soundOn;
    public static boolean vibrationOn;

    private static int lastCommand = 0;
    private short sideY;

    public MenuScreen()
    {
        menuY = 64;
        footerY = 105;
        helpY = 149;
        sideY = -21;
        titleY = 21;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        blinkTimer = 0;

    }

    public static void handleKey(int key)
    {
        // Key codes 8, -6 and -5 all act as select. On screen 3, select confirms resetting the
        // high score; on screen 0, it runs the entry given by selection % 8.
        lastCommand = key;
        switch(lastCommand)
        {
        case 8:
        case -6:
        case -5:
            switch(screen)
            {
            case 3:
                GameSettings.resetHighScore();
                screen = 0;
                break;

            case 0:
                switch(selection % 8)
                {
                case 7:
                    screen = 1;
                    break;

                case 0:
                    screen = 3;
                    break;

                case 2:
                    // The flag is flipped and stored at once, so it survives a restart.
                    if(soundOn)
                        soundOn = false;
                    else
                        soundOn = true;
                    GameSettings.setSoundOn(soundOn);
                    break;

                case 3:
                    if(vibrationOn)
                        vibrationOn = false;
                    else
                        vibrationOn = true;
                    GameSettings.setVibrationOn(vibrationOn);
                    break;

                case 1:
                    screen = 2;
                    break;

                case 4:
                    // Entry 4 shuts the program down through the midlet's destroyApp(true).
                    NokiaShrek2.midlet.destroyApp(true);
                    break;
                case 5: // new game
                    // A new game zeroes the score, sets Engine.mode to 2 and previousMode to 8,
                    // then has the engine apply newGameMode 1.
                    Engine.newGameMode = 1;
                    GameSettings.resetScore();
                    Engine.mode = 2;
                    Engine.previousMode = 8;
                    Engine.instance.setNewGameMode();
                    break;
                case 6: // continue
                    // Continuing from previousMode 1 resumes in mode 2 with newGameMode 2; any
                    // other previous mode is restored with newGameMode 3. Both branches set
                    // previousMode to 8 before setNewGameMode runs.
                    if (Engine.previousMode == 1)
                    {
                        Engine.newGameMode = 2;
                        Engine.mode = 2;
                        Engine.previousMode = 8;
                    }
                    else
                    {
                        Engine.newGameMode = 3;
                        Engine.mode = Engine.previousMode;
                        Engine.previousMode = 8;
                    }
                    Engine.instance.setNewGameMode();
                    break;
                default:
                    break;  
                }
                break;
            }
            break;

        case Canvas.KEY_NUM6:
        case -4:
            // Horizontal keys only start a slide on the menu screen; the sign of slide later
            // decides in animate whether selection goes up or down.
            if(screen == 0)
                slide = -25;
            break;

        case Canvas.KEY_NUM8:
        case -2:
            if(screen == 2)
                if(helpScroll > -547)
                    helpScroll -= 15;
            break;

        case -3:
        case Canvas.KEY_NUM4:
            if(screen == 0)
                slide = 25;
            break;

        case Canvas.KEY_NUM2:
        case -1:
            if(screen == 2)
                if(helpScroll < 8)
                    helpScroll += 15;
            break;

        case -7:
            switch(screen)
            {
            case 3:
            case 1:
            case 2:
                // -7 leaves any sub-screen for the menu and rewinds the scroll, so the next help
                // or info view starts at the top.
                helpScroll = 8;
                screen = 0;
                break;
            }
            break;
        }
    }

    public void animate()
    {
        // When the row would leave 21 to 105, the slide ends. selection moves by one (a negative
        // slide increments it), every row snaps back to its rest value and slide returns to 0.
        // From menuY 64 with a step of 25, the first call moves to 89 and the second, at 114,
        // commits.
        if(menuY + slide > 105 || menuY + slide < 21)
        {
            if(slide < 0)
                selection++;
            else
                selection--;
            titleY = 21;
            menuY = 64;
            footerY = 105;
            sideY = -21;
            helpY = 149;

            slide = 0;
        } else
        {
            // All five rows move together by the same step.
            sideY = (short) (sideY + slide);
            titleY = (short) (titleY + slide);
            menuY = (short) (menuY + slide);
            footerY = (short) (footerY + slide);
            helpY = (short) (helpY + slide);

        }
    }


    public void paint(Graphics g)
    {
        g.setFont(font);
        // The device library's DirectGraphics is fetched on each paint to draw the arrow image
        // rotated.
        directGraphics = DirectUtils.getDirectGraphics(g);
        switch(screen)
        {
        case 0:

            g.setColor(6448149);

            // The label comes from selection % 8, and the sound and vibration labels follow the
            // current flags.
            switch(selection % 8)
            {

                case 5: // new game
                g.drawString("- Neues Spiel -", 28, 98, Graphics.TOP | Graphics.LEFT);
                break;

                case 6: // continue
                g.drawString("- Weiter -", 40, 98, Graphics.TOP | Graphics.LEFT);
                break;
       
                case 0: // high score
                g.drawString("- Bestenliste -", 29, 98, Graphics.TOP | Graphics.LEFT);
                break;

                case 1: // help
                g.drawString("- Hilfe -", 45, 98, Graphics.TOP | Graphics.LEFT);
                break;

                case 2: // sound on / off
                if (soundOn)
                {
                    g.drawString("- Ton an -", 40, 98, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    g.drawString("- Ton aus -", 38, 98, Graphics.TOP | Graphics.LEFT);

                }
                break;

                case 3: // vibration on / off
                if (vibrationOn)
                {
                    g.drawString("- Vibration an -", 26, 98, Graphics.TOP | Graphics.LEFT);
                    
                }
                else
                {
                    g.drawString("- Vibration aus -", 24, 98, Graphics.TOP | Graphics.LEFT);

                }
                break;

                case 4: // exit
                g.drawString("- Ende -", 45, 98, Graphics.TOP | Graphics.LEFT);
                break;

                case 7: // info
                g.drawString("- Info -", 47, 98, Graphics.TOP | Graphics.LEFT);
                break;
            }

            // The arrows show while blinkTimer % 20 is 0 to 9: a timer of 23 gives 3 and draws
            // them, while 35 gives 15 and hides them.
            if(blinkTimer % 20 >= 0 && blinkTimer % 20 < 10)
            {
                // The same arrow image is drawn rotated 90 degrees on the left and 270 degrees on
                // the right; 20 is the TOP | LEFT anchor used throughout.
                directGraphics.drawImage(ImageAssets.arrowImage, 15, 98, 20, 90);
                directGraphics.drawImage(ImageAssets.arrowImage, 108, 98, 20, 270);
            }
            blinkTimer++;
            break;

        case 1:
            g.setColor(184, 206, 20);
            g.fillRect(0, 0, 128, 128);
            g.setColor(33, 69, 75);
            // Clipping to 113 rows keeps scrolled text off the bottom strip where the back label
            // goes; the full clip is restored before that label is drawn.
            g.setClip(0, 0, 128, 113);
            g.drawString("Shrek \256 DreamWorks", 10, helpScroll, 20);
            g.drawString("L.L.C. Shrek2 \u2122 und \251", 12, helpScroll + 12, 20);
            g.drawString("2004 DreamWorks L.L.C", 3, helpScroll + 24, 20);
            g.drawString("Ver\366ffentlicht von", 7, helpScroll + 36, 20);
            g.drawString("Nordlicht und Partner", 8, helpScroll + 48, 20);
            g.drawString("Hilfe & Support", 40, helpScroll + 60, 20);
            g.drawString("Ver.3.2", 45, helpScroll + 72, 20);
            g.drawString("www.publisher.example", 20, helpScroll + 84, 20);
            g.drawString("support@publisher.example", 10, helpScroll + 96, 20);
            g.setClip(0, 0, 128, 128);
            g.setColor(0, 0, 0);
            g.drawString("Zur\374ck", 94, 119, 20);
            break;

        case 2:
            g.setColor(184, 206, 20);
            g.fillRect(0, 0, 128, 128);
            g.setColor(33, 69, 75);
            g.setClip(0, 0, 128, 113);
            // Lines are 15 pixels apart, so the last one sits 645 below helpScroll; at the lowest
            // scroll of -547 it lands at y 98, inside the clip.
            g.drawString("Kann Shrek Fionas Herz ", 0, helpScroll, 20);
            g.drawString("in der zweiten Runde", 0, helpScroll + 15, 20);
            g.drawString("zur\374ckgewinnen? Glaubst", 0, helpScroll + 30, 20);
            g.drawString("du, dass du der ", 0, helpScroll + 45, 20);
            g.drawString("Herausforderung ", 0, helpScroll + 60, 20);
            g.drawString("gewachsen bist, der du", 0, helpScroll + 75, 20);
            g.drawString("in diesem spannenden ", 0, helpScroll + 90, 20);
            g.drawString("Spiel gegen\374ber stehst? ", 0, helpScroll + 105, 20);
            g.drawString("Shrek steht eine ", 0, helpScroll + 120, 20);
            g.drawString("abenteuerliche Reise", 0, helpScroll + 135, 20);
            g.drawString("bevor, eine lange und", 0, helpScroll + 150, 20);
            g.drawString("m\374hsame Reise, auf der ", 0, helpScroll + 165, 20);
            g.drawString("er viele Hindernisse ", 0, helpScroll + 180, 20);
            g.drawString("\374berwinden muss, um die ", 0, helpScroll + 195, 20);
            g.drawString("Liebe seines Lebens zu ", 0, helpScroll + 210, 20);
            g.drawString("gewinnen. Wird Shrek der", 0, helpScroll + 225, 20);
            g.drawString("Belastung und den", 0, helpScroll + 240, 20);
            g.drawString("Hindernissen standhalten,", 0, helpScroll + 255, 20);
            g.drawString("die ihn auf dieser Reise", 0, helpScroll + 270, 20);
            g.drawString("erwarten?", 0, helpScroll + 285, 20);
            g.drawString("Tasten:", 0, helpScroll + 300, 20);
            g.drawString("Pfeil nach oben (8):", 0, helpScroll + 315, 20);
            g.drawString("Aufw\344rts klettern;", 0, helpScroll + 330, 20);
            g.drawString("Pfeil nach links (4): Nach", 0, helpScroll + 345, 20);
            g.drawString("links bewegen / Zur\374ck", 0, helpScroll + 360, 20);
            g.drawString("bewegen", 0, helpScroll + 375, 20);
            g.drawString("Pfeil nach rechts (6):", 0, helpScroll + 390, 20);
            g.drawString("Nach rechts bewegen/ ", 0, helpScroll + 405, 20);
            g.drawString("Vorw\344rts bewegen", 0, helpScroll + 420, 20);
            g.drawString("Pfeil nach unten (2): ", 0, helpScroll + 435, 20);
            g.drawString("Abw\344rts klettern / ", 0, helpScroll + 450, 20);
            g.drawString("Hinlegen Obere linke ", 0, helpScroll + 465, 20);
            g.drawString("Taste (1) Nach links ", 0, helpScroll + 480, 20);
            g.drawString("springen Obere rechte ", 0, helpScroll + 495, 20);
            g.drawString("Taste (3) Nach rechts ", 0, helpScroll + 510, 20);
            g.drawString("springen Mittlere + obere ", 0, helpScroll + 525, 20);
            g.drawString("linke Taste (5+1) HS \u2013 ", 0, helpScroll + 540, 20);
            g.drawString("Hoch und nach links ", 0, helpScroll + 555, 20);
            g.drawString("springen Mittlere + obere ", 0, helpScroll + 570, 20);
            g.drawString("rechte Taste (5+3) HS \u2013 ", 0, helpScroll + 585, 20);
            g.drawString("Hoch und nach rechts", 0, helpScroll + 600, 20);
            g.drawString("springen", 0, helpScroll + 615, 20);
            g.drawString("", 0, helpScroll + 630, 20);
            g.drawString("Viel Gl\374ck", 0, helpScroll + 645, 20);
            g.setClip(0, 0, 128, 128);
            g.setColor(0, 0, 0);
            g.drawString("Zur\374ck", 94, 119, 20);
            break;

        case 3:
            g.setColor(184, 206, 20);
            g.fillRect(0, 0, 128, 128);
            g.setColor(33, 69, 75);
            g.drawString("Dein Spielstand:", 25, 20, 20);
            // The high score is read from the record store on every repaint of this screen. A
            // nonzero score shows a reset prompt that select confirms in handleKey; a zero score
            // only offers going back.
            if(GameSettings.loadHighScore() != 0)
            {
                g.drawString(String.valueOf(GameSettings.loadHighScore()), 55, 40, 20);
                g.drawString("M\366chtest du", 34, 57, 20);
                g.drawString("Ihn zur\374cksetzen?", 18, 75, 20);
                g.setColor(0);
                g.drawString("Ja                               Nein", 0, 118, 20);
            } else
            {
                g.drawString("0", 60, 40, 20);
                g.drawString("Zur\374ck", 94, 119, 20);
            }
            break;
        }
    }

    static 
    {
        // Both flags come from storage when this class is first used, so the menu labels match the
        // stored settings.
        soundOn = GameSettings.loadSoundOn();
        vibrationOn = GameSettings.loadVibrationOn();
        slide = 0;
        // 302 % 8 is 6, so the menu opens on the continue entry; Java's % keeps the sign of
        // selection.
        selection = 302;
        helpScroll = 8;
    }
}
