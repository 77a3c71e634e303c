package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates by this name. As the data-binding compiler would write
 * it, it merges the app's own mapper, which in turn brings in the base adapters' mapper through
 * collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorsavia.globe.DataBinderMapperImpl());
  }
}
