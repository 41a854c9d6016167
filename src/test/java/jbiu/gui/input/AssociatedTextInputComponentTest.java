/*
 * Checks that a head text input applies its text to every associated row: $counter;start=N$ counts
 * up from N per file in the order the rows were associated, $filename$ becomes each file's name,
 * and plain text is copied unchanged. apply builds the head and one row per file from one config,
 * then reads back each row's token value.
 */
package jbiu.gui.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import jbiu.gui.input.model.TextBoxInputComponentConfig;

class AssociatedTextInputComponentTest {
	private static String[] apply(String text, String... files) {
		TextBoxInputComponentConfig cfg = new TextBoxInputComponentConfig("$FILE#title", "Title");
		AssociatedTextInputComponent head = (AssociatedTextInputComponent) cfg.createAssociatedInputComponent();
		InputComponent[] rows = new InputComponent[files.length];
		for (int i = 0; i < files.length; i++) {
			rows[i] = cfg.createInputComponent();
			rows[i].setFile(Path.of("/pics", files[i]));
			head.associateInputComponent(rows[i]);
		}
		head.setTokenValue(text);
		head.applyToAssociated();
		String[] values = new String[files.length];
		for (int i = 0; i < files.length; i++)
			values[i] = rows[i].getTokenValue();
		return values;
	}

	@Test
	void applyCountsFromTheStartAndNamesEachFile() {
		// The counter gives 9 and then 10, and the name "x$1.png" comes through unchanged even
		// though it contains a $.
		assertEquals("#9 x$1.png; #10 b.png", String.join("; ", apply("#$counter;start=9$ $filename$", "x$1.png", "b.png")));
		assertEquals("same, same", String.join(", ", apply("same", "a.png", "b.png")));
	}
}
