// Stand-in for the cloud SDK: terms the server may ask the user to accept (a type only here).
package com.solvafen.core.terms;

public class TermsAndConditions {
}
