// Stand-in for the webtop client's Framework: what the host offers its forms, its font, its texts,
// the workbook that shows the forms, its comm-lib and its frame. There is none until the host
// makes one.
package com.calravio.webtop.client;

import com.calravio.webtop.client.communication.CommLib;

import java.awt.Font;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.JComponent;

public class Framework {
    private static Framework instance;
    private static Frame parent;

    private final JComponent workbook;
    private final Font font;
    private final Properties texts;
    private final CommLib commLib = new CommLib();

    public Framework(Frame parent, JComponent workbook, Font font, Properties texts) {
        Framework.parent = parent;
        this.workbook = workbook;
        this.font = font;
        this.texts = texts;
        instance = this;
    }

    public static Framework getInstance() {
        return instance;
    }

    /** The host's frame. */
    public static Frame getParent() {
        return parent;
    }

    public Font getFont() {
        return font;
    }

    /** The host's text for a key; the key itself when the host has none. */
    public String getResource(String key) {
        return texts.getProperty(key, key);
    }

    public JComponent getWorkbook() {
        return workbook;
    }

    public CommLib getCommLib() {
        return commLib;
    }
}
