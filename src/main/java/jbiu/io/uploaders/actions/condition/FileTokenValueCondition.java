/*
 * Holds when the wrapped action's file token named token equals value, and the XOR with neg
 * inverts the result.
 */
package jbiu.io.uploaders.actions.condition;

public class FileTokenValueCondition extends Condition {
	private String token, value;
	
	public FileTokenValueCondition(String token, String value, boolean neg) {
		super(neg);
		this.token=token;
		this.value=value;
	}

	@Override
	public boolean meetsCondition() {
		return parentAction.getAction().getUlInfo().getFileToken(token).equals(value)^neg;
	}
}
