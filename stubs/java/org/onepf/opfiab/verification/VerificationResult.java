// Stand-in for OPFIab billing: how the store judged a purchase's signature.
package org.onepf.opfiab.verification;

public enum VerificationResult {
    SUCCESS
}
