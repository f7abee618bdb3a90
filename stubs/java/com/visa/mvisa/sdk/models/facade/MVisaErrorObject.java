// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.models.facade;

/**
 * An error of an SDK flow.
 */
public class MVisaErrorObject {
}
