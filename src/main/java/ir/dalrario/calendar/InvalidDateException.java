package ir.dalrario.calendar;

/**
 * Thrown for a year, month and day that make no date of the calendar.
 */
public class InvalidDateException extends Exception {

    public InvalidDateException(String message) {
        super(message);
    }
}
