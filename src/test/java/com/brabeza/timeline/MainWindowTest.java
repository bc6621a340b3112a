/*
 * Holds helpers that other tests share to start the program's main window once per run and to work
 * its menus like a user, plus a test that the window shows with its title and a File > Exit item.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainWindowTest {

    // starts the program as its main does past the licence check, and waits for the main window
    static SPVFrame start() throws Exception {
        // the frame is static, so only the first call starts the program; later calls reuse it.
        if (SPVFrame.mainFrame == null) {
            DesktopUtils.initLookAndFeel();
            SPVFrame.start(new String[0]);
        }
        // waits up to about 10 seconds in 100 ms steps, then flushes the event queue so the
        // window's pending work has run.
        for (int i = 0; i < 100 && (SPVFrame.mainFrame == null || !SPVFrame.mainFrame.isShowing()); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return SPVFrame.mainFrame;
    }

    // clicks the menu item with this text, as the user does
    static void choose(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < SPVFrame.mainFrame.getJMenuBar().getMenuCount(); i++) {
                // getMenuComponents includes separators, so only menu items are compared; every
                // item with the text is clicked, without opening its menu.
                for (Component item : SPVFrame.mainFrame.getJMenuBar().getMenu(i).getMenuComponents()) {
                    if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        // lets work queued by the click run before the caller checks.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static List<String> menuTexts(JMenuBar bar) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (Component item : menu.getMenuComponents()) {
                if (item instanceof JMenuItem) {
                    texts.add(menu.getText() + " > " + ((JMenuItem) item).getText());
                }
            }
        }
        return texts;
    }

    @Test
    void mainWindowShowsLabelledMenus() throws Exception {
        SPVFrame frame = start();
        assertTrue(frame.isShowing());
        assertTrue(frame.getTitle().startsWith("Project Viewer"));
        assertTrue(menuTexts(frame.getJMenuBar()).contains("File > Exit"), menuTexts(frame.getJMenuBar()).toString());
    }
}
