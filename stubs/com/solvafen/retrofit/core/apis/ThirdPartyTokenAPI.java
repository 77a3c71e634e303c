// Stand-in for the cloud SDK: another endpoint group of the client; only a field type here, nothing
// creates or calls it.
package com.solvafen.retrofit.core.apis;

public interface ThirdPartyTokenAPI {
}
