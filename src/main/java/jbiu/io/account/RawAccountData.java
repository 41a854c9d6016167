package jbiu.io.account;

/**
 * Stores the user login data as it was stored at the hard disk. 
 */
public class RawAccountData {
	
	/**
	 * The user name to login.
	 */
	private String user;
	
	/**
	 * The raw, still encrypted password. This field 
	 * can be <code>null</code>.
	 */
	private byte[] rawPassword;
	
	/**
	 * The md5 hash of the password.
	 */
	private byte[] pwdMD5;
	
	/**
	 * Creates the users account object.
	 * @param user the user
	 */
	public RawAccountData(String user) {
		this.user = user;
	}
	
	/**
	 * Creates the object.
	 * @param user the user name
	 * @param rawPassword the password
	 * @param pwdMD5 the md5 hash of the password
	 */
	public RawAccountData(String user, byte[] rawPassword, byte[] pwdMD5) {
		this.user = user;
		setRawPassword(rawPassword, pwdMD5);
	}
	
	/**
	 * @return the rawPassword
	 */
	public byte[] getRawPassword() {
		return rawPassword;
	}
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @return the pwdMD5
	 */
	public byte[] getPwdMD5() {
		return pwdMD5;
	}

	/**
	 * Sets the password. Please mind, that if 
	 * <code>rawPassword == null</code> then 
	 * <code>pwdMD5 == null</code> is required as well.
	 * @param rawPassword the rawPassword to set
	 * @param pwdMD5 the pwdMD5 to set
	 */
	public void setRawPassword(byte[] rawPassword, byte[] pwdMD5) {
		// Both values are stored together so that a password is never kept with a hash from
		// another password.
		this.rawPassword = rawPassword;
		this.pwdMD5 = pwdMD5;
	}
	
	/**
	 * Sets the username.
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
}
