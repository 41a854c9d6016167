/*
 * Unit tests with no server and no GUI. They cover how TokenManager resolves file, host, cookie,
 * random, MIME and joined tokens, and what each named TokenExtractor returns or throws. They also
 * cover when a ConditionalAction with a FileTokenValueCondition runs its inner action, with and
 * without neg. Each case builds its own temporary file and UploaderConfig, so nothing is shared
 * between tests.
 */
package jbiu.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jbiu.io.uploaders.NewGenericUploader;
import jbiu.io.uploaders.actions.SetTokenAction;
import jbiu.io.uploaders.actions.condition.ConditionalAction;
import jbiu.io.uploaders.actions.condition.FileTokenValueCondition;
import jbiu.model.token.TokenExtractor;
import model.transfer.linkcollector.LinkCollectorEntry;
import shoshone.httpclient.Cookie;

class TokenManagerTest {
	private static ULInfo upload(String name) throws IOException {
		// The file gets the given name, so $FILE_NAME and $MIME come from it. Its three bytes only
		// make it non-empty.
		Path file = Files.write(Files.createTempDirectory("t").resolve(name), new byte[] { 1, 2, 3 });
		return new ULInfo(file, new LinkCollectorEntry(1));
	}

	@Test
	void tokensResolveFromTheFileTheHostTheCookiesAndConcatenation() throws Exception {
		ULInfo info = upload("pic.JPG");
		info.setFileToken("$FILE#title", "Sea");
		UploaderConfig cfg = new UploaderConfig();
		cfg.setHostToken("$HOST#base", "http://host/");
		cfg.setCookies(Set.of(new Cookie("sid", "42")));
		assertEquals("plain", TokenManager.resolve("plain", info, cfg, null));
		assertEquals("Sea", TokenManager.resolve("$FILE#title", info, cfg, null));
		// The upper-case extension .JPG still gives image/jpeg.
		assertEquals("image/jpeg", TokenManager.resolve("$MIME", info, cfg, null));
		assertEquals("pic.JPG", TokenManager.resolve("$FILE_NAME", info, cfg, null));
		assertEquals("", TokenManager.resolve("$EMPTY", info, cfg, null));
		assertEquals("42", TokenManager.resolve("$VALUE_OF_COOKIE#sid", info, cfg, null));
		// Only the upper bound is checked: $RND#3 must parse to an integer below 3.
		assertTrue(Integer.parseInt(TokenManager.resolve("$RND#3", info, cfg, null)) < 3);
		assertEquals("http://host/up?t=Sea", TokenManager.resolveUrl("$HOST#base§up?t=§$FILE#title", info, cfg, null));
		assertEquals("Cats", TokenManager.resolveUrl("$FILE#name", Map.of("$FILE#name", "Cats")));
		// A file token that was never set and an unknown token both give an IOException.
		assertThrows(IOException.class, () -> TokenManager.resolve("$FILE#none", info, cfg, null));
		assertThrows(IOException.class, () -> TokenManager.resolve("$UNKNOWN", info, cfg, null));
		assertEquals("image/jpeg", TokenManager.resolve("$MIME", upload("photo.jpeg"), cfg, null));
	}

	@Test
	void aTokenWithNoValueGivenIsAnIOException() {
		// The test fails if the two calls together take longer than 5 seconds. JUnit runs them in
		// another thread and abandons them at the limit.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			assertThrows(IOException.class, () -> TokenManager.resolveUrl("$FILE#title", null));
			assertThrows(IOException.class, () -> TokenManager.resolveUrl("$FILE#title", Map.of()));
		});
	}

	@Test
	void eachTokenExtractorFindsItsTokenOrSaysItIsNotThere() throws Exception {
		String html = "<form><input type=\"hidden\" name=\"key\" value=\"k1\"><span id=\"s\" title=\"t1\">[[x1]]</span>";
		// attr finds the element whose "name" attribute is "key" and returns its "value", here
		// "k1". id reads "title" from the element with id "s". keyStartEnd takes the text between
		// the two markers.
		assertEquals("k1", TokenExtractor.getTokenExtractor("attr").getToken(html, new String[] { "name", "key", "value" }));
		assertEquals("t1", TokenExtractor.getTokenExtractor("id").getToken(html, new String[] { "s", "title" }));
		assertEquals("x1", TokenExtractor.getTokenExtractor("keyStartEnd").getToken(html, new String[] { "[[", "]]" }));
		assertEquals(html, TokenExtractor.getTokenExtractor("noChange").getToken(html, null));
		assertThrows(IOException.class,
				() -> TokenExtractor.getTokenExtractor("attr").getToken(html, new String[] { "name", "no", "value" }));
		assertThrows(IOException.class, () -> TokenExtractor.getTokenExtractor("id").getToken(html, new String[] { "no", "x" }));
		// keyStartEnd gives null when its markers are absent, while attr and id throw an
		// IOException.
		assertNull(TokenExtractor.getTokenExtractor("keyStartEnd").getToken(html, new String[] { "{{", "}}" }));
		// An extractor name that is not known gives null.
		assertNull(TokenExtractor.getTokenExtractor("other"));
	}

	@Test
	void aConditionalActionRunsWhenTheFileTokenMatchesOrWithNegWhenItDoesNot() throws Exception {
		// Each case holds neg, whether the rating matches "adult", and whether the action should
		// run. For example, {true, false, true} means that with neg set, a "family" rating runs
		// the action.
		boolean[][] cases = { { false, true, true }, { false, false, false }, { true, true, false }, { true, false, true } };
		for (boolean[] c : cases) {
			ULInfo info = upload("a.png");
			info.setFileToken("$FILE#rating", c[1] ? "adult" : "family");
			UploaderConfig cfg = new UploaderConfig();
			ConditionalAction action = new ConditionalAction(new SetTokenAction("$HOST#ran", "yes"),
					new FileTokenValueCondition("$FILE#rating", "adult", c[0]));
			cfg.addAction(action);
			// The test runs the action read back from cfg's iterator, not the local action
			// reference.
			ConditionalAction copy = (ConditionalAction) cfg.getActionIterator().next();
			// The uploader is set before the tokens are resolved and the action is performed.
			copy.setUploader(new NewGenericUploader(info, cfg));
			copy.resolveTokens();
			copy.performAction();
			// The inner action sets $HOST#ran on cfg, so the token stays null when the condition
			// kept it from running.
			assertEquals(c[2] ? "yes" : null, cfg.getToken("$HOST#ran"), "neg " + c[0] + ", matching " + c[1]);
		}
	}
}
