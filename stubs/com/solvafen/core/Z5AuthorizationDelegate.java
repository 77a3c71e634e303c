// Stand-in for the cloud SDK: told of each new token the server hands out (login, refresh) and of
// updated terms.
package com.solvafen.core;

import com.solvafen.core.oauth.AuthToken;
import com.solvafen.core.terms.TermsAndConditions;

import java.util.List;

public interface Z5AuthorizationDelegate {
  void onAuthTokenUpdated(AuthToken token);

  void onTermsUpdated(List<TermsAndConditions> terms);
}
