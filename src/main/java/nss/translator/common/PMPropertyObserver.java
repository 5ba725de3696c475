package nss.translator.common;

/**
 * Receives a property's name with its old and new values on change.
 */
public interface PMPropertyObserver {

	public void OnPropertyChange(String PropertyName, Object OldValue, Object NewValue);

}
