// Stand-in for the cloud SDK: where an uploaded file is in the server's processing; finished and
// error are final.
package com.solvafen.core.enums;

public enum FileUploadState {
  pending,
  processing,
  finished,
  error
}
