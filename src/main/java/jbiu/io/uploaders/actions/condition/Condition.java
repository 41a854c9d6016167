/*
 * Abstract base for the tests that gate an action: each holds a negation flag and a back-reference
 * to the ConditionalAction that owns it, which subclasses read in meetsCondition.
 */
package jbiu.io.uploaders.actions.condition;

public abstract class Condition implements Cloneable{
	protected boolean neg;
	protected ConditionalAction parentAction;
	
	public Condition(boolean neg){
		this.neg=neg;
	}

	public void setParentAction(ConditionalAction parentAction) {
		this.parentAction = parentAction;
	}

	public abstract boolean meetsCondition();
	
	protected Condition clone(){
		try {
			Condition c=(Condition)super.clone();
			c.neg=this.neg;
			c.parentAction=this.parentAction;
			return c;
		} catch (CloneNotSupportedException e) {
			// Fehler -> RuntimeException
			throw new RuntimeException(e);
		}
	}
}
