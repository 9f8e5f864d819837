// Stand-in for the control system client's PresetNameDialog: edits the names of the configurable
// presets, one field each.
package com.miranda.icontrol.panel.tools;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Shows one length-limited text field per preset, with OK and Cancel buttons. OK reads every
 * field, closes the dialog, then sends the parent only the names that differ from those last given
 * by setData. Closing by either button or by the window tells the parent through panelClosed.
 */
public class PresetNameDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTextField[] fields;
    private String[] data;
    private PresetNameDialogParent dialogParent;

    public interface PresetNameDialogParent {

        void setPresetName(int presetIndex, String name);

        void panelClosed(PresetNameDialog panel);
    }

    public PresetNameDialog(Component parent, boolean modal, int count, int maxLength) {
        super(SwingUtilities.getWindowAncestor(parent), "Preset Labels", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new GridLayout(count + 1, 2));
        fields = new JTextField[count];
        data = new String[count];
        for (int i = 0; i < count; i++) {
            // A name takes at most maxLength characters
            fields[i] = new JTextField(new PlainDocument() {
                private static final long serialVersionUID = 1L;

                @Override
                public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                    if (getLength() + text.length() <= maxLength) {
                        super.insertString(offset, text, attributes);
                    }
                }
            }, "", maxLength);
            add(new JLabel("Preset " + (i + 1)));
            add(fields[i]);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> confirm());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        add(ok);
        add(cancel);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                dialogParent.panelClosed(PresetNameDialog.this);
            }
        });
        pack();
        setLocationRelativeTo(parent);
    }

    public void setPresetNameDialogParent(PresetNameDialogParent dialogParent) {
        this.dialogParent = dialogParent;
    }

    public void setData(String[] data) {
        this.data = data;
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(data[i]);
        }
    }

    // Names are read before any is sent, since a sent name comes back through setData
    private void confirm() {
        String[] names = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].getText();
        }
        String[] shown = data;
        dispose();
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals(shown[i])) {
                dialogParent.setPresetName(i, names[i]);
            }
        }
    }
}
