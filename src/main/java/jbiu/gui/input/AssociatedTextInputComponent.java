/*
 * Wraps a text input so that its text works as a template for many associated inputs, each tied to
 * a file. The Apply button fills the template in for each target, and the right-click popup
 * inserts the function tokens. $filename$ is replaced by each target's file name, and one
 * $counter;start=N$ is replaced by N, N+1 and so on in list order.
 */
package jbiu.gui.input;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class AssociatedTextInputComponent extends AssociatedInputComponent {
	private static final long serialVersionUID = 1953405299750169282L;

	public static final String FILE_TOKEN = "$filename$"; 
	public static final String FILE_TOKEN_REGEX = "\\$filename\\$";
	public static final String COUNTER_TOKEN = "$counter;start=";
	
	public AssociatedTextInputComponent(TextInputComponent inputComponent) {
		super(inputComponent);
	}
	
	public void applyToAssociated() {
		// Example: for img_$counter;start=5$_$filename$, cInd is 4, cIndStart is 19 and cIndEnd is
		// 20, so counter is 5; targets with the files a.jpg and b.jpg get img_5_a.jpg and
		// img_6_b.jpg.
		String s = getTokenValue();
		int counter = -1;
		int cInd = s.indexOf(COUNTER_TOKEN);
		int cIndStart = cInd + COUNTER_TOKEN.length();
		int cIndEnd = s.indexOf('$', cIndStart);
		// With no counter token, cInd is -1 and the computed bounds are never used; with one, the
		// text between start= and the next $ must be an integer, and a missing closing $ or a
		// non-number makes this throw.
		if (cInd > -1) {
			counter = Integer.parseInt(s.substring(cIndStart, cIndEnd));
		}
		for (InputComponent tic: associated) {
			String token = getTokenValue();
			if (cInd > -1) {
				// Only the first counter token is replaced; any later ones are left as typed.
				token = token.substring(0, cInd) + counter + token.substring(cIndEnd + 1);				
			}
			// quoteReplacement keeps a $ or backslash in a file name literal; each target needs a
			// file set through setFile first.
			tic.setTokenValue(token.replaceAll(FILE_TOKEN_REGEX,
					Matcher.quoteReplacement(tic.getFile().getFileName().toString())));
			counter++;
		}
	}

	@Override
	public boolean hasMultipleTokens() {
		// Reports single-value mode whatever the wrapped input reports.
		return false;
	}

	/**
	 * Appends at the end of the text, not at the caret.
	 */
	private void appendText(String s) {
		JTextField txtInput = (JTextField) wrappedInputComponent.comp;
		txtInput.setText(txtInput.getText() + s);
	}
	
	@Override
	public void setApplyListener() {
		JButton bApply = new JButton("Apply");
		add(bApply, BorderLayout.EAST);
		bApply.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				applyToAssociated();
			}
		});
		
		final JPopupMenu popupFunc = new JPopupMenu(); 
		
		JMenuItem menuCounter = new JMenuItem("Counter");
		popupFunc.add(menuCounter);
		menuCounter.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Inserts a counter that starts at 1, which the user may edit to another start
				// value.
				appendText(COUNTER_TOKEN + "1" + '$');
			}
		});		
		
		JMenuItem menuFilename = new JMenuItem("Filename");
		popupFunc.add(menuFilename);
		menuFilename.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				appendText(FILE_TOKEN);
			}
		});		
		
		JTextField txtInput = (JTextField) wrappedInputComponent.comp;
		txtInput.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The popup trigger is checked on both press and release because platforms differ
				// on which of the two signals it.
				if (e.isPopupTrigger())
					showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showPopup(e);
				}
			}

			private void showPopup(MouseEvent e) {
				popupFunc.show(e.getComponent(), e.getX(), e.getY());
			}

		});
		
	}

}
