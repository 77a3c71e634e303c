// Stand-in for the cloud SDK: the activity file upload endpoints, as a Retrofit interface, with the
// helpers that build the multipart parts.
package com.solvafen.retrofit.core.apis;

import com.solvafen.core.activities.DataFileUploadIndex;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ActivitiesAPI {
  // Parts: "file" (the file's bytes), "filename" and, when given, "meta".
  @Multipart
  @POST("activities/upload")
  Observable<Response<DataFileUploadIndex>> upload(@Part MultipartBody.Part file, @Part("filename") RequestBody filename, @Part("meta") RequestBody meta);

  @GET("activities/upload/{id}")
  Observable<Response<DataFileUploadIndex>> uploadStatus(@Path("id") long id);

  static MultipartBody.Part constructForFileUpload(File file) {
    return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
  }

  static RequestBody constructForFileUploadFileFilename(File file) {
    return RequestBody.create(MediaType.parse("text/plain"), file.getName());
  }
}
