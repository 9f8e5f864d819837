// Stand-in for the control system client's MTGridLayout: a grid of equal cells in which each child
// covers the cells its MTGridLayoutConstraint gives.
package com.miranda.icontrol.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out children on a rows-by-columns grid of equal cells, placing each child at the cell span
 * its constraint gives. The preferred and minimum sizes use the smallest cell that fits every
 * child's preferred size divided over its span, and layoutContainer splits the inner area evenly
 * among the cells.
 */
public class MTGridLayout implements LayoutManager2 {

    private final int rows;
    private final int columns;
    private final Map<Component, MTGridLayoutConstraint> constraints = new HashMap<>();

    public MTGridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public void addLayoutComponent(Component component, Object constraint) {
        constraints.put(component, (MTGridLayoutConstraint) constraint);
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
        constraints.remove(component);
    }

    // A cell is large enough for every child's preferred size spread over its cells
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int cellWidth = 1;
        int cellHeight = 1;
        for (Map.Entry<Component, MTGridLayoutConstraint> entry : constraints.entrySet()) {
            Dimension size = entry.getKey().getPreferredSize();
            cellWidth = Math.max(cellWidth, (size.width + entry.getValue().width - 1) / entry.getValue().width);
            cellHeight = Math.max(cellHeight, (size.height + entry.getValue().height - 1) / entry.getValue().height);
        }
        Insets insets = parent.getInsets();
        return new Dimension(columns * cellWidth + insets.left + insets.right, rows * cellHeight + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        double cellWidth = (parent.getWidth() - insets.left - insets.right) / (double) columns;
        double cellHeight = (parent.getHeight() - insets.top - insets.bottom) / (double) rows;
        constraints.forEach((component, at) -> component.setBounds(insets.left + (int) (at.column * cellWidth), insets.top + (int) (at.row * cellHeight),
                (int) (at.width * cellWidth), (int) (at.height * cellHeight)));
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }
}
