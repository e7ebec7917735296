// Stand-in for the webtop client's WrappingFlowLayout: a FlowLayout whose preferred size wraps the
// components onto as many lines as the container's width needs.
package com.calravio.webtop.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class WrappingFlowLayout extends FlowLayout {
    public WrappingFlowLayout(int align) {
        super(align);
    }

    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int maxWidth = target.getWidth() - insets.left - insets.right - 2 * getHgap();
            if (maxWidth <= 0)
                return super.preferredLayoutSize(target);
            int width = 0, height = 0, lineWidth = 0, lineHeight = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible())
                    continue;
                Dimension d = c.getPreferredSize();
                if (lineWidth > 0 && lineWidth + getHgap() + d.width > maxWidth) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight + getVgap();
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += (lineWidth > 0 ? getHgap() : 0) + d.width;
                lineHeight = Math.max(lineHeight, d.height);
            }
            width = Math.max(width, lineWidth);
            height += lineHeight;
            return new Dimension(width + insets.left + insets.right + 2 * getHgap(),
                    height + insets.top + insets.bottom + 2 * getVgap());
        }
    }
}
