// Stand-in for the webtop client's corporate look and feel: the JDK's Metal look under this class
// name, so that the harness can install it.
package com.calravio.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class InforLookAndFeel extends MetalLookAndFeel {
}
