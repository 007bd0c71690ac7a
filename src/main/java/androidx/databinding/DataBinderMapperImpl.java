package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name. It hands every layout lookup to the app's
 * ViewBinderMapper (which adds the base adapters' mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ir.selraren.cms.ViewBinderMapper());
    }
}
