package jbiu.io.account;

import core.io.Application;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jbiu.init.JBIU;
import jbiu.model.security.AES;
import jbiu.model.security.MD5;

import util.base64.Base64Decoder;
import util.base64.Base64Encoder;

/**
 * This class manages access to user data with hosters. 
 * It provides methods to load and store password by using 
 * AES encryption. 
 */
public class AccountManager {
	
	/** 
	 * The key used to encrypt the passwords. This is saved as md5, 
	 * not as clear text.
	 */
	private static byte[] superPassword = null;
	
	/**
	 * The data as it was loaded from the file system.
	 */
	private static Map<String, RawAccountData> rawData = new Hashtable<String, RawAccountData>();

	/**
	 * Loads the host from the configuration directory. 
	 * If the password doesn't exist for the host then the 
	 * password is simply set to null.
	 * @param hosterName the hoster name
	 */
	public static void loadRawData(final String hosterName) {
		// A null hoster name is ignored, so nothing is read and no entry is cached.
		if (hosterName != null) {
			final Path p = getAccountFile(hosterName);
			try {
				if (Files.exists(p)) {
					// The file layout is one line each: user name, Base64 password, Base64 hash. A
					// file with only the user line yields an account whose password and hash stay
					// null.
					final List<String> accData = Files.readAllLines(p, Application.UTF8);
					final Iterator<String> it = accData.iterator();
					// An empty file leaves no cache entry, so a later lookup reads the file again.
					if (it.hasNext()) {
						final String user = it.next();
						
						byte[] pass = null;
						byte[] md5 = null;
						
						if (it.hasNext()) {
							pass = Base64Decoder.decode(it.next());
						}
						if (it.hasNext()) {
							md5 = Base64Decoder.decode(it.next());
						}
						final RawAccountData account = new RawAccountData(user); 
						account.setRawPassword(pass, md5);
						rawData.put(hosterName, account);
					}
				}
			} catch (final IOException e) {
				// A read failure is only printed; the hoster then looks as if no account were
				// stored.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Saves a host into the configuration file. 
	 * If the password is null then only the username is saved.
	 * @param host the host
	 * @param user the user
	 * @param pass the password
	 * @param md5 the md5 hash
	 * @throws IOException if the account file can't be written
	 */
	public static void saveToFile(final String host, final String user, final byte[] pass, final byte[] md5) throws IOException {
		final Path p = getAccountFile(host);
		Files.createDirectories(p.getParent());
		try (final BufferedOutputStream out = new BufferedOutputStream(Files.newOutputStream(p, Application.DEFAULT_WRITE_OPTIONS))) {
			writeln(out, user);
			// The hash line is written only together with the password, which matches the three-line
			// layout read by loadRawData.
			if (pass != null) {
				writeln(out, Base64Encoder.encode(pass));
				writeln(out, Base64Encoder.encode(md5));
			}
		}
	}
	
	/**
	 * Writes one line into the given output stream.
	 * @param out the output stream
	 * @param s the line without a trailing '\n'
	 * @throws IOException if the stream is broken or irregular 
	 */
	private static void writeln(final OutputStream out, final String s) throws IOException {
		out.write(s.getBytes(Application.UTF8));
		out.write('\n');
	}
	
	/**
	 * Sets the key to encrypt the password.
	 * @param superPassword the md5 hash to set
	 */
	public static void setSuperPassword(final byte[] superPassword) {
		AccountManager.superPassword = superPassword;
	}
	
	/**
	 * Adds a login configuration to the manager. 
	 * @param hoster the hoster name
	 * @param user the user
	 * @param pass the password
	 */
	public static void setLogin(final String hoster, final String user, final byte[] pass) {
		// The result is used with index 1 as the encrypted password and index 0 as its hash, the
		// same order setAndSaveLogin and getPassword rely on.
		final byte[][] pw = AES.encrypt(pass, buildSuperPassword(hoster));
		rawData.put(hoster, new RawAccountData(user, pw[1], pw[0]));
	}
	
	/**
	 * Sets and also saves the given login configuration. If <code>user == null || user.equals("")</code>
	 * then the config is completely removed from the list of saves logins.
	 * If <code>pass == null<code> then no encrypted password is contained in the
	 * login file, but the user is still saved. If <code>user != null && pass != null</code>, both values
	 * are stored at the hard disk, encrypted and overwritten, if another config is saved for the same hoster.
	 * @param host the host name
	 * @param user the user
	 * @param pass the password
	 * @throws IOException if the file can't be deleted on overwritten
	 */
	public static void setAndSaveLogin(final String host, final String user, final byte[] pass) throws IOException {
		if (user == null || user.equals("")) {
			// The file is deleted as well, whether or not the entry was cached.
			rawData.remove(host);
			final Path p = getAccountFile(host);
			if (Files.exists(p)) {
				Files.delete(p);
			}
		} else {
			RawAccountData currentLogin = rawData.get(host);
			if (currentLogin == null) {
				currentLogin = new RawAccountData(user);
				rawData.put(host, currentLogin);
			}
			// The cache gets what the file gets: the new user name, and no password with a null
			// one.
			currentLogin.setUser(user);
			byte[] pwd = null;
			byte[] md5 = null;
			if (pass != null) {
				final byte[][] bytes = AES.encrypt(pass, buildSuperPassword(host));
				pwd = bytes[1];
				md5 = bytes[0];
			}
			currentLogin.setRawPassword(pwd, md5);
			saveToFile(host, user, pwd, md5);
		}
	}
	
	/**
	 * Builds the super password as the md5 hash of host+superPassword.
	 * @param hoster the hoster
	 * @return the hashed, concatenated password
	 */
	private static byte[] buildSuperPassword(final String hoster) {
		// The key is the hoster name followed by the super password, then hashed. It needs
		// setSuperPassword to have been called, or this throws. Name length is taken in chars and
		// the bytes use the platform charset, so a name with multi-byte chars is cut short or
		// overflows the copy.
		final byte[] b = new byte[hoster.length()+superPassword.length];
		System.arraycopy(hoster.getBytes(), 0, b, 0, hoster.length());
		System.arraycopy(superPassword, 0, b, hoster.length(), superPassword.length);
		return MD5.getMD5(b);
	}
	
	/**
	 * Returns the path of the file containing the login 
	 * data of a hoster.
	 * @param host the host name
	 * @return the path of the file
	 */
	private static Path getAccountFile(final String host) {
		// The hoster name becomes part of the file name as it stands, for example "foo" maps to
		// accounts/foo.logindata in the configuration directory.
		return JBIU.getInstance().getConfigurationPath().resolve("accounts").resolve(host+".logindata");
	}
	
	/**
	 * Returns the user name stored for the given hoster name.
	 * @param hosterName the host name
	 * @return the account user or <code>null</code> if no user is available for this host
	 */
	public static String getUser(final String hosterName) {
		RawAccountData account;
		account = rawData.get(hosterName);
		if (account == null) {
			// A cache miss reads the file lazily, once per call until an entry exists.
			loadRawData(hosterName);
			account = rawData.get(hosterName);
			if(account==null)
				return null;
		}
		return account.getUser();
	}
	
	/**
	 * Returns the decoded password. 
	 * @param hosterName the host name
	 * @return the clear password
	 */
	public static byte[] getPassword(final String hosterName) {
		// Unlike getUser this never reads the file, so a password is found only after getUser or
		// loadRawData cached the hoster.
		final RawAccountData account = rawData.get(hosterName);
		if (account == null) {
			return null;
		}
		final byte[] rawPassword = account.getRawPassword();
		if (rawPassword == null) {
			return null;
		}
		// Decryption uses the key derived from the current super password; a different one than at
		// save time gives a different key.
		return AES.decrypt(rawPassword, buildSuperPassword(hosterName), account.getPwdMD5());
	}
}
