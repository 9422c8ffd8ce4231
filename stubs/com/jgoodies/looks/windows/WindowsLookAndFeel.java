/*
 * Stand-in for com.jgoodies.looks.windows.WindowsLookAndFeel (JGoodies Looks).
 * The real class extends the Windows-only JDK look and feel; off Windows it reports
 * itself unsupported, so UIManager.setLookAndFeel throws
 * UnsupportedLookAndFeelException and the caller keeps Java's own look. This
 * stand-in does just that on every platform.
 */
package com.jgoodies.looks.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel {

    public String getName() {
        return "JGoodies Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "The JGoodies Windows look and feel (not supported on this platform)";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
