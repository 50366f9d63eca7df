/*
 * Holds one string key constant whose value is its name in lower case.
 */
package app.core;

public interface JumpBdqSignHolder {
    String JUMP_BDQ_SIGN = "jump_bdq_sign";
}
