/*
 * Edits the link templates stored under the "modifiers" setting. Two text fields take a
 * description and an expression. The add button appends them to a combo box as a template, and the
 * remove button deletes the selected template. A popup on the expression field inserts the $LINK$
 * or $VIEWLINK$ token at the caret. Templates are saved as "description#expression" strings and
 * split on the first '#' when loaded.
 */
package jbiu.gui.settings;

import gui.layout.percent2.APConstraint;
import gui.layout.percent2.AnchorPercentLayout;
import gui.settings.dialog.component.SingleSettingsComponent;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import jbiu.init.JBIU;
import jbiu.model.template.LinkTemplate;

import settings.Settings;

public class ModifiersSettingsComponent extends SingleSettingsComponent {

    private JPanel panel;
    private JComboBox<LinkTemplate> cbMod = new JComboBox<>();
    /**
     * The cast relies on the DefaultComboBoxModel that the no-argument JComboBox constructor
     * installs.
     */
    private DefaultComboBoxModel<LinkTemplate> cbModel = (DefaultComboBoxModel<LinkTemplate>)cbMod.getModel();
    private JButton bAdd = new JButton("+");
    private JButton bRemove = new JButton("-");
    private JTextField txtNewVal = new JTextField();
    private JTextField txtNewDisp = new JTextField();
    public ModifiersSettingsComponent() {
        super("modifiers");
        // Both press and release are handled because Swing reports the popup trigger on press on
        // some platforms and on release on others.
        txtNewVal.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
        
        bAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both fields are then cleared, so the next template starts blank.
                cbModel.addElement(new LinkTemplate(txtNewDisp.getText(),txtNewVal.getText()));
                String empty = "";
                txtNewDisp.setText(empty);
                txtNewVal.setText(empty);
            }
        });
        bRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int index = cbMod.getSelectedIndex();
                // getSelectedIndex returns -1 when nothing is selected, for example when the list
                // is empty, and this guard skips removal in that case.
                if(index >= 0) {
                    cbModel.removeElementAt(index);
                }
            }
        });
        panel = new JPanel();
        panel.setLayout(new AnchorPercentLayout());
        JPanel p = new JPanel(new GridLayout(2,2));
        p.add(new JLabel("Description"));
        p.add(new JLabel("Expression"));
        p.add(txtNewDisp);
        p.add(txtNewVal);
        panel.add(p,APConstraint.constraint().left(0).top(0).right(60).height(48));
        panel.add(cbMod, APConstraint.constraint().left(0).bottom(0).height(24).right(60));
        panel.add(bAdd, APConstraint.constraint().right(0).bottom(24).height(24).width(60));
        panel.add(bRemove, APConstraint.constraint().right(0).bottom(0).height(24).width(60));
    }
    
    /**
     * Splices the token in at the caret. With text "ab" and the caret at 1, inserting "$LINK$"
     * gives "a$LINK$b". An empty field simply takes the token.
     */
    private void insert(String insert) {
    	String s = txtNewVal.getText();
    	int i = txtNewVal.getCaretPosition();
    	
    	if(s.isEmpty()) {
    		txtNewVal.setText(insert);
    	} else {
    		 txtNewVal.setText(s.substring(0, i) + insert + s.substring(i));
    	}
    }
    
    private void showPopup(MouseEvent e) {
		// Only the event that the platform marks as the popup trigger opens the menu, so a click
		// shows it once, not twice.
		if(e.isPopupTrigger()) {
			JPopupMenu pm = new JPopupMenu();
			JMenuItem mInsertLinkToken = new JMenuItem(JBIU.rm().getLocalizedString("settingLinkToken"));
			JMenuItem mInsertViewLinkToken = new JMenuItem(JBIU.rm().getLocalizedString("settingViewLinkToken"));
			
			mInsertLinkToken.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					insert("$LINK$");
				}
			});
			mInsertViewLinkToken.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					insert("$VIEWLINK$");
				}
			});
			
			pm.add(mInsertLinkToken);
			pm.add(mInsertViewLinkToken);
			pm.show(e.getComponent(), e.getX(), e.getY());
		}
	}
    
    @Override
    public void saveSettings(Settings s) {
        String[] modifiers = new String[cbModel.getSize()];
        for(int i = 0; i < cbModel.getSize();i++) {
            LinkTemplate m = cbModel.getElementAt(i);
            // A template with description "Img" and expression "[img]$LINK$[/img]" is saved as
            // "Img#[img]$LINK$[/img]".
            modifiers[i] = m.getValue1() + "#" + m.getValue2();
        }
        s.set(settingsName, modifiers);
    }

    @Override
    public void loadSettings(Settings s) {
        String[] modifiers = s.getStringArray(settingsName);
        for(String m : modifiers) {
            // limit 2 keeps an empty expression and any '#' inside the expression
            String[] t = m.split("#", 2);
            // Loading "Img#[img]$LINK$[/img]" gives back description "Img" and expression
            // "[img]$LINK$[/img]".
            cbModel.addElement(new LinkTemplate(t[0],t[1]));
        }
    }

    @Override
    public Component getComponent() {
       // The panel built in the constructor is what the settings group lays out; the fields
       // themselves are not returned.
       return panel;
    }
}
