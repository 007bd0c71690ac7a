package ir.dalrario.form;

/*
 * Receives a value picked by the user.
 */
public interface ResultCallback<Result> {
	/**
	 * Receives the confirmed value. DatePickerDialog calls it before hiding its sheet.
	 */
	void onValueChanged(Result newValue);
}
