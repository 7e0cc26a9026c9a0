package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name: this module's layouts and the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pellavex.dralafen.DataBinderMapperImpl());
    }
}
