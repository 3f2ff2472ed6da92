/*
 * A single-method interface, so a lambda can implement it; onAgree carries no data.
 */
package callback;

/** The member agreement was accepted (VipAgreementDialog's sure button). */
public interface AgreementCallback {
    void onAgree();
}
