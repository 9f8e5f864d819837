// Stand-in for the control system client's MTBeanConstants: the panels' fonts.
package com.miranda.icontrol.beans;

import java.awt.Font;

public class MTBeanConstants {

    public static final Font fnt10 = new Font(Font.DIALOG, Font.PLAIN, 10);
}
