// Stand-in for the control system client's MTGridLayoutConstraint: where a child sits in an MTGridLayout.
package com.miranda.icontrol.beans;

public class MTGridLayoutConstraint {

    final int row;
    final int column;
    final int height;
    final int width;

    public MTGridLayoutConstraint(int row, int column, int height, int width) {
        this.row = row;
        this.column = column;
        this.height = height;
        this.width = width;
    }
}
