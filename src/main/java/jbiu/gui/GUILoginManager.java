/*
 * Answers the login manager's requests for credentials and reports each login result to the
 * registered GUI observers. The single instance registers itself with LoginManager when it is
 * built. The saveUser and savePass settings decide whether a stored user name and password fill in
 * the request and whether the result is saved back through AccountManager. Stored passwords are
 * bytes and are converted to and from chars as UTF-8.
 */
package jbiu.gui;

import core.io.Application;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import jbiu.init.JBIU;
import jbiu.io.account.AccountManager;
import jbiu.io.login.LoginException;
import jbiu.io.login.LoginManager;
import jbiu.model.LoginObserver;
import jbiu.model.UploaderConfig;

import settings.Settings;

import util.Pair;
import util.exception.CancelException;

public class GUILoginManager implements LoginObserver
{
	private List<GUILoginObserver> obs;
	/**
	 * Created eagerly, so registration with LoginManager happens as soon as this class is
	 * initialized.
	 */
	private static GUILoginManager instance = new GUILoginManager();

	public static GUILoginManager getInstance()
	{
		return instance;
	}

	private GUILoginManager()
	{
		obs = new ArrayList<GUILoginObserver>();
		LoginManager.setLoginObserver(this);
	}

	public void addObserver(GUILoginObserver o)
	{
		obs.add(o);
	}

	/**
	 * @return (String, char[]) - {user,pass}
	 */
	private Pair<String, char[]> showDialog(String user, char[] pass)
			throws CancelException, IOException
	{
		// The dialog appears only when the user or the password is missing; with both present, the
		// given values are returned without asking.
		if (user == null || pass == null)
		{
			LoginDialog d = new LoginDialog();
			d.showDialog(user, pass, JBIU.rm().getLocalizedString("user"), JBIU
					.rm().getLocalizedString("pass"));
			return new Pair<String, char[]>(d.getUser(), d.getPass());
		}
		else
			return new Pair<String, char[]>(user, pass);
	}

	private Pair<String, char[]> showDialogSaveUser(String user,
			UploaderConfig cfg) throws CancelException, IOException
	{
		// Passing a null password always opens the dialog. Only the user name is then saved, with
		// a null password.
		Pair<String, char[]> result = showDialog(user, null);
		AccountManager.setAndSaveLogin(cfg.getInternalName(), result.getValue1(), null);
		return result;
	}

	private Pair<String, char[]> showDialogSaveUserAndPass(String user,
			char[] pass, UploaderConfig cfg) throws CancelException,
			IOException
	{
		Pair<String, char[]> result = showDialog(user, pass);
		// Saves whatever the dialog returned, including a changed user or password.
		AccountManager.setAndSaveLogin(cfg.getInternalName(), result.getValue1(),
				charsToBytes(result.getValue2()));
		return result;
	}

	/**
	 * Turns a stored password back into chars; a missing password stays null, which makes
	 * showDialog ask for it.
	 */
	private char[] bytesToChars(byte[] bytes)
	{
		if (bytes == null)
			return null;
		// Only the decoded part of the backing buffer is the text.
		CharBuffer chars = Application.UTF8.decode(ByteBuffer.wrap(bytes));
		return Arrays.copyOf(chars.array(), chars.limit());
	}

	private byte[] charsToBytes(char[] chars)
	{
		if (chars == null)
			return null;
		ByteBuffer bytes = Application.UTF8.encode(CharBuffer.wrap(chars));
		// The encoder's backing array can be longer than the encoded text, so only the bytes up to
		// limit are kept; for "ab" the result has 2 bytes.
		return Arrays.copyOf(bytes.array(), bytes.limit());
	}

	@Override
	public Pair<String, char[]> requestLogin(UploaderConfig cfg)
			throws CancelException, IOException
	{
		String user = null;
		Pair<String, char[]> dialogResult;
		Settings s = JBIU.getInstance().getSettings();

		// There are three cases: nothing saved and always ask; user saved and password always
		// asked; or both saved and prefilled, in which case no dialog appears when both are
		// stored.
		if (s.getBoolean("saveUser"))
		{
			user = AccountManager.getUser(cfg.getInternalName());
			if (s.getBoolean("savePass"))
				dialogResult = showDialogSaveUserAndPass(user, bytesToChars(AccountManager.getPassword(cfg.getInternalName())), cfg);
			else
				dialogResult = showDialogSaveUser(user, cfg);
		}
		else
		{
			dialogResult = showDialog(null, null);
		}

		return dialogResult;
	}

	@Override
	public void updateLoginSuccessful(UploaderConfig cfg)
	{
		for (GUILoginObserver o : obs)
			o.login(cfg);
	}

	@Override
	public void updateLoginFailed(UploaderConfig cfg, LoginException e)
	{
		// The error message is modal, so observers are told of the failure only after the user
		// dismisses it.
		JOptionPane.showMessageDialog(null, JBIU.rm().getLocalizedString(
				"loginFailed"), "Java Bulk Image Uploader",
				JOptionPane.ERROR_MESSAGE);
		for (GUILoginObserver o : obs)
			o.loginFailed(cfg);
	}

}
