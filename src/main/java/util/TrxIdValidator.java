/*
 * String.matches needs the whole id to fit the pattern, so "" and "12a" fail while "0042" passes.
 */
package util;

/**
 * Checks the transaction id that an alert broadcast carries before a receipt is offered for it.
 */
public class TrxIdValidator {

    private TrxIdValidator() {
    }

    /**
     * A transaction id is valid when it is not empty and consists of the digits 0-9 only.
     */
    public static boolean isValid(String idtrx) {
        return idtrx.matches("[0-9]+");
    }
}
