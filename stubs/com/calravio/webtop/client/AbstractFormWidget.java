// Stand-in for the webtop client's AbstractFormWidget: the base of the host's forms, a panel the
// host shows in its workbook.
package com.calravio.webtop.client;

import javax.swing.JPanel;

public abstract class AbstractFormWidget extends JPanel {
}
