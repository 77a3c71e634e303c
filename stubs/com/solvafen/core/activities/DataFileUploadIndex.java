// Stand-in for the cloud SDK: state of an uploaded activity file {"id", "state", "resultId"}.
package com.solvafen.core.activities;

import com.solvafen.core.enums.FileUploadState;

public class DataFileUploadIndex {
  private Long id;
  private FileUploadState state;
  private Long resultId;

  public Long getId() { return id; }

  public FileUploadState getState() { return state; }

  // Id of the activity the server made from the file, once the state is finished.
  public Long getResultId() { return resultId; }
}
