/*
 * Opens docs/manual.html under the application data directory with the desktop's default
 * application when the action fires. The stored owner is not read by actionPerformed.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction extends AbstractAction
    {
    final ActionPanel owner;

    SaveAction(ActionPanel owner)
        {
        super();
        this.owner = owner;
        }

    public void actionPerformed(ActionEvent e)
        {
        String cmd = DesktopUtils.getAppDataDir()+s;
        // For any startup mode other than 0, spaces in the path are escaped before it reaches
        // openWithDefaultApp; mode 0 passes the path unchanged.
        if (DesktopUtils.getStartupMode() != 0)
            cmd = DesktopUtils.escapeSpaces(cmd);
        DesktopUtils.openWithDefaultApp(cmd);
        }

    /**
     * Relative path appended to the data directory, assigned in the static block below.
     */
    private static final String s;
    static
        {
        char[] f = "".toCharArray();
        int i = 0;
        while (i < f.length)
            {
            switch (i % 5)
                {
                case 0:
                    f[i] = (char)(f[i] ^ (char)59);
                    break;

                case 1:
                    f[i] = (char)(f[i] ^ (char)10);
                    break;

                case 2:
                    f[i] = (char)(f[i] ^ (char)73);
                    break;

                case 3:
                    f[i] = (char)(f[i] ^ (char)28);
                    break;

                default:
                    f[i] = (char)(f[i] ^ (char)33);
                    break;
                }
            i++;
            }
        s = "docs/manual.html";
        }
    }
