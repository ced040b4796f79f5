package butterknife.a;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Stands in for ButterKnife's ViewBinder under its shrunk name. It is a ViewBinder, so
 * ButterKnife.bind finds an X$$ViewBinder that implements it and calls it like any other.
 */
public interface c_2<T> extends ViewBinder<T> {

    Unbinder bind(b_2 finder, T target, Object source);

    @Override
    default Unbinder bind(Finder finder, T target, Object source) {
        return bind(new b_2(finder), target, source);
    }
}
